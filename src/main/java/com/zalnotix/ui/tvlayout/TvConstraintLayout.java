/*
 * ConstraintLayout that hands child resizing, focus search overrides, selected-state mirroring and
 * decoration painting to its own TvLayoutImplHelper. Each override calls the superclass and the
 * helper in a fixed order. The helper resizes a child before it is added, and super.focusSearch
 * runs before the listener. Decorations are drawn before and after the children's drawing.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TvConstraintLayout extends ConstraintLayout implements DecorationContainer {
    protected TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);

    public TvConstraintLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor chains through this one, so both run the edit-mode setup; only
     * a direct three-argument call skips it.
     */
    public TvConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        if (isInEditMode()) {
            LayoutRadio.initRadio(context);
        }
    }

    public TvConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // super.focusSearch runs first so its result can be passed to the listener as the default
        // answer, which the listener may keep, replace or turn into null.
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
    public void dispatchDraw(Canvas canvas) {
        // Decorations drawn before super.dispatchDraw end up under the children; those drawn after
        // end up over them.
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // mImplHelper can still be null here if the superclass constructor calls this before field
        // initializers run, in which case only the superclass answer counts.
        return super.verifyDrawable(who) || (mImplHelper != null ? mImplHelper.verifyDrawable(who) : false);

    }

    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelectedWhenGainFocus();
    }

}
