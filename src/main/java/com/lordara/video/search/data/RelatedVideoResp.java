/*
 * Holds related videos as a title plus a list of recommendation beans, both only readable through
 * getters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.VideoRecommendBean;
import java.util.List;

/**
 * Videos related to a programme.
 */
public class RelatedVideoResp {
    private String title;
    private List<VideoRecommendBean> list;

    public String getTitle() {
        return title;
    }

    public List<VideoRecommendBean> getList() {
        return list;
    }
}
