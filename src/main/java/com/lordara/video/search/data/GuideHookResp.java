package com.lordara.video.search.data;

/**
 * Background of the guide recommendation.
 */
public class GuideHookResp {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
