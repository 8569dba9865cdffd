/*
 * Animated ring spinner drawn in a fixed 100 by 100 box centred on the origin. Two animators from
 * ArcAnimators update a RingPathTransform (arc start, end and offset as fractions of a turn) and a
 * RingRotation (degrees); onDraw scales the canvas to the bounds, draws an optional full
 * background circle, then draws the foreground arc from those values. mRingRectF is the box inset
 * by half the foreground stroke so the stroke stays inside it, and it is recomputed when the
 * stroke width changes.
 */
package com.zalnotix.ui.widget.progressbar;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;

/**
 * <p>说明：双环加载进度</p>
 */

public class ArcProgressDrawable extends AnimDrawable {

    /**
     * Logical drawing box; onDraw scales it to the real bounds, so stroke widths and ring sizes
     * are in these units.
     */
    private static final RectF RECT_BOUND = new RectF(-50, -50, 50, 50);

    private static final int DEFAULT_ARC_COLOR = 0xFFE6E6E6;

    private static final int DEFAULT_STROKE_WIDTH = 12;

    private static final int INTRINSIC_SIZE = 100;

    // 进度绘制
    private RingPathTransform mRingPathTransform = new RingPathTransform();
    private RingRotation mRingRotation = new RingRotation();
    private Paint mPaint;
    private Paint mBgPaint;
    private Animator[] mAnimators;
    /**
     * Ring box after insetting by half the stroke: with the default stroke of 12 it spans -44 to
     * 44, 88 units across.
     */
    private RectF mRingRectF = new RectF();

    // -1 表示不绘制背景环
    private int mBackgroundArcColor = -1;

    public ArcProgressDrawable() {
        mAnimators = new Animator[]{
                ArcAnimators.createIndeterminate(mRingPathTransform),
                ArcAnimators.createIndeterminateRotation(mRingRotation),
        };
        init();
    }

    public ArcProgressDrawable(int animDuration) {
        // The rotation period is five times the trim period, for example 800 and 4000.
        mAnimators = new Animator[]{
                ArcAnimators.createIndeterminate(mRingPathTransform, animDuration),
                ArcAnimators.createIndeterminateRotation(mRingRotation, animDuration * 5),
        };
        init();
    }

    private void init() {
        setTint(DEFAULT_ARC_COLOR);

        initBgPaint();

        initMainPaint();

        // Has to run after initMainPaint because it reads mPaint's stroke width.
        updateDrawBounds();
    }

    private void initMainPaint() {
        final Paint paint = mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setAlpha(mAlpha);
    }

    private void initBgPaint() {
        final Paint paint = mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
    }

    /**
     * 设置动画过程持续时长
     *
     * @param animDuration 动画时长
     * @param rotDuration  旋转动画时长
     */
    public void setAnimatorDuration(int animDuration, int rotDuration) {
        if (animDuration <= 0) {
            return;
        }

        if (rotDuration <= 0) {
            rotDuration = animDuration * 5;
        }

        // Remembers whether the spinner was active so the new animators can be started in place of
        // the old ones.
        boolean started = isStarted() || isRunning();

        if (started) {
            // The old animators are ended before being replaced, so they stop updating the shared
            // transform and rotation objects.
            stop();
        }

        mAnimators = new Animator[]{
                ArcAnimators.createIndeterminate(mRingPathTransform, animDuration),
                ArcAnimators.createIndeterminateRotation(mRingRotation, rotDuration),
        };

        if (started) {
            start();
        }
    }

    public void setStrokeWidthPercent(float percent) {
        // The percent is taken of the current ring width, not of the 100-unit box, and both paints
        // get the result. For example 0.1 on the default 88 gives 8.8; updateDrawBounds then
        // insets by 4.4, widening the ring to 91.2, so the outcome depends on earlier calls.
        mPaint.setStrokeWidth(mRingRectF.width() * percent);
        mBgPaint.setStrokeWidth(mRingRectF.width() * percent);
        updateDrawBounds();
        invalidateSelf();
    }

    public void setBackgroundArcColor(int color) {
        mBackgroundArcColor = color;
        invalidateSelf();
    }

    public void setStrokeCap(Paint.Cap strokeCap) {
        if (strokeCap == null) {
            mPaint.setStrokeCap(Paint.Cap.SQUARE);
        } else {
            mPaint.setStrokeCap(strokeCap);
        }
        invalidateSelf();
    }

    private void updateDrawBounds() {
        mRingRectF.set(RECT_BOUND);
        float inset = mPaint.getStrokeWidth() / 2;
        mRingRectF.inset(inset, inset);
    }

    @Override
    protected final void onDraw(Canvas canvas, int width, int height) {
        final Paint paint = mPaint;
        final Paint bgPaint = mBgPaint;

        // Scaling first puts the translate below in logical units: with 200 by 200 bounds the
        // scale is 2 and the 50-unit shift moves the origin to the centre at 100 px. Non-square
        // bounds scale each axis separately.
        canvas.scale(width / RECT_BOUND.width(), height / RECT_BOUND.height());
        canvas.translate(RECT_BOUND.width() / 2, RECT_BOUND.height() / 2);

        drawBg(canvas, bgPaint);

        drawRing(canvas, paint);
    }

    private void drawBg(Canvas canvas, Paint bgPaint) {
        // -1 stands for no background ring; any other colour strokes the full circle of the ring
        // box beneath the arc.
        if (mBackgroundArcColor != -1) {
            bgPaint.setColor(mBackgroundArcColor);
            int saveCount = canvas.save();
            canvas.drawCircle(0, 0, mRingRectF.width() / 2, bgPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    private void drawRing(Canvas c, Paint p) {
        p.setColorFilter(getColorFilterForDrawing());

        // Calculate the scale and rotation
        int saveCount = c.save();
        c.rotate(mRingRotation.mRotation);

        // Trim values are fractions of a turn and -90 puts zero at the top: start 0.1, end 0.35
        // and offset 0 give startAngle 36, drawn from -54 degrees with a 90-degree sweep. The
        // 0.1-degree minimum keeps a sliver visible when start and end meet.
        float startTrim = mRingPathTransform.mTrimPathStart + mRingPathTransform.mTrimPathOffset;
        float endTrim = mRingPathTransform.mTrimPathEnd + mRingPathTransform.mTrimPathOffset;
        float startAngle = startTrim * 360f;
        float sweepAngle = Math.max((endTrim - startTrim) * 360f, 0.1f);

        c.drawArc(mRingRectF,
                -90f + startAngle,
                sweepAngle,
                false,
                p);

        c.restoreToCount(saveCount);
    }

    @Override
    protected Animator[] getAnimators() {
        return mAnimators;
    }

    @Override
    public int getIntrinsicHeight() {
        return INTRINSIC_SIZE;
    }

    @Override
    public int getIntrinsicWidth() {
        return INTRINSIC_SIZE;
    }

    /**
     * 旋转动画模型
     */
    private static class RingRotation {
        private float mRotation;

        @Keep
        public void setRotation(float rotation) {
            mRotation = rotation;
        }
    }

    /**
     * 起始结束进度
     */
    private static class RingPathTransform {
        public float mTrimPathStart;
        public float mTrimPathEnd;
        public float mTrimPathOffset;

        @Keep
        public void setTrimPathStart(float trimPathStart) {
            mTrimPathStart = trimPathStart;
        }

        @Keep
        public void setTrimPathEnd(float trimPathEnd) {
            mTrimPathEnd = trimPathEnd;
        }

        @Keep
        public void setTrimPathOffset(float trimPathOffset) {
            mTrimPathOffset = trimPathOffset;
        }
    }
}
