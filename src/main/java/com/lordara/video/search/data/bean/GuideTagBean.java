/*
 * A label as received: its id and name, both read-only.
 */
package com.lordara.video.search.data.bean;

/**
 * One selectable label.
 */
public class GuideTagBean {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
