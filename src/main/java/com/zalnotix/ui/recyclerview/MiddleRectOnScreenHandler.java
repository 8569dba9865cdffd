/*
 * Computes the scroll that centres the requested rectangle inside the layout's padded area on both
 * axes, even when the rectangle is already fully visible.
 */
package com.zalnotix.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RectOnScreenHandler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 保持获焦View始终在RecyclerView中央
 */
public class MiddleRectOnScreenHandler extends RectOnScreenHandler {

    private static final String TAG = "#MiddleHandler";

    @Override
    public void calculate(int[] scrollAmount, RecyclerView rv, View child, Rect rect, boolean immediate) {
        final int parentLeft = mLayout.getPaddingLeft();
        final int parentTop = mLayout.getPaddingTop();
        final int parentRight = mLayout.getWidth() - mLayout.getPaddingRight();
        final int parentBottom = mLayout.getHeight() - mLayout.getPaddingBottom();
        final int childLeft = child.getLeft() + rect.left - child.getScrollX();
        final int childTop = child.getTop() + rect.top - child.getScrollY();
        // The target edge leaves equal space on both sides. With width 1000, no padding and a
        // 200-wide rect it is 400, so a rect whose left is at 700 scrolls by 300.
        final int parentMiddleLeft = parentLeft + ((parentRight - parentLeft) - rect.width()) / 2;
        final int parentMiddleTop = parentTop + ((parentBottom - parentTop) - rect.height()) / 2;

        scrollAmount[0] = childLeft - parentMiddleLeft;
        scrollAmount[1] = childTop - parentMiddleTop;
    }
}
