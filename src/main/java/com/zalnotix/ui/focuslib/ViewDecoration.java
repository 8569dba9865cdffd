/*
 * Draws a drawable as a frame around one attached view of the root, recomputing its bounds from
 * that view on each drawIt call so it follows the view's position, scale and translation.
 * attachView chooses the view and redraws the root, drawIt forgets the view once it leaves the
 * root, and an optional delegation decides whether the frame is drawn below the view.
 */
package com.zalnotix.ui.focuslib;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.Decoration;
import com.zalnotix.ui.utils.VRectUtils;
import com.zalnotix.ui.utils.VViewUtils;

public class ViewDecoration implements Decoration {
    protected final Rect mTempRect = new Rect();
    /**
     * Receives the scale pivot, as offsets from the rect's left and top, from views that implement
     * DecorationRectScaleInfo.
     */
    protected final int[] mTempArr = new int[2];
    protected final Rect mPaddingRect = new Rect();
    protected Drawable mRealDrawable;
    protected ViewGroup mRootView;
    protected View mAttachedView;
    protected DecorationPositionDelegation mDecorationPositionDelegation;

    public ViewDecoration(Drawable realDrawable, ViewGroup rootView) {
        mRealDrawable = realDrawable;
        mRootView = rootView;
        mRealDrawable.getPadding(mPaddingRect);
    }

    public ViewDecoration(int realDrawableResId, ViewGroup rootView) {
        this(rootView.getResources().getDrawable(realDrawableResId), rootView);
    }

    public void attachView(View view) {
        mAttachedView = view;
        invalidateSelf();
    }

    public View getAttachedView() {
        return mAttachedView;
    }

    @Keep
    public void setAlpha(int alpha) {
        mRealDrawable.setAlpha(alpha);
    }

    @Override
    public void drawIt(Canvas canvas) {
        if (mAttachedView == null) return;

        // A view removed from the root is forgotten, so nothing is drawn until attachView is
        // called again.
        if (!VViewUtils.isDescendant(mRootView, mAttachedView)) {
            mAttachedView = null;
            return;
        }

        mAttachedView.getFocusedRect(mTempRect);
        // 将mAttachedView坐标转到根视图的本地坐标
        mRootView.offsetDescendantRectToMyCoords(mAttachedView, mTempRect);
        if (mAttachedView instanceof DecorationRectScaleInfo) {
            // Prefilling -1 lets the check below tell whether getScalePivot set a pivot; if either
            // value stays negative the default scaling is used.
            mTempArr[0] = -1;
            mTempArr[1] = -1;
            ((DecorationRectScaleInfo) mAttachedView).getScalePivot(mTempArr);
            if (mTempArr[0] >= 0 && mTempArr[1] >= 0)
                VRectUtils.scaleRect(mTempRect, mAttachedView.getScaleX(), mAttachedView.getScaleY(), mTempRect.left + mTempArr[0], mTempRect.top + mTempArr[1]);
            else
                VRectUtils.scaleRect(mTempRect, mAttachedView.getScaleX(), mAttachedView.getScaleY());
        } else {
            // 根据view的缩放参数调整焦点框rect
            VRectUtils.scaleRect(mTempRect, mAttachedView.getScaleX(), mAttachedView.getScaleY());
        }
        // Translation is cast to int, so fractions are dropped: 2.7 moves the rect 2 pixels.
        mTempRect.offset(((int) mAttachedView.getTranslationX()), ((int) mAttachedView.getTranslationY()));

        // 焦点框drawable自身具有padding, 重新计算bounds
        getDrawableBounds(mTempRect);

        // 设置焦点框位置
        mRealDrawable.setBounds(mTempRect);
        mRealDrawable.draw(canvas);
    }

    /**
     * Grows the rect by the drawable's padding so its content area lines up with the view: padding
     * (8,8,8,8) turns (10,10,110,60) into (2,2,118,68).
     */
    void getDrawableBounds(Rect attachedViewRect) {
        attachedViewRect.left -= mPaddingRect.left;
        attachedViewRect.top -= mPaddingRect.top;
        attachedViewRect.right += mPaddingRect.right;
        attachedViewRect.bottom += mPaddingRect.bottom;
    }

    @Override
    public boolean isBelowView() {
        return mDecorationPositionDelegation != null && mAttachedView != null
                && mDecorationPositionDelegation.isDecorationBelowView(this, mAttachedView);
    }

    @Override
    public void setDrawableCallback(Drawable.Callback cb) {
        mRealDrawable.setCallback(cb);
    }

    @Override
    public void invalidateSelf() {
        mRootView.invalidate();
    }

    @Override
    public boolean isWrapperOf(Drawable realDrawable) {
        return mRealDrawable == realDrawable;
    }

    public void setDecorationPositionDelegation(DecorationPositionDelegation decorationPositionDelegation) {
        this.mDecorationPositionDelegation = decorationPositionDelegation;
    }
}
