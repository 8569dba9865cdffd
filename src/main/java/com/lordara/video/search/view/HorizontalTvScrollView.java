/*
 * Provides a horizontal scroll view that builds its own horizontal TvLinearLayout as its single
 * child and routes adding, clearing, gravity and child lookups to that row. When focus moves to an
 * item that is partly off screen, the overridden scroll-delta computation scrolls one extra item
 * width in that direction, clamped to the ends of the row.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

/**
 * 水平滚动条容器
 */
public class HorizontalTvScrollView extends HorizontalScrollView {
    /**
     * The only child of this scroll view; every container method acts on it rather than on the
     * scroll view itself.
     */
    private TvLinearLayout container;

    public HorizontalTvScrollView(Context context) {
        super(context);

        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);

        container = new TvLinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams scrollLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // WRAP_CONTENT width lets the row grow wider than the viewport, which is what makes it
        // scrollable; MATCH_PARENT height fills the scroll view vertically.
        addView(container, scrollLp);
    }

    public TvLinearLayout getContainer() {
        return container;
    }

    public void clearContainer() {
        container.removeAllViews();
    }

    public void addToContainer(View child, int index) {
        container.addView(child, index);
    }

    public void setGravity(int gravity) {
        container.setGravity(gravity);
    }

    public int getContainerChildCount() {
        if (container == null) return 0;
        return container.getChildCount();
    }

    public View getContainerChildAt(int index) {
        if (container == null) return null;
        return container.getChildAt(index);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Super returns the minimal shift that brings rect fully into view; a positive value
        // scrolls right, a negative one scrolls left, and 0 means it is already visible.
        int scrollYDelta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        if (scrollYDelta > 0) {
            int width = getWidth();
            int screenRight = getScrollX() + width;
            int fadingEdge = getHorizontalFadingEdgeLength();

            // leave room for right fading edge as long as rect isn't at very right
            if (rect.right < getChildAt(0).getWidth()) {
                screenRight -= fadingEdge;
            }

            // 首尾多出一个item值的滚动
            scrollYDelta += rect.width();

            // make sure we aren't scrolling beyond the end of our content
            int bottom = getChildAt(0).getRight();
            // Remaining content to the right of the visible edge; capping by it stops the extra
            // item width from scrolling past the end of the row.
            int distanceToItemRight = bottom - screenRight;
            scrollYDelta = Math.min(scrollYDelta, distanceToItemRight);
        } else if (scrollYDelta < 0) {
            // Mirrors the right-hand case: for -50 with a 200 px rect the request becomes -250,
            // then the next line caps it at the current scroll offset.
            scrollYDelta -= rect.width();

            // make sure we aren't scrolling any further than the left of our content
            scrollYDelta = Math.max(scrollYDelta, -getScrollX());
        }

        return scrollYDelta;
    }
}
