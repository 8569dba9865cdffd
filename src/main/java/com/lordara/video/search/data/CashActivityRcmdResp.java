/*
 * Holds the cash activity's recommended programmes as a list of VideoRecommendBean, read through
 * one getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.VideoRecommendBean;
import java.util.List;

/**
 * Recommended programmes of the cash activity.
 */
public class CashActivityRcmdResp {
    private List<VideoRecommendBean> list;

    public List<VideoRecommendBean> getList() {
        return list;
    }
}
