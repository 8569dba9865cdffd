/*
 * Holds one batch of recommended programs together with a total that is read as sent, not computed
 * from the list's size.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.VideoRecommendBean;

import java.util.List;

public class VideoRecommendResp {

    private List<VideoRecommendBean> list;
    private int total;

    public List<VideoRecommendBean> getRecommendList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
