/*
 * Computes scroll deltas that keep a rect's centre inside a band measured from the viewport's
 * leading edge, from the top for a ScrollView or from the left for a HorizontalScrollView. If the
 * centre lies past mBigLine, the view scrolls forward until the centre sits on mBigLine. If it
 * lies before mSmallLine, the view scrolls back until the centre sits on mSmallLine; otherwise
 * nothing moves. Results are capped by the content left in that direction.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class VSandwichChildRectOnScreenHandler implements ChildRectOnScreenHandler {

    private static final String TAG = "UISDK:ChildRectHandler";

    /**
     * Package-private so a subclass in this package can reset both lines on each call.
     */
    int mSmallLine;
    int mBigLine;

    public VSandwichChildRectOnScreenHandler(int sandwichLine) {
        this(sandwichLine, sandwichLine);
    }

    public VSandwichChildRectOnScreenHandler(int smallLine, int bigLine) {
        this.mSmallLine = smallLine;
        this.mBigLine = bigLine;
        // Enforces 0 < smallLine <= bigLine, but only at construction.
        if (mBigLine < mSmallLine || mSmallLine <= 0) {
            throw new IllegalArgumentException("smallLine(" + smallLine + ") and bigLine(" + bigLine + ") must > 0 and " +
                    "bigLine(" + bigLine + ") must >= smallLine(" + smallLine + ")");
        }
    }

    @Override
    public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect rect) {
        if (parent instanceof ScrollView) {
            return computeForVertical(parent, rect);
        } else if (parent instanceof HorizontalScrollView) {
            return computeForHorizontal(parent, rect);
        } else {
            Log.w(TAG, "VSandwichChildRectOnScreenHandler仅用于ScrollView和HorizontalScrollView");
            return 0;
        }
    }

    private int computeForVertical(ViewGroup parent, Rect rect) {
        if (parent.getChildCount() == 0) {
            return 0;
        }

        int height = parent.getHeight();
        int scrollY = parent.getScrollY();
        int screenTop = scrollY;
        int screenBottom = scrollY + height;

        int smallLine = mSmallLine;
        int bigLine = mBigLine;
        // A line larger than the viewport falls back to its middle. If only bigLine was clamped it
        // may end up below smallLine, and then both use the middle.
        if (smallLine > height) {
            smallLine = height / 2;
        }
        if (bigLine > height) {
            bigLine = height / 2;
        }
        if (smallLine > bigLine) {
            smallLine = bigLine = height / 2;
        }

        // For example, with height 1000, both lines at 500, scrollY 0 and a rect from 800 to 900,
        // aboveLine is 500 - 50 = 450. The delta is 350, putting the rect's top 450 from the top
        // and its centre on 500, unless less content than that remains below.
        int aboveLine = screenTop + bigLine - rect.height() / 2;
        // rect.bottom below this line means the rect's centre is above smallLine, which calls for
        // a backward scroll.
        int belowLine = screenTop + smallLine + rect.height() / 2;

        int scrollYDelta = 0;
        if (rect.top > aboveLine) {
            int ayDistance = 0 + (rect.top - aboveLine);
            int bottomDistance = parent.getChildAt(0).getBottom() - screenBottom ;
            scrollYDelta = Math.min(ayDistance, bottomDistance);
        } else if (rect.bottom < belowLine) {
            int byDistance = 0 - (belowLine - rect.bottom);
            // Capped at -scrollY so the view does not scroll past the top.
            scrollYDelta = Math.max(byDistance, -parent.getScrollY());
        }

        return scrollYDelta;
    }

    private int computeForHorizontal(ViewGroup parent, Rect rect) {
        if (parent.getChildCount() == 0) {
            return 0;
        }

        int width = parent.getWidth();
        int scrollX = parent.getScrollX();
        int screenLeft = scrollX;
        int screenRight = scrollX + width;

        int smallLine = mSmallLine;
        int bigLine = mBigLine;
        // The same clamping and band as the vertical path, applied to widths and left and right
        // edges.
        if (smallLine > width) {
            smallLine = width / 2;
        }
        if (bigLine > width) {
            bigLine = width / 2;
        }
        if (smallLine > bigLine) {
            smallLine = bigLine = width / 2;
        }

        int leftLine = screenLeft + bigLine - rect.width() / 2;
        int rightLine = screenLeft + smallLine + rect.width() / 2;

        int scrollXDelta = 0;
        if (rect.left > leftLine) {
            int ayDistance = 0 + (rect.left - leftLine);
            int rightDelta = parent.getChildAt(0).getRight() - screenRight;
            scrollXDelta = Math.min(ayDistance, rightDelta);
        } else if (rect.right < rightLine) {
            int byDistance = 0 - (rightLine - rect.right);
            scrollXDelta = Math.max(byDistance, -parent.getScrollX());
        }

        return scrollXDelta;
    }
}
