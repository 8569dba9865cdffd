/*
 * Keeps the focused rect centred. Before each calculation it sets both sandwich lines of the
 * parent class to half the parent's height, or half its width for a HorizontalScrollView.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class VMiddleChildRectOnScreenHandler extends VSandwichChildRectOnScreenHandler {

    public VMiddleChildRectOnScreenHandler() {
        // 1 only passes the parent constructor's check; the real lines are set on each call.
        super(1);
    }

    @Override
    public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect rect) {
        int lineSize = -1;
        if (parent instanceof ScrollView) {
            lineSize = parent.getHeight() / 2;
        } else if (parent instanceof HorizontalScrollView) {
            lineSize = parent.getWidth() /2;
        }

        // For other parents or a zero size the previous lines stay, which are 1 at first.
        if (lineSize > 0) {
            mSmallLine = lineSize;
            mBigLine = lineSize;
        }
        return super.onComputeScrollDeltaToGetChildRectOnScreen(parent, rect);
    }
}
