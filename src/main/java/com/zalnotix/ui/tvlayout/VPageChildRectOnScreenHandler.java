/*
 * Computes how far a ScrollView or HorizontalScrollView should scroll to show a rect, in a paging
 * style. A fully visible rect causes no scroll. A rect cut off at the leading edge is brought in
 * so its trailing edge sits mEndOffset before the viewport's trailing edge. A rect reaching past
 * the trailing edge is brought in so its leading edge sits mStartOffset after the viewport's
 * leading edge. Each result is capped so scrolling stays inside the content, and the horizontal
 * path mirrors the vertical one.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class VPageChildRectOnScreenHandler implements ChildRectOnScreenHandler {

    private static final String TAG = "UISDK:ChildRectHandler";

    /**
     * Gap kept before the rect's leading edge when scrolling forward; it is ignored unless it is
     * smaller than the viewport size.
     */
    private int mStartOffset;
    /**
     * Gap kept after the rect's trailing edge when scrolling back, with the same size rule.
     */
    private int mEndOffset;

    public VPageChildRectOnScreenHandler(int fixOffset) {
        this(fixOffset, fixOffset);
    }

    public VPageChildRectOnScreenHandler(int startOffset, int endOffset) {
        this.mStartOffset = startOffset;
        this.mEndOffset = endOffset;
    }

    @Override
    public int onComputeScrollDeltaToGetChildRectOnScreen(ViewGroup parent, Rect rect) {
        if (parent instanceof ScrollView) {
            return computeForVertical(parent, rect);
        } else if (parent instanceof HorizontalScrollView) {
            return computeForHorizontal(parent, rect);
        } else {
            Log.w(TAG, "VPageChildRectOnScreenHandler仅用于ScrollView和HorizontalScrollView");
            return 0;
        }
    }

    private int computeForVertical(ViewGroup parent, Rect rect) {
        // With no content child there is nothing to scroll; this also guards getChildAt(0) below.
        if (parent.getChildCount() == 0) {
            return 0;
        }
        int height = parent.getHeight();
        int scrollY = parent.getScrollY();
        int screenTop = scrollY;
        int screenBottom = scrollY + height;

        if (rect.top >= screenTop && rect.bottom <= screenBottom) {
            return 0;
        }
        int scrollYDelta = 0;
        if (rect.top < screenTop) {
            screenBottom = mEndOffset < height ? screenBottom - mEndOffset : screenBottom;
            int ayDistance = 0 - (screenBottom - rect.bottom);
            // Capped at -scrollY so the view never scrolls above the top.
            scrollYDelta = Math.max(ayDistance, -parent.getScrollY());
        } else {
            screenTop = mStartOffset < height ? screenTop + mStartOffset : screenTop;
            int ayDistance = 0 + (rect.top - screenTop);
            int bottomDelta = parent.getChildAt(0).getBottom() - screenBottom;
            // Capped by the content left below the viewport. For example, with height 1000,
            // scrollY 0, offsets 100 and a rect from 1050 to 1200, screenTop becomes 100 and the
            // delta is 950. If the child ends at 3000 the cap is 2000, so 950 stands and the rect
            // lands 100 below the top.
            scrollYDelta = Math.min(ayDistance, bottomDelta);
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

        if (rect.left >= screenLeft && rect.right <= screenRight) {
            return 0;
        }
        int scrollXDelta = 0;
        if (rect.left < screenLeft) {
            screenRight = mEndOffset < width ? screenRight - mEndOffset : screenRight;
            int axDistance = 0 - (screenRight - rect.right);
            // Capped at -scrollX so the view never scrolls left of the start.
            scrollXDelta = Math.max(axDistance, -parent.getScrollX());
        } else {
            screenLeft = mStartOffset < width ? screenLeft + mStartOffset : screenLeft;
            int axDistance = 0 + (rect.left - screenLeft);
            int rightDelta = parent.getChildAt(0).getRight() - screenRight;
            scrollXDelta = Math.min(axDistance, rightDelta);
        }

        return scrollXDelta;
    }
}
