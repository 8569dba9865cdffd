/*
 * Holds a single public flag, false unless the constructor is given one.
 */
package com.lordara.video.search.data.event;

public class CustomTagEvent {
    public boolean mSelectTag;

    public CustomTagEvent() {
        mSelectTag = false;
    }

    public CustomTagEvent(boolean selectTag) {
        mSelectTag = selectTag;
    }
}
