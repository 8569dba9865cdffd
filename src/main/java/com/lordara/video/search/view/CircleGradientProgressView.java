/*
 * Draws a circular progress indicator with three layers: a grey ring, a translucent dark disc of
 * the same radius, and an arc stroked with a blue sweep gradient that starts at 12 o'clock and
 * grows clockwise. onMeasure takes the smaller side as the square size. On the first pass only, it
 * builds the gradient shader and the arc bounds from that size, so onDraw relies on a measure pass
 * having happened. setProgress turns a percentage into the arc angle and requests a redraw.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutRadio;

public class CircleGradientProgressView extends View {

    /**
     * Shared by the ring and the progress arc, so the arc lies exactly on the ring's circle.
     */
    private int strokeWidth = LayoutRadio.rWidthOf(7);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Arc length in degrees, derived from the progress value in setProgress.
     */
    private int sweepAngle;
    private int size;
    private RectF arcRect;
    private Paint ringPaint;
    private Paint backgroundPaint;

    public CircleGradientProgressView(Context context) {
        this(context, null);
    }

    public CircleGradientProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        arcRect = new RectF(0, 0, 0, 0);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#9B9B9B"));

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.parseColor("#80000000"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The square side is the smaller of measured width and height, so the circle fits either
        // way; e.g. 200x150 gives 150.
        size = getMeasuredWidth() >= getMeasuredHeight() ? getMeasuredHeight() : getMeasuredWidth();
        applyGradientShader();
        updateArcRect();
    }

    private void updateArcRect() {
        // The bounds are set only once. They are inset by strokeWidth on every side, giving the
        // same radius (size / 2 - strokeWidth) as the circles drawn in onDraw, so the arc traces
        // the ring. Later measures with a different size keep these first bounds.
        if (arcRect.bottom == 0) {
            arcRect.top = strokeWidth;
            arcRect.left = strokeWidth;
            arcRect.right = size - strokeWidth;
            arcRect.bottom = size - strokeWidth;
        }
    }

    private void applyGradientShader() {
        // Built once, centred on the first measured square. The first and last colours are equal,
        // so the gradient has no visible seam where the sweep wraps around.
        if (progressPaint.getShader() == null) {
            SweepGradient sweepGradient = new SweepGradient(size / 2, size / 2,
                    new int[]{Color.parseColor("#1289F4"), Color.parseColor("#BDEBF3"),
                            Color.parseColor("#B9EAF3"), Color.parseColor("#0883F5"), Color.parseColor("#1289F4")}, null);
            progressPaint.setShader(sweepGradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw ring
        canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth, ringPaint);

        // draw background
        canvas.drawCircle(size / 2, size / 2, size / 2 - strokeWidth, backgroundPaint);

        // Starts at -90 degrees, the top, and sweeps clockwise. With useCenter false, only the
        // stroked arc is drawn, not a filled wedge.
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
    }

    public void setProgress(int progress) {
        double value = progress;
        // Maps 0..100 onto 0..360 degrees; e.g. 25 gives 90, a quarter circle. The value is not
        // clamped to that range.
        sweepAngle = (int) (value * 3.6);
        invalidate();
    }
}
