/*
 * Draws one frame drawable in a DecorationContainer root and slides it to whichever descendant
 * gains focus. A global focus listener, re-registered on each attach and removed on detach, turns
 * every focus change into an origin rect (the frame's current bounds) and a target rect (the
 * focused view's rect in root coordinates grown by the drawable's padding), and
 * moveFocusDrawableToTargetRectInternal then hides, snaps or animates between them. A ViewFilter
 * can exclude views; in manual mode focus changes leave the frame alone and callers move it with
 * moveFocusDrawableToRect.
 */
package com.zalnotix.ui.focuslib;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalnotix.ui.tvlayout.DecorationContainer;
import com.zalnotix.ui.utils.VViewUtils;

public class MovableFocusDrawer {
    private static final String TAG = "UISDK:focuslib";

    /**
     * Frame bounds where the current move starts; empty means the frame has no position yet, so
     * the next move snaps instead of animating.
     */
    private final Rect mOriginRect = new Rect();
    /**
     * Where the frame should end up, padding included; empty means no focus and a hidden frame.
     */
    private final Rect mTargetRect = new Rect();
    private final Rect mTempRect = new Rect();

    /**
     * The drawable's padding, read once in the constructor; it is the margin between the frame's
     * bounds and the content it surrounds.
     */
    private Rect mPaddingRect = new Rect();

    private Drawable mFocusDrawable;
    private Interpolator mMoveAnimInterpolator = new AccelerateDecelerateInterpolator();
    private long mMoveAnimDuration = 300;
    /**
     * Last animator created; cancelCurrentMoveAnim cancels it but does not clear it, so isMoving
     * also checks isRunning.
     */
    private ValueAnimator mCurMoveAnim;
    private ViewGroup mRootView;
    private ViewTreeObserver.OnGlobalFocusChangeListener mGlobalFocusChangeListener;
    private ValueAnimator.AnimatorUpdateListener mFocusUpdateListener;
    private boolean mMoveDrawableManually;
    private com.zalnotix.ui.focuslib.ViewFilter mViewFilter;

    public MovableFocusDrawer(Drawable focusDrawable, ViewGroup rootView) {
        mRootView = rootView;
        mFocusDrawable = focusDrawable;
        mFocusDrawable.getPadding(mPaddingRect);

        if (!(mRootView instanceof DecorationContainer))
            throw new IllegalArgumentException("rootView must be a DecorationContainer, but it's a " + mRootView.getClass().getSimpleName());
        DecorationContainer container = (DecorationContainer) mRootView;
        container.addDecoration(mFocusDrawable);

        initUpdateListener();
        handleFocusChange();
        // 1.初始化焦点框
        setOriginAndTargetRect(mRootView.findFocus());
        moveFocusDrawableToTargetRectInternal();
    }

    public MovableFocusDrawer(int focusDrawableResId, ViewGroup rootView) {
        this(rootView.getResources().getDrawable(focusDrawableResId), rootView);
    }

    private void initUpdateListener() {
        mFocusUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves every edge by its share of the distance: origin left 0 and
                // target left 100 at fraction 0.25 give left 25; the compound assignment truncates
                // the product to int.
                float curFraction = ((float) animation.getAnimatedValue());
                int leftDelta = mTargetRect.left - mOriginRect.left;
                int topDelta = mTargetRect.top - mOriginRect.top;
                int rightDelta = mTargetRect.right - mOriginRect.right;
                int bottomDelta = mTargetRect.bottom - mOriginRect.bottom;

                mTempRect.set(mOriginRect);
                mTempRect.left += leftDelta * curFraction;
                mTempRect.top += topDelta * curFraction;
                mTempRect.right += rightDelta * curFraction;
                mTempRect.bottom += bottomDelta * curFraction;

                mFocusDrawable.setBounds(mTempRect);
            }
        };

    }

    private void handleFocusChange() {
        initGlobalFocusChangeListener();

        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps repeated attaches from registering the listener
                // twice.
                mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
                mRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(mGlobalFocusChangeListener);

                // An empty origin makes the next placement snap rather than animate from a stale
                // position.
                mOriginRect.setEmpty();
                // Deferred with post, so the focus lookup runs later on the UI thread instead of
                // inside the attach callback.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        View focusedView = mRootView.findFocus();
                        if (focusedView != null && mViewFilter != null && !mViewFilter.apply(focusedView)) {
                            focusedView = null;
                        }
                        setOriginAndTargetRect(focusedView);
                        moveFocusDrawableToTargetRectInternal();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);

                // Detaching stops any move and hides the frame by giving it empty bounds.
                if (mCurMoveAnim != null) {
                    mCurMoveAnim.cancel();
                    mCurMoveAnim = null;
                }

                mOriginRect.setEmpty();
                mTargetRect.setEmpty();
                mFocusDrawable.setBounds(mTargetRect);
            }
        });

        // ViewTreeObserver throws IllegalStateException when the observer is no longer alive; the
        // attach callback registers the listener again later.
        try {
            mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
            mRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
        } catch (IllegalStateException e) {
            // ViewTreeObserver 已失效时忽略
        }
    }

    private void initGlobalFocusChangeListener() {
        mGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Focus outside the root or rejected by the filter hides the frame; in manual mode
                // accepted focus changes are ignored and the frame stays where the caller put it.
                if (VViewUtils.isDescendant(mRootView, newFocus)
                        && (mViewFilter == null || mViewFilter.apply(newFocus))) {

                    if (!mMoveDrawableManually) {
                        setOriginAndTargetRect(newFocus);
                        moveFocusDrawableToTargetRectInternal();
                    }
                } else {
                    cancelCurrentMoveAnim();
                    setOriginAndTargetRect(null);
                }
            }
        };
    }

    /*
     计算并设置初始和目标rect
     */
    private void setOriginAndTargetRect(View focusedView) {
        if (mFocusDrawable != null) {
            if (focusedView != null) {
                // Example: a focused rect of (10,10,110,60) in root coordinates with padding
                // (8,8,8,8) gives target (2,2,118,68); the origin is the frame's current bounds,
                // possibly mid-animation, so a new move starts where the frame is drawn.
                focusedView.getFocusedRect(mTempRect);
                // 将焦点free rect坐标转到根视图的本地坐标
                mRootView.offsetDescendantRectToMyCoords(focusedView, mTempRect);

                // 将free rect 根据 drawable的padding进行扩充
                offsetDrawablePadding(mTempRect);

                // 获取原焦点开始bounds
                mFocusDrawable.copyBounds(mOriginRect);
                // 获取移动的目的地, 焦点view对应的free rect区域
                mTargetRect.set(mTempRect);
            } else {
                // focusView == null 认为没有焦点, 在这儿隐藏焦点框
                mFocusDrawable.setBounds(0, 0, 0, 0);
                // With the bounds zeroed, the next accepted focus also reads an empty origin and
                // snaps instead of animating from the corner.
                mOriginRect.setEmpty();
                mTargetRect.setEmpty();
            }
        } else {
            mOriginRect.setEmpty();
            mTargetRect.setEmpty();
        }
    }

    /*
     扩展rect
     */
    public void offsetDrawablePadding(Rect rect) {
        rect.left -= mPaddingRect.left;
        rect.top -= mPaddingRect.top;
        rect.right += mPaddingRect.right;
        rect.bottom += mPaddingRect.bottom;
    }

    /*
    动画移动读焦点框
     */
    private void moveFocusDrawableToTargetRectInternal() {
        // Cancelling first means only one move animator updates the frame; the new one starts from
        // the origin captured before this call.
        cancelCurrentMoveAnim();

        // Three cases: an empty target hides, an empty origin snaps, differing rects animate;
        // equal rects leave the frame as it is.
        if (mTargetRect.isEmpty()) {
            mFocusDrawable.setBounds(0, 0, 0, 0);
        } else if (mOriginRect.isEmpty()) { // 代表这是第一次设置焦点
            mOriginRect.set(mTargetRect);
            mFocusDrawable.setBounds(mTargetRect);
            mFocusDrawable.invalidateSelf();
        } else if (!mOriginRect.equals(mTargetRect)) { // 是否需要动画
            // 用属性动画更新焦点框位置和大小
            mCurMoveAnim = ValueAnimator.ofFloat(0, 1);
            mCurMoveAnim.setInterpolator(mMoveAnimInterpolator);
            mCurMoveAnim.setDuration(mMoveAnimDuration);
            mCurMoveAnim.addUpdateListener(mFocusUpdateListener);
            mCurMoveAnim.start();
        }
    }

    private void cancelCurrentMoveAnim() {
        if (mCurMoveAnim != null) {
            // Listeners are removed before cancel so the old animator makes no further bounds
            // updates once a new move or snap has set them.
            mCurMoveAnim.removeAllUpdateListeners();
            mCurMoveAnim.cancel();
        }
    }

    /**
     * 设置是都手动移动焦点框, 默认false.
     *
     * @param moveDrawableManually true, 焦点框需要手动通过 {@link #moveFocusDrawableToRect(Rect)} 进行移动,
     *                             不再随焦点View的变化自动移动.
     */
    public void setMoveDrawableManually(boolean moveDrawableManually) {
        mMoveDrawableManually = moveDrawableManually;
    }

    /**
     * @return MovableFocusDrawer对应的焦点框rect
     */
    public Rect copyBounds() {
        return mFocusDrawable.copyBounds();
    }

    /**
     * 将 MovableFocusDrawer对应的焦点框rect 拷贝进 copyRect
     *
     * @param copyRect 接受容器
     */
    public void copyBounds(Rect copyRect) {
        mFocusDrawable.copyBounds(copyRect);
    }

    /**
     * @return 去掉边框padding的焦点框rect
     */
    public Rect copyContentBounds() {
        Rect contentRect = new Rect();
        copyContentBounds(contentRect);
        return contentRect;
    }

    /**
     * 将去掉边框padding的焦点框rect拷贝进 copyRect
     *
     * @param copyRect 接受容器
     */
    public void copyContentBounds(Rect copyRect) {
        // Shrinks by the padding, undoing offsetDrawablePadding: bounds (2,2,118,68) with padding
        // 8 give (10,10,110,60).
        mFocusDrawable.copyBounds(copyRect);
        copyRect.left += mPaddingRect.left;
        copyRect.top += mPaddingRect.top;
        copyRect.right -= mPaddingRect.right;
        copyRect.bottom -= mPaddingRect.bottom;
    }

    /**
     * @return 去掉边框padding的请求焦点rect
     */
    public Rect copyTargetBounds() {
        Rect targetRect = new Rect();
        copyTargetBounds(targetRect);
        return targetRect;
    }

    /**
     * 将去掉边框padding的请求焦点rect拷贝进 copyRect
     *
     * @param copyRect 接受容器
     */
    public void copyTargetBounds(Rect copyRect) {
        // Reports where the frame is headed, not where it is currently drawn mid-animation.
        copyRect.set(mTargetRect);
        copyRect.left += mPaddingRect.left;
        copyRect.top += mPaddingRect.top;
        copyRect.right -= mPaddingRect.right;
        copyRect.bottom -= mPaddingRect.bottom;
    }

    /**
     * 将焦点框移动到请求的目的地(动画从当前位置, 移动到请求的目的地)
     *
     * @param targetRect 请求的目的地
     */
    public void moveFocusDrawableToRect(Rect targetRect) {
        moveFocusDrawableToRect(targetRect, true);
    }

    /**
     * 将焦点框移动到请求的目的地
     *
     * @param targetRect  请求的目的地
     * @param animate     是否需要播放移动动画, true开启动画, false设置后马上生效
     */
    public void moveFocusDrawableToRect(Rect targetRect, boolean animate) {
        if (!mMoveDrawableManually) {
            throw new IllegalStateException("call #setMoveDrawableManually(true) first!");
        }

        // The caller gives the content rect; padding is added so it matches the targets that focus
        // changes produce.
        mTempRect.set(targetRect);
        offsetDrawablePadding(mTempRect);
        mTargetRect.set(mTempRect);

        // Origin is the current bounds, so if the frame has no bounds yet it snaps even when
        // animate is true.
        mFocusDrawable.copyBounds(mOriginRect);

        if (animate) {
            moveFocusDrawableToTargetRectInternal();
        } else {
            // Stops any running move first so it cannot overwrite the bounds set here.
            cancelCurrentMoveAnim();

            mFocusDrawable.setBounds(mTargetRect);
            mFocusDrawable.invalidateSelf();
        }

    }

    public boolean isMoving() {
        return mCurMoveAnim != null && mCurMoveAnim.isRunning();
    }

    public void setMoveAnimDuration(long duration) {
        // Negative durations become 0; the value is read when the next move starts, so a running
        // move keeps its old duration.
        mMoveAnimDuration = Math.max(0, duration);
    }

    public void setMoveAnimInterpolator(Interpolator moveAnimInterpolator) {
        mMoveAnimInterpolator = moveAnimInterpolator;
    }

    public void invalidateDrawable() {
        mFocusDrawable.invalidateSelf();
    }

    /**
     * 废弃api, 使用{@link com.zalnotix.ui.focuslib.ViewFilter} 代替
     *
     * @deprecated use {@link com.zalnotix.ui.focuslib.ViewFilter} replace.
     */
    @Deprecated
    public interface ViewFilter extends com.zalnotix.ui.focuslib.ViewFilter {

    }

    /**
     * 设置焦点可达View过滤器.
     *
     * @param viewFilter 焦点可达View过滤器
     */
    public void setViewFilter(com.zalnotix.ui.focuslib.ViewFilter viewFilter) {
        // The new filter is applied to the current focus at once: a rejected or missing focus
        // hides the frame, an accepted one moves it there.
        mViewFilter = viewFilter;

        View focusedView = mRootView.findFocus();
        if (focusedView == null) {
            setOriginAndTargetRect(null);
        } else {
            if (mViewFilter == null || mViewFilter.apply(focusedView)) {
                setOriginAndTargetRect(focusedView);
            } else {
                setOriginAndTargetRect(null);
            }
        }
        moveFocusDrawableToTargetRectInternal();
    }

    /**
     * 使用过滤器 {@link #mViewFilter} 对 target 进行断定.
     *
     * @param target 是否要断定的目标View
     * @return true 同意, false 不同意
     * @see #setViewFilter(com.zalnotix.ui.focuslib.ViewFilter)
     */
    public boolean validViewWithViewFilter(View target) {
        // Same acceptance test the focus listener uses: inside the root and passing the filter, or
        // any descendant when no filter is set.
        return VViewUtils.isDescendant(mRootView, target)
                && (mViewFilter == null || mViewFilter.apply(target));
    }
}
