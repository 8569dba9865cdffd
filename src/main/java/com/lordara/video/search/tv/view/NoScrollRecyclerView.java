/*
 * A RecyclerView whose scrolls to reveal a focused or requesting child always jump instead of
 * animating.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceRecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NoScrollRecyclerView extends EnhanceRecyclerView{

    public NoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // The caller's immediate flag is replaced with true, so RecyclerView scrolls the rectangle
        // into view at once without smooth scrolling.
        return super.requestChildRectangleOnScreen(child, rect, true);
    }
}
