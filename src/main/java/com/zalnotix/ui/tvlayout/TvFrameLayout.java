/*
 * FrameLayout with the same Tv behaviour as the other layouts in this package. A
 * TvLayoutImplHelper resizes each added child, may replace the focus search result, sets selected
 * to match focus, and draws decorations beneath and above the children. It holds no state of its
 * own besides the helper.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@SuppressWarnings("all")
public class TvFrameLayout extends FrameLayout implements DecorationContainer {
    protected TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);

    public TvFrameLayout(Context context) {
        super(context);
    }

    public TvFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            LayoutRadio.initRadio(context);
        }
    }

    public TvFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper runs before super.addView, so whatever it changes on the child or params is
        // in place when the child joins the layout; every ViewGroup addView overload routes
        // through here.
        mImplHelper.onBeforeAddView(child, index, params);
        super.addView(child, index, params);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return mImplHelper.focusSearch(focused, direction, super.focusSearch(focused, direction));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The superclass updates its focus state first; the helper then sets selected to gainFocus
        // unless either the global switch or this layout's own switch is off.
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
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // mImplHelper is checked for null because a call from the superclass constructor would
        // arrive before the field is initialized.
        return super.verifyDrawable(who) || (mImplHelper != null ? mImplHelper.verifyDrawable(who) : false);

    }

    /**
     * Turns off the selected mirroring for this layout only;
     * TvLayoutConfig.closeSelectedWhenGainFocus does it for every layout.
     */
    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelectedWhenGainFocus();
    }

}
