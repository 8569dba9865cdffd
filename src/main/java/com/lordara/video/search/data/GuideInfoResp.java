package com.lordara.video.search.data;

/**
 * Whether the label guide is open.
 */
public class GuideInfoResp {
    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }
}
