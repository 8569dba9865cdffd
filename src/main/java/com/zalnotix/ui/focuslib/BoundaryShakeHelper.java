/*
 * Shakes the focused view briefly when a focus search in a direction finds no other view to move
 * to, as a boundary hint. onFocusSearch is the entry point: it asks canShake, which refuses while
 * a shake animation is running or within mShakeInterval milliseconds of the last shake, then picks
 * the axis from the direction and calls shakeView. shakeView builds a fresh translation animator
 * whose listener keeps mIsShaking in step with the animation, and it records mLastShakeTime, which
 * canShake reads on the next call. Caller listeners set through the setters are added to each new
 * animator.
 */
package com.zalnotix.ui.focuslib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * 边缘抖动辅助类 用于边界时抖动一下提示
 */
public class BoundaryShakeHelper {
    private static final int DEFAULT_SHAKE_DURATION = 350;
    private static final int DEFAULT_SHAKE_OFFSET = 6;
    private static final int DEFAULT_SHAKE_INTERVAL = 800;  //默认距离上次触发抖动时间
    protected int mShakeInterval = DEFAULT_SHAKE_INTERVAL;
    /**
     * Time of the last started shake, 0 until the first one, so the first call always passes the
     * interval check.
     */
    protected long mLastShakeTime;
    protected int mShakeDuration;   //抖动动画时间
    protected int mShakeOffset;     //抖动偏移量
    /**
     * Set when the animation starts and cleared on end or cancel; while true, canShake refuses
     * every new shake.
     */
    protected boolean mIsShaking;
    protected ValueAnimator.AnimatorUpdateListener mShakeAnimUpdateListener;
    protected Animator.AnimatorListener mShakeAnimListener;

    public BoundaryShakeHelper(int shakeOffset, int shakeDuration) {
        mShakeOffset = shakeOffset;
        mShakeDuration = shakeDuration;
    }

    public BoundaryShakeHelper() {
        this(DEFAULT_SHAKE_OFFSET, DEFAULT_SHAKE_DURATION);
    }

    /**
     * 设置边缘两次抖动的间隔
     *
     * @param shakeInterval 间隔时间 毫秒
     */
    public void setShakeInterval(int shakeInterval) {
        mShakeInterval = shakeInterval;
    }

    /**
     * 设置抖动时偏移量
     *
     * @param shakeOffset 偏移px值
     */
    public void setShakeOffset(int shakeOffset) {
        mShakeOffset = shakeOffset;
    }

    /**
     * 设置抖动动画时间
     *
     * @param shakeDuration 动画时间 毫秒
     */
    public void setShakeDuration(int shakeDuration) {
        mShakeDuration = shakeDuration;
    }

    /**
     * 设置抖动动画过程监听
     *
     * @param animatorListener 抖动动画过程监听
     */
    public void setShakeAnimListener(Animator.AnimatorListener animatorListener) {
        mShakeAnimListener = animatorListener;
    }

    /**
     * 设置抖动动画数据更新监听
     *
     * @param animatorUpdateListener 抖动动画数据更新监听
     */
    public void setShakeAnimUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        mShakeAnimUpdateListener = animatorUpdateListener;
    }

    /**
     * 处理焦点切换 边界时抖动提示
     *
     * @param focused   焦点View
     * @param next      预期下一个焦点View
     * @param direction 焦点切换方向
     */
    public void onFocusSearch(View focused, View next, int direction) {
        if (!canShake()) {
            return;
        }
        if (focused == null) {
            return;
        }
        // A non-null next that differs from focused means focus can move, so there is no boundary
        // and nothing shakes; next equal to focused is treated as blocked.
        if (next != null && next != focused) {
            return;
        }
        // Other direction values, such as forward or backward, do not shake and leave
        // mLastShakeTime unchanged.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                shakeView(focused, true);
                break;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                shakeView(focused, false);
                break;
        }
    }

    protected void shakeView(View v, boolean horizontal) {
        long now = System.currentTimeMillis();
        ObjectAnimator moveAnim;
        if (horizontal) {
            moveAnim = ObjectAnimator.ofFloat(v, "translationX", 0f, mShakeOffset);
        } else {
            moveAnim = ObjectAnimator.ofFloat(v, "translationY", 0f, mShakeOffset);
        }
        moveAnim.setDuration(mShakeDuration);
        // The cycle interpolator maps the fraction to sin(2 * 2π * t), so the property swings from
        // 0 to mShakeOffset, back through 0 to minus mShakeOffset twice, and ends at 0; with the
        // defaults the view moves within ±6 px over 350 ms.
        moveAnim.setInterpolator(new CycleInterpolator(2f));
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsShaking = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsShaking = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsShaking = false;
            }
        });
        if (mShakeAnimListener != null) {
            moveAnim.addListener(mShakeAnimListener);
        }
        if (mShakeAnimUpdateListener != null) {
            moveAnim.addUpdateListener(mShakeAnimUpdateListener);
        }
        moveAnim.start();
        // Recording the time here makes canShake refuse calls for the next mShakeInterval ms, 800
        // by default, even after the 350 ms animation has already ended.
        mLastShakeTime = now;
    }

    protected boolean canShake() {
        if (mIsShaking) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Example: with the default 800 ms interval, a call exactly 800 ms after the last shake is
        // still refused, and one at 801 ms passes.
        if (now - mLastShakeTime <= mShakeInterval) {
            return false;
        }
        return true;
    }
}
