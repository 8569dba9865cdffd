/*
 * Scroller that replaces every requested scroll duration with its own, which is 250 ms until
 * setDuration changes it.
 */
package com.lordara.video.search.view.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Pager scroller whose page changes always take the set duration.
 */
public class FixedSpeedScroller2 extends Scroller {

    private int duration = 250;

    public FixedSpeedScroller2(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        // The caller's duration is discarded, so a pager asking for a short settle still scrolls
        // for the set duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default length, so it is routed to
        // the set duration too.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
