/*
 * A scroll view that, on each scroll change, tells a registered listener whether it is at the top
 * or bottom edge, allowing 10 px of slack. It does this only when a listener is set, and it treats
 * content shorter than the view as being at both edges.
 */
package com.lordara.video.search.business.task.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.TvScrollView;

public class WaBiScrollView extends TvScrollView {

    public WaBiScrollView(Context context) {
        super(context);
    }

    public WaBiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaBiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (null != scrollListener) {
            boolean top = t <= 10;
            // Range is the child's height minus the view's height, e.g. 1500 − 1000 = 500, so any
            // offset of 490 or more counts as the bottom.
            int range = getChildAt(0).getHeight() - getHeight();
            boolean bottom = range > 0 && t >= range - 10;

            // When the content is shorter than the view nothing can scroll, so both edges are
            // reported as reached.
            if (range < 0) {
                top = true;
                bottom =true;
            }
            scrollListener.onEdgeStateChanged(top, bottom);
        }
    }

    private ScrollStateListener scrollListener;
    public void setOnScrollChangedListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }
    public interface ScrollStateListener {
        /**
         * scroll state changed
         * @param onTop up edge
         * @param onBottom down edge
         */
        void onEdgeStateChanged(boolean onTop, boolean onBottom);
    }
}
