/*
 * Passes an int visibility value through unchanged; the class itself places no limit on its range.
 */
package com.lordara.video.search.data.event;

/**
 * 打开隐藏播单列表EVENT
 */

public class RecommendVideoListVisibleChangeEvent {

    private int mVisible;

    public RecommendVideoListVisibleChangeEvent(int visible) {
        this.mVisible = visible;
    }

    public int getVisible() {
        return mVisible;
    }
}
