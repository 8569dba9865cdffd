/*
 * FrameLayout whose children are placed by x and y coordinates. It hands child adds, focus search,
 * focus changes and decorations to the TvLayoutImplHelper it owns. Decorations are painted on both
 * sides of the children in dispatchDraw. Gaining or losing focus sets or clears the selected state
 * unless that is switched off.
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
public class TvAbsoluteLayout extends FrameLayout implements DecorationContainer{
    protected TvLayoutImplHelper mImplHelper = new TvLayoutImplHelper(this);

    public TvAbsoluteLayout(Context context) {
        super(context);
    }

    public TvAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the two-argument constructor, which LayoutInflater uses for XML, runs this, and
        // only in the layout editor preview; the other constructors skip it.
        if(isInEditMode()){
            LayoutRadio.initRadio(context);
        }
    }

    public TvAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        return mImplHelper.focusSearch(focused, direction, super.focusSearch(focused, direction));
    }

    @Override protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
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
        // Before-decorations are drawn first so the children paint over them; after-decorations
        // come last and cover the children.
        mImplHelper.drawDecorationBeforeViewDraw(canvas);
        super.dispatchDraw(canvas);
        mImplHelper.drawDecorationAfterViewDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The null check covers calls made from the superclass constructor, which runs before
        // mImplHelper is assigned.
        return super.verifyDrawable(who) || (mImplHelper != null ? mImplHelper.verifyDrawable(who) : false);

    }

    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelectedWhenGainFocus();
    }

    public static class LayoutParams extends FrameLayout.LayoutParams{
        /**
         * Example: LayoutParams(200, 100, 50, 30) gives a 200x100 child whose top-left corner sits
         * 50 px right of and 30 px below the padding edge, because FrameLayout puts children with
         * no gravity at the top-left.
         */
        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            leftMargin = x;
            topMargin = y;
        }
    }
}
