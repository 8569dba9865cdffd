/*
 * LinearLayout with the package's Tv additions, all handed to one TvLayoutImplHelper. Children are
 * resized just before they are added, and an optional OnFocusSearchListener can change where focus
 * goes. Gaining focus sets selected and losing it clears it. Added decorations are painted around
 * the children in dispatchDraw.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

@SuppressWarnings("all")
public class TvLinearLayout extends LinearLayout implements DecorationContainer {
    protected TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);

    public TvLinearLayout(Context context) {
        super(context);
    }

    public TvLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs only in the layout editor preview and only from the two-argument constructor.
        if (isInEditMode()) {
            LayoutRadio.initRadio(context);
        }
    }

    public TvLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mImplHelper.onBeforeAddView(child, index, params);
        super.addView(child, index, params);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The listener receives the superclass result and may return it, another view or null.
        return mImplHelper.focusSearch(focused, direction, super.focusSearch(focused, direction));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void addDecoration(Drawable drawable) {
        mImplHelper.addDecoration(drawable);
    }

    @Override
    public void removeDecoration(Drawable drawable) {
        mImplHelper.removeDecoration(drawable);
    }

    @Override
    public void addDecoration(Decoration decoration) {
        mImplHelper.addDecoration(decoration);
    }

    @Override
    public void removeDecoration(Decoration decoration) {
        mImplHelper.removeDecoration(decoration);
    }

    @Override
    public void removeAllDecoration() {
        mImplHelper.removeAllDecoration();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Order matters: before-decorations lie under the children and after-decorations lie on
        // top of them.
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // True if either the superclass or the decoration container knows the drawable, so
        // decoration drawables can invalidate and animate this view; the null check handles calls
        // made during the superclass constructor.
        return super.verifyDrawable(who) || (mImplHelper != null ? mImplHelper.verifyDrawable(who) : false);

    }

    public void closeSelectedWhenGainFocus() {
        // Only affects this layout; the helper then stops calling setSelected on its focus
        // changes.
        mImplHelper.closeSelectedWhenGainFocus();
    }
}
