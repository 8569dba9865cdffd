/*
 * Draws a download progress dial made of three layers: a background bitmap scaled to the view, up
 * to twelve indicator bitmaps rotated in 30-degree steps about the center, and the percentage as
 * centered white text. init loads both images once. onMeasure fits the images and the text size to
 * the measured size, and onDraw paints the layers in that order. updateProgress stores a 0–100
 * value and requests a redraw.
 */
package com.lordara.base.version.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.base.R;

/**
 * 下载进度view
 */
public class VProgressView extends View {
    //原始background的宽、高
    private int mBackgroundWidth;
    private int mBackgroundHeight;
    /**
     * The raw indicator size is scaled in onMeasure by the same ratios as the background.
     */
    private int mIndicatorRawWidth;
    private int mIndicatorRawHeight;
    private Bitmap mBackground;
    private Bitmap mIndicator;
    //缩放比
    private float mScaleRadio;
    //View测量后的宽、高
    private int mViewWidth;
    private int mViewHeight;
    private Paint mTextPaint;
    private Rect mRect = new Rect();
    /**
     * Percent value kept within 0–100 by updateProgress; it starts at 0.
     */
    private int progress;

    public VProgressView(Context context) {
        super(context);
        init();
    }

    public VProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        Drawable backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_version_progress_bg);
        Drawable indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_version_progress_indicator);
        // Both drawables are cast to BitmapDrawable, so the resources must be bitmaps. A null
        // drawable leaves its sizes at 0 and its bitmap null.
        if (backgroundDrawable != null) {
            mBackgroundWidth = backgroundDrawable.getIntrinsicWidth();
            mBackgroundHeight = backgroundDrawable.getIntrinsicHeight();
            mBackground = ((BitmapDrawable) backgroundDrawable).getBitmap();
        }
        if (indicatorDrawable != null) {
            mIndicatorRawWidth = indicatorDrawable.getIntrinsicWidth();
            mIndicatorRawHeight = indicatorDrawable.getIntrinsicHeight();
            mIndicator = ((BitmapDrawable) indicatorDrawable).getBitmap();
        }

        mTextPaint = new Paint();
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Size follows the background's intrinsic size within the spec. The scale ratio is
        // height-based: a 100 px-high background measured at 150 px gives 1.5, and text size 30 ×
        // 1.5 = 45.
        mViewWidth = measureDimension(mBackgroundWidth, widthMeasureSpec);
        mViewHeight = measureDimension(mBackgroundHeight, heightMeasureSpec);
        //计算View的宽高缩放比
        mScaleRadio = mViewHeight * 1.0f / mBackgroundHeight;

        // The scaled bitmap replaces the field, so each later measure rescales the already scaled
        // bitmap.
        mBackground = Bitmap.createScaledBitmap(mBackground, mViewWidth, mViewHeight, false);
        // Width scales by the width ratio and height by the height ratio. A raw 20×40 indicator on
        // a 200×100 background measured at 300×150 becomes 30×60.
        int indicatorWidth = (int) (mIndicatorRawWidth * (mViewWidth * 1.0f / mBackgroundWidth));
        int indicatorHeight = (int) (mIndicatorRawHeight * (mViewHeight * 1.0f / mBackgroundHeight));
        mIndicator = Bitmap.createScaledBitmap(mIndicator, indicatorWidth, indicatorHeight, false);

        mTextPaint.setTextSize(30 * mScaleRadio);
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * With a default of 200: UNSPECIFIED gives 200, AT_MOST 150 gives 150, and EXACTLY 300 (or any
     * other mode) gives 300.
     */
    protected int measureDimension(int defaultSize, int measureSpec) {
        int result;
        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /************************绘制背景*****************************/
        canvas.save();

        drawBackground(canvas);
        /************************绘制指示器*****************************/
        drawIndicator(canvas);

        /************************绘制文字*****************************/
        drawText(canvas);

    }

    private void drawText(Canvas canvas) {
        getDrawingRect(mRect);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // fontMetrics.top is negative, so this baseline puts the midpoint between top and bottom
        // at the rect's vertical center.
        int y = (int) ((mRect.bottom + mRect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(progress + "%", mRect.centerX(), y, mTextPaint);
    }

    private void drawIndicator(Canvas canvas) {
        // Twelve slots cover 360 degrees at 30 each. The count rounds down, so 50% gives 6, 8%
        // gives 0, and only 100% fills all 12.
        int indicatorSize = (int) Math.floor(progress * 12.0 / 100);
        for (int i = 0; i < indicatorSize; i++) {
            canvas.save();
            canvas.rotate(i * 30, mViewWidth * 1.0f / 2, mViewHeight * 1.0f / 2);
            // Before the rotation about the view center, each indicator's top-left corner sits at
            // the horizontal center, 4 scaled px above the top edge.
            canvas.drawBitmap(mIndicator, mViewWidth * 1.0f / 2, -4 * mScaleRadio, null);
            canvas.restore();
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawBitmap(mBackground, 0, 0, null);
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress) {
        // Out-of-range values are ignored and keep the previous progress; for example, 101 leaves
        // the dial unchanged.
        if (progress < 0 || progress > 100) return;
        this.progress = progress;
        invalidate();
    }

}
