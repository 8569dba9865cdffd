package com.lordara.video.search.view;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.ChildRectOnScreenHandler;

/**
 * Works out how far a vertical container must scroll to show a child rect, taking the first
 * child's height as the content extent.
 */
public class VerticalScrollDeltaHandler implements ChildRectOnScreenHandler {
    @Override
    public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup group, Rect rectangle) {
        int count = group.getChildCount();
        // An empty group has nothing to scroll, and getChildAt(0) below would return null.
        if (count == 0) return 0;

        int height = group.getHeight();
        int screenTop = group.getScrollY();
        int screenBottom = screenTop + height;
        int fadingEdge = group.getVerticalFadingEdgeLength();

        // leave room for top fading edge as long as rect isn't at very top
        if (rectangle.top > 0) {
            screenTop += fadingEdge;
        }

        // leave room for bottom fading edge as long as rect isn't at very bottom
        if (rectangle.bottom < group.getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        int scrollYDelta = 0;

        // A positive delta scrolls down; it applies only when the rect runs past the bottom while
        // its top is still below the visible top.
        if (rectangle.bottom > screenBottom && rectangle.top > screenTop) {
            // need to move down to get it in view: move down just enough so
            // that the entire rectangle is in view (or at least the first
            // screen size chunk).
            if (rectangle.height() > height) {
                // just enough to get screen size chunk on
                scrollYDelta += (rectangle.top - screenTop);
            } else {
                // get entire rect at bottom of screen
                scrollYDelta += (rectangle.bottom - screenBottom);
            }
            // make sure we aren't scrolling beyond the end of our content
            int bottom = group.getChildAt(0).getBottom();
            int distanceToBottom = bottom - screenBottom;
            // Never scroll past the first child's bottom, e.g. bottom 2000, screenBottom 1900,
            // wanted 300 gives 100.
            scrollYDelta = Math.min(scrollYDelta, distanceToBottom);
        } else if (rectangle.top < screenTop && rectangle.bottom < screenBottom) {
            // need to move up to get it in view: move up just enough so that
            // entire rectangle is in view (or at least the first screen
            // size chunk of it).
            if (rectangle.height() > height) {
                // screen size chunk
                scrollYDelta -= (screenBottom - rectangle.bottom);
            } else {
                // entire rect at top
                scrollYDelta -= (screenTop - rectangle.top);
            }
            // make sure we aren't scrolling any further than the top our content
            scrollYDelta = Math.max(scrollYDelta, -group.getScrollY());
        }
        // Zero means the rect is already in view or spans both edges.
        return scrollYDelta;
    }
}
