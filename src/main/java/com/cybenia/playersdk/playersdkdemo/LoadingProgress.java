/*
 * Draws a loading indicator as a filled background disc with a rounded arc on top, and animates it
 * whenever the view becomes visible. Showing the view runs an int animator on the toProgress
 * property, which sweeps the arc past a full circle and back to three quarters, then starts an
 * endless rotation of the whole view once that sweep has finished. Hiding or detaching the view
 * cancels both animators and resets the arc to zero.
 */
package com.cybenia.playersdk.playersdkdemo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.cybenia.playersdk.R;

/**
 * 视频播放时加载界面
 */

public class LoadingProgress extends View {
    /**
     * Fallback stroke width in pixels, used when the layout gives no stroke_width attribute.
     */
    private static int DEFALUT_WIDTH = 20;
    Paint bgPaint = new Paint();
    Paint paint = new Paint();
    /**
     * 进度条绘制的区域
     */
    private RectF ovalRect = new RectF();
    private RectF bgRect = new RectF();

    private Animator progressAnimation;
    private ObjectAnimator rotationAnimator;
    private int strokeWidth;

    /**
     * 当前要到达的进度
     */
    private int toProgress;

    private Animator.AnimatorListener progressListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Cancelling resets the sweep, so a stopped indicator is not left showing a partial
            // arc.
            toProgress = 0;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    };


    public LoadingProgress(Context context) {
        super(context);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the stroke width and sets up both paints; the other two
        // constructors leave them at Paint defaults with a zero stroke width. The TypedArray is
        // recycled straight after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.loadingprogress_styleable);
        strokeWidth = a.getDimensionPixelSize(R.styleable.loadingprogress_styleable_stroke_width, DEFALUT_WIDTH);
        a.recycle();

        paint.setColor(this.getResources().getColor(R.color.loading_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND); //设置paint开始结束样式
        paint.setAntiAlias(true);

        bgPaint.setColor(this.getResources().getColor(R.color.loading_bg_color));
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc bounds are inset by the full stroke width on every side; for a 100 px wide view
        // with a 20 px stroke the oval spans x from 20 to 80.
        ovalRect.left = strokeWidth;
        ovalRect.top = strokeWidth;
        ovalRect.right = getWidth() - strokeWidth;
        ovalRect.bottom = getHeight() - strokeWidth;

        bgRect.left = strokeWidth;
        bgRect.top = strokeWidth;
        bgRect.right = getWidth() - strokeWidth;
        bgRect.bottom = getHeight() - strokeWidth;

        canvas.drawArc(bgRect, 0, 360, true, bgPaint);

        // Starts at -90 degrees, the top of the oval, and sweeps clockwise by toProgress degrees;
        // any value of 360 or more draws a closed ring.
        canvas.drawArc(ovalRect, -90, this.toProgress, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getToProgress() {
        return toProgress;
    }

    /**
     * The animator calls this setter through the "toProgress" property name; postInvalidate
     * schedules a redraw and may be called off the UI thread.
     */
    public void setToProgress(int toProgress) {
        this.toProgress = toProgress;
        postInvalidate();
    }

    /**
     * 显示时开始转动动画
     */
    private synchronized void startAnimation() {
        animateProgress();
    }

    /**
     * 结束时取消动画
     */
    private synchronized void endAnimation() {
        if (progressAnimation != null) {
            if (progressAnimation.isStarted()) {
                progressAnimation.cancel();
                progressAnimation.end();
            }
            progressAnimation = null;
        }

        if (rotationAnimator != null && rotationAnimator.isStarted()) {
            rotationAnimator.cancel();
            rotationAnimator.end();
            rotationAnimator = null;
        }
        toProgress = 0;
        postInvalidate();
    }

    /**
     * 动态绘制
     */
    private void animateProgress() {
        if (progressAnimation != null) {
            endAnimation();
            progressAnimation = null;
        }
        // Keyframes 0, 390 and 270 over 1300 ms with deceleration: the arc grows past a full turn
        // and settles back to a 270 degree arc, which then stays while the view spins.
        progressAnimation = ObjectAnimator.ofInt(this, "toProgress", 0, 390, 270);
        progressAnimation.setDuration(1300);
        progressAnimation.addListener(progressListener);
        progressAnimation.setInterpolator(new DecelerateInterpolator());
        progressAnimation.start();
        startRotationAnimator();
    }

    private void startRotationAnimator() {
        if (rotationAnimator != null) {
            rotationAnimator.end();
            rotationAnimator = null;
        }
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotationAnimator.setDuration(1000);
        // The 1300 ms delay equals the sweep duration, so spinning starts once the arc has
        // settled; each turn then takes 1000 ms at constant speed and repeats indefinitely.
        rotationAnimator.setStartDelay(1300);
        LinearInterpolator interpolator=new LinearInterpolator();
        rotationAnimator.setInterpolator(interpolator);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {

        // super runs afterwards, so getVisibility() still returns the old value here. A call with
        // the same value does nothing, and any change that is not to VISIBLE, including INVISIBLE
        // to GONE, runs endAnimation.
        if (getVisibility() != visibility) {
            if (visibility == VISIBLE) {
                startAnimation();
            } else {
                endAnimation();
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animators when the view leaves its window, so the infinite rotation does not
        // keep running on a detached view.
        endAnimation();
        super.onDetachedFromWindow();
    }

}
