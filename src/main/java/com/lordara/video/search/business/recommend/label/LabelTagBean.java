/*
 * Holds one selectable label: its id and display name, plus a position and an activated flag that
 * callers set after creation. The constructor and the id getter are package-private, so only code
 * in this package can create labels or read their ids.
 */
package com.lordara.video.search.business.recommend.label;

public class LabelTagBean {

    private int tagId;
    private String tagName;
    private int position;
    /**
     * Starts unactivated; only setActivated changes it.
     */
    private boolean activated = false;

    LabelTagBean(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    @Override
    public String toString() {
        return "TagBean{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", position=" + position +
                ", isActivated=" + activated +
                '}';
    }
}
