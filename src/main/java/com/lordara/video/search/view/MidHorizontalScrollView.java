/*
 * A horizontal scroll view that, when asked to bring a child rect on screen, scrolls so that the
 * rect is centred rather than merely visible, clamped to both ends of the content.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvHorizontalScrollView;

public class MidHorizontalScrollView extends TvHorizontalScrollView {

    protected static final int DEFAULT_SCROLL_LIMIT_DISTANCE = LayoutRadio.rWidthOf(80);

    private final Rect tempRect = new Rect();

    public MidHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MidHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MidHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int containerWidth;

        int scrollDelta = 0;

        if (getChildCount() == 0) return 0;

        containerWidth = getWidth();

        int screenLeft = getScrollX();
        int screenRight = screenLeft + containerWidth;
        // Left position at which the rect would be horizontally centered on screen
        int mScrollLimitDistance = containerWidth / 2 - rect.width() / 2 + screenLeft;
        // e.g. width 1000, scrollX 0, rect width 200: centred left is 400; a rect at left 700
        // needs delta 300, capped so the view never scrolls past the first child's right edge.
        if (rect.left > mScrollLimitDistance) {
            scrollDelta = Math.min(rect.left - mScrollLimitDistance, getChildAt(0).getRight() - screenRight);
        } else if (rect.left < mScrollLimitDistance) {
            // Negative delta, floored at -screenLeft so scrollX never drops below 0.
            scrollDelta = Math.max(0 - (mScrollLimitDistance - rect.left), -screenLeft);
        }

        return scrollDelta;
    }
}
