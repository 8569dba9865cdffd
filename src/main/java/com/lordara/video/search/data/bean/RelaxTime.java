package com.lordara.video.search.data.bean;

/**
 * A rest reminder text.
 */
public class RelaxTime {
    private String text;

    public String getText() {
        return text;
    }
}
