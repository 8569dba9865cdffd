/*
 * Shared delegate behind each Tv layout. It resizes children before they are added and lets an
 * OnFocusSearchListener override the focus search result. It mirrors focus into the owner's
 * selected state and owns the decoration container the owner draws around its children. The
 * container is created on the first add, so until then every remove, draw, verify and invalidate
 * call does nothing.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The helper for all layout.
 */
@SuppressWarnings("all")
public class TvLayoutImplHelper implements DecorationContainer{
    /**
     * Null until the first addDecoration call; each other method checks for null and then does
     * nothing or returns false.
     */
    private DecorationContainerImp mDecorationContainer;

    private OnFocusSearchListener mOnFocusSearchListener;
    /**
     * Per-layout switch; onFocusChanged needs both this and TvLayoutConfig.sSelectedWhenGainFocus
     * to be true.
     */
    private boolean mSelectedWhenGainFocus = true;

    private ViewGroup mLayout;

    public TvLayoutImplHelper(ViewGroup layout) {
        mLayout = layout;
    }

    /**
     * The owner calls this just before super.addView, so LayoutResizer gets the child and its
     * params before the parent stores them; index is not used.
     */
    public void onBeforeAddView(View child, int index, ViewGroup.LayoutParams params) {
        LayoutResizer.getInstance().resize(child, params);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mOnFocusSearchListener = listener;
    }

    /**
     * defResult is what the owner's superclass found; with no listener it is returned unchanged,
     * otherwise the listener's answer wins, including null.
     */
    public View focusSearch(View focused, int direction, View defResult) {
        return (mOnFocusSearchListener != null ? mOnFocusSearchListener.onFocusSearch(focused, direction, defResult) : defResult);
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (TvLayoutConfig.sSelectedWhenGainFocus && mSelectedWhenGainFocus) {
            mLayout.setSelected(gainFocus);
        }
    }

    @Override
    public void addDecoration(Drawable drawable) {
        if (mDecorationContainer == null) {
            mDecorationContainer = new DecorationContainerImp(mLayout);
        }
        mDecorationContainer.addDecoration(drawable);
    }

    @Override
    public void removeDecoration(Drawable drawable) {
        if (mDecorationContainer != null) {
            mDecorationContainer.removeDecoration(drawable);
        }
    }

    @Override
    public void addDecoration(Decoration decoration) {
        if (mDecorationContainer == null) {
            mDecorationContainer = new DecorationContainerImp(mLayout);
        }
        mDecorationContainer.addDecoration(decoration);
    }

    @Override
    public void removeDecoration(Decoration decoration) {
        if (mDecorationContainer != null) {
            mDecorationContainer.removeDecoration(decoration);
        }
    }

    @Override
    public void removeAllDecoration() {
        if (mDecorationContainer != null) {
            mDecorationContainer.removeAllDecoration();
        }
    }

    public void drawDecorationBeforeViewDraw(Canvas canvas){
        if (mDecorationContainer != null) {
            mDecorationContainer.drawDecorationBeforeViewDraw(canvas);
        }
    }

    public void drawDecorationAfterViewDraw(Canvas canvas){
        if (mDecorationContainer != null) {
            mDecorationContainer.drawDecorationAfterViewDraw(canvas);
        }
    }

    public boolean verifyDrawable(Drawable who) {
        return mDecorationContainer != null && mDecorationContainer.verifyDrawable(who);
    }

    public void invalidateDecoration() {
        if (mDecorationContainer != null) {
            mDecorationContainer.invalidateDecoration();
        }
    }

    public void closeSelectedWhenGainFocus() {
        mSelectedWhenGainFocus = false;
    }
}
