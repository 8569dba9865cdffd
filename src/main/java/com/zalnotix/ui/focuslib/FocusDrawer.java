/*
 * Draws a focus frame over whichever view inside a root container holds focus, and optionally a
 * second unfocus frame over the view that just lost it. The constructors wrap drawables in
 * ViewDecoration objects and reach init, which only takes effect when the root is a
 * DecorationContainer: it adds both decorations, listens for scroll changes to redraw them, and
 * registers a global focus listener that attaches each decoration to its view. These listeners are
 * removed when the root detaches and registered again when it attaches. An optional filter decides
 * which focused views get a frame, and alpha animators can fade the frames.
 */
package com.zalnotix.ui.focuslib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

import com.zalnotix.ui.tvlayout.DecorationContainer;
import com.zalnotix.ui.utils.VViewUtils;

/**
 * 焦点框绘制器
 */
public class FocusDrawer {
    private static final String TAG = "UISDK:focuslib";
    private ViewGroup mRootView;
    /**
     * Set only by init; methods such as invalidateDrawable and setDecorationPositionDelegation use
     * it without a null check, so init must run before they are called.
     */
    ViewDecoration mFocusDecoration;
    /**
     * Null when no unfocus drawable was given; every use in this class checks for null first.
     */
    ViewDecoration mUnFocusDecoration;
    private ValueAnimator.AnimatorUpdateListener mUnFocusUpdateListener;
    private ValueAnimator.AnimatorUpdateListener mFocusUpdateListener;
    private com.zalnotix.ui.focuslib.ViewFilter mViewFilter;
    /**
     * Copied from the static default at construction, so changing the global default later does
     * not affect drawers already built.
     */
    private boolean mIsAlphaAnimEnable;
    /** 控制是否默认开启渐变动画 */
    private static boolean sGlobalIsAlphaAnimEnable = false;
    private ObjectAnimator mShowAlphaAnim;
    private ObjectAnimator mHideAlphaAnim;
    private ViewTreeObserver.OnGlobalFocusChangeListener mGlobalFocusChangeListener;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Kept as a subtype of the package-level filter interface, so implementations of it can still
     * be passed to setViewFilter.
     */
    @Deprecated
    public interface ViewFilter extends com.zalnotix.ui.focuslib.ViewFilter {
    }

    /**
     * Instantiates an empty FocusDrawer
     */
    protected FocusDrawer() {
        mIsAlphaAnimEnable = sGlobalIsAlphaAnimEnable;
    }

    /**
     * Instantiates a new Image FocusDrawer.
     *
     * @param focusId   the drawable res id of focus state layer
     * @param unFocusId the drawable res id of unfocus state layer
     * @param container the group
     */
    public FocusDrawer(int focusId, int unFocusId, ViewGroup container) {
        this();
        Drawable unFocusDrawable = null;
        // A res id of 0 means no unfocus layer, which leaves the unfocus decoration null.
        if (unFocusId != 0) {
            unFocusDrawable = container.getResources().getDrawable(unFocusId);
        }
        init(container.getResources().getDrawable(focusId), unFocusDrawable, container);
    }

    /**
     * Instantiates a new Image FocusDrawer.
     *
     * @param focusDrawable   the focusDrawable of focus state layer
     * @param unFocusDrawable the focusDrawable of unfocus state layer
     * @param container       the container
     */
    public FocusDrawer(Drawable focusDrawable,
                       Drawable unFocusDrawable,
                       ViewGroup container) {
        this();
        init(focusDrawable, unFocusDrawable, container);
    }

    /**
     * Instantiates a new Image FocusDrawer, the same drawable is used for both focus and unfocus state layers.
     *
     * @param drawableId  the drawable res id
     * @param rootView the root view
     */
    public FocusDrawer(int drawableId,
                       ViewGroup rootView) {
        // Loads the resource twice, giving separate Drawable instances for the focus and unfocus
        // layers.
        this(rootView.getResources().getDrawable(drawableId),
                rootView.getResources().getDrawable(drawableId), rootView);
    }

    /**
     * Instantiates a new Image FocusDrawer.
     *
     * @param focusDrawable  the drawable of focus state layer
     * @param rootView the root view
     */
    public FocusDrawer(Drawable focusDrawable,
                       ViewGroup rootView) {
        this();
        init(focusDrawable, null, rootView);
    }

    /**
     * Wraps each drawable in a ViewDecoration bound to rootView; a null unFocusDrawable yields no
     * unfocus layer.
     */
    private void init(Drawable focusDrawable, Drawable unFocusDrawable, ViewGroup rootView) {
        ViewDecoration focusDecoration = new ViewDecoration(focusDrawable, rootView);
        ViewDecoration unFocusDecoration = unFocusDrawable == null ? null :
                new ViewDecoration(unFocusDrawable, rootView);

        init(rootView, focusDecoration, unFocusDecoration);
    }

    /**
     * Init.
     *
     * @param rootView           the root view
     * @param focusDecoration    the focus decoration
     * @param unFocusDecoration  the un focus decoration
     */
    protected void init(ViewGroup rootView,
                        ViewDecoration focusDecoration,
                        ViewDecoration unFocusDecoration) {
        mRootView = rootView;
        mUnFocusDecoration = unFocusDecoration;
        mFocusDecoration = focusDecoration;
        // The update listeners must exist before initAlphaAnimator runs, because it attaches them
        // to the alpha animators.
        initUpdateListener();
        initAlphaAnimator();

        if (mRootView instanceof DecorationContainer) {
            if (null != mUnFocusDecoration) {
                ((DecorationContainer) mRootView).addDecoration(mUnFocusDecoration);
            }
            ((DecorationContainer) mRootView).addDecoration(mFocusDecoration);
            listenScroll(mRootView);
            handleFocusChange();
        } else {
            // Any other root gets no decorations and no listeners, though the fields and animators
            // are still set up.
            Log.w(TAG, "rootView is neither ViewGroup(required SDK 18) nor DecorationContainer, " +
                    "so FocusDrawer will do nothing.");
        }
    }

    /** 初始化两个Decoration的刷新监听, 实际执行的是invalidateSelf方法 */
    private void initUpdateListener() {
        if (null != mUnFocusDecoration) {
            mUnFocusUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mUnFocusDecoration.invalidateSelf();
                }
            };
        }

        mFocusUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFocusDecoration.invalidateSelf();
            }
        };
    }

    /** 淡入淡出动画, 已设置好对应decoration的刷新监听 invalidateSelf */
    private void initAlphaAnimator() {
        mShowAlphaAnim = createDefaultAlphaAnim(mFocusDecoration, 0, 1);
        mShowAlphaAnim.addUpdateListener(mFocusUpdateListener);
        if (mUnFocusDecoration != null) {
            mHideAlphaAnim = createDefaultAlphaAnim(mUnFocusDecoration, 1, 0);
            mHideAlphaAnim.addUpdateListener(mUnFocusUpdateListener);

            // 动画执行结束以后attach空, 这样动画结束以后invalidateDrawable不会绘制unFocus的Drawable
            mHideAlphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mUnFocusDecoration.attachView(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mUnFocusDecoration.attachView(null);
                }
            });
        }
    }

    /** 处理焦点移动, 重新调整FocusRect位置或缩放, 并注册 */
    private void handleFocusChange() {
        // The listener object must exist before it is registered below and in the attach callback.
        initGlobalFocusChangeListener();
        // 在RootView Detach时移除监听, 会在Attach时注册
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Both listeners are registered again on each attach; removing first keeps a
                // single copy when the observer already holds one.
                mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
                mRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(mGlobalFocusChangeListener);

                listenScroll(mRootView);
                // Posted so the focused view is looked up after the current message has finished.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mFocusDecoration.attachView(getCurrentValidFocusedView());
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
                mRootView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
            }
        });
        // 先remove再add, 防止重复添加
        try {
            mRootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
            mRootView.getViewTreeObserver().addOnGlobalFocusChangeListener(mGlobalFocusChangeListener);
        } catch (IllegalStateException e) { // ViewTreeObserver不可用时会抛出IllegalStateException
            // ignore
        }
        // Shows the frame on the view already focused at setup time, since the focus listener only
        // fires on later changes.
        mFocusDecoration.attachView(getCurrentValidFocusedView());
    }

    /**
     * Returns the focused view inside the root if there is one and the filter, when set, accepts
     * it; otherwise null, which hides the focus frame once attached.
     */
    private View getCurrentValidFocusedView() {
        View focusedView = mRootView.findFocus();
        if (null == focusedView) {
            return null;
        }
        if (mViewFilter == null || mViewFilter.apply(focusedView)) {
            return focusedView;
        }
        return null;
    }

    private void initGlobalFocusChangeListener() {
        mGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (mUnFocusDecoration != null) {
                    // When oldFocus is not inside the root or the filter rejects it, the unfocus
                    // frame is detached instead.
                    if (VViewUtils.isDescendant(mRootView, oldFocus)
                            && (mViewFilter == null || mViewFilter.apply(oldFocus))) {
                        // 动画执行结束以后attach空, 这样动画结束以后invalidateDrawable不会绘制unFocus的Drawable
                        if (mIsAlphaAnimEnable && mHideAlphaAnim != null) {
                            // With fading on, the unfocus frame stays on the old view while its
                            // alpha runs from 255 to 0, and the hide animator's end or cancel
                            // listener detaches it afterwards.
                            mHideAlphaAnim.start();
                            mUnFocusDecoration.attachView(oldFocus);
                        } else {
                            mUnFocusDecoration.attachView(null);
                        }
                        // 重新给unFocus的Decoration设置UpdateListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Hooks the old view's property animator so its running animations
                            // keep redrawing the unfocus frame; this replaces whatever single
                            // update listener that animator had, and needs API 19.
                            oldFocus.animate().setUpdateListener(mUnFocusUpdateListener);
                        }
                    } else {
                        mUnFocusDecoration.attachView(null);
                    }
                }

                if (VViewUtils.isDescendant(mRootView, newFocus)
                        && (mViewFilter == null || mViewFilter.apply(newFocus))) {
                    // Only the fade-in is gated here; the show animator always exists, unlike the
                    // hide animator.
                    if (mIsAlphaAnimEnable) {
                        mShowAlphaAnim.start();
                    }

                    mFocusDecoration.attachView(newFocus);
                    // 重新给focus的Decoration设置UpdateListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // As for the old view, this makes the focus frame follow the newly focused
                        // view's property animations.
                        newFocus.animate().setUpdateListener(mFocusUpdateListener);
                    }
                } else {
                    // Focus left the root or went to a rejected view, so no focus frame is drawn.
                    mFocusDecoration.attachView(null);
                }
            }
        };
    }

    /**
     * Drives an int property named alpha on the decoration; example: 0 to 1 becomes 0 to 255, and
     * 0.5 would give 127 after the int cast.
     */
    private ObjectAnimator createDefaultAlphaAnim(ViewDecoration view, float fromAlpha, float toAlpha) {
        // 起止范围 0 ~ 255, 用户传进来0~1代表百分比, 所以下面转成0~255
        return ObjectAnimator.ofInt(view, "alpha",
                (int) (fromAlpha * 255), (int) (toAlpha * 255));
    }

    /**
     * Wrap view property anim update listener.
     *
     * @param animator the animator.
     * @param listener the listener.
     */
    public void wrapViewPropertyAnimUpdateListener(ViewPropertyAnimator animator, final ValueAnimator.AnimatorUpdateListener listener) {
        // Replaces the animator's single update listener with one that first redraws both frames
        // and then forwards to the caller's listener, which may be null.
        animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidateDrawable();
                if (null != listener) {
                    listener.onAnimationUpdate(animation);
                }
            }
        });
    }

    /**
     * Invalidate drawable.
     */
    public void invalidateDrawable() {
        // Redraws both frames; called on every scroll and on each frame of a wrapped animator.
        if (mUnFocusDecoration != null) {
            mUnFocusDecoration.invalidateSelf();
        }

        mFocusDecoration.invalidateSelf();
    }

    /**
     * Bind anim.
     *
     * @param animator the animator.
     */
    public void bindAnim(ValueAnimator animator) {
        // Unlike wrapViewPropertyAnimUpdateListener, this adds listeners and keeps the animator's
        // own; binding the same animator twice adds a second pair and redraws twice per frame.
        animator.addUpdateListener(mFocusUpdateListener);
        if (mUnFocusDecoration != null && null != mUnFocusUpdateListener) {
            animator.addUpdateListener(mUnFocusUpdateListener);
        }
    }

    private void listenScroll(final View rootView) { // 滚动时刷新焦点框
        // The listener is created once and reused, so the remove below finds the copy registered
        // by an earlier call.
        if (mOnScrollChangedListener == null) {
            mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    invalidateDrawable();
                }
            };
        }

        rootView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        rootView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    /**
     * Gets show alpha anim.
     *
     * @return the show alpha anim
     */
    public ObjectAnimator getShowAlphaAnim() {
        return mShowAlphaAnim;
    }

    /**
     * Gets hide alpha anim.
     *
     * @return the hide alpha anim
     */
    public ObjectAnimator getHideAlphaAnim() {
        return mHideAlphaAnim;
    }

    /**
     * Set alpha anim enable.
     *
     * @param enable the enable.
     */
    public void setAlphaAnimEnable(boolean enable) {
        // Takes effect on the next focus change; a fade already running is not stopped.
        mIsAlphaAnimEnable = enable;
    }

    /**
     * Set decoration position delegation.
     *
     * @param delegation the delegation
     */
    public void setDecorationPositionDelegation(DecorationPositionDelegation delegation) {
        mFocusDecoration.setDecorationPositionDelegation(delegation);
        if (null != mUnFocusDecoration) {
            mUnFocusDecoration.setDecorationPositionDelegation(delegation);
        }
    }

    /**
     * Sets view filter.
     *
     * @param viewFilter the viewFilter.
     */
    public void setViewFilter(com.zalnotix.ui.focuslib.ViewFilter viewFilter) {
        // Re-evaluates current focus right away so a newly rejected view loses its frame; the
        // unfocus frame is left alone until the next focus change.
        mViewFilter = viewFilter;
        // 刷新当前焦点框
        mFocusDecoration.attachView(getCurrentValidFocusedView());
    }

    /**
     * Sets global is alpha anim enable.
     *
     * @param globalIsAlphaAnimEnable the global is alpha anim enable.
     */
    public static void setGlobalIsAlphaAnimEnable(boolean globalIsAlphaAnimEnable) {
        // Only drawers constructed afterwards pick up the new default.
        sGlobalIsAlphaAnimEnable = globalIsAlphaAnimEnable;
    }
}
