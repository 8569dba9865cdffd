package com.lordara.video.search.data;

/**
 * Promotion shown when leaving the pay screen.
 */
public class PomotionResp {
    public String name;
    public String picUrl;
    public long popTime;
}
