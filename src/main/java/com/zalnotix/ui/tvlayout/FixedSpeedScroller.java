package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

/**
 * Scroller for the Tv scroll views whose every scroll takes the same time, decelerating by the
 * given factor, whatever the distance.
 */
public class FixedSpeedScroller extends OverScroller {
    private final int mDuration;

    public FixedSpeedScroller(Context context, float decelerateFactor, int duration) {
        super(context, new DecelerateInterpolator(decelerateFactor));
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
