/*
 * Carries no state; the receiving side acts on its type alone.
 */
package com.lordara.video.search.data.event;

/**
 * 置顶EVENT
 */

public class ScrollTopEvent {

    public ScrollTopEvent() {
    }

}
