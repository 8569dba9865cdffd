/*
 * Holds a background response: picUrl, returned by getBackgroundUrl, and the descriptive tagText,
 * returned by getTagText.
 */
package com.lordara.video.search.data;

import android.support.annotation.Keep;

@Keep
public class BackgroundResp {
    @Keep
    private String picUrl;
    //文字介绍
    private String tagText;

    public String getBackgroundUrl() {
        return picUrl;
    }

    public String getTagText() {
        return tagText;
    }
}
