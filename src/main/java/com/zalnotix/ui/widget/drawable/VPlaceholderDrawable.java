/*
 * A drawable that fills its bounds with an optional solid or rounded background color and draws a
 * wrapped drawable on top at a computed size and gravity. Whenever the bounds change,
 * onBoundsChange recomputes the final icon size, and draw then reads that cached size. A
 * non-positive width or height means the icon is drawn at half the bounds. A requested size larger
 * than the bounds is scaled down, keeping its aspect ratio. The constructors and the Builder all
 * end in the five-argument constructor, and the Builder also sets the gravity.
 */
package com.zalnotix.ui.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 带背景的自适应大小的drawable
 */
public class VPlaceholderDrawable extends Drawable {

    private Drawable mDrawable;
    /**
     * Requested icon size; -1 means unset, which selects the half-of-bounds size.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * Size actually drawn, recomputed on every bounds change; it stays 0 until bounds are first
     * set.
     */
    private int mFinalDrawableWidth;
    private int mFinalDrawableHeight;
    /**
     * 0 disables the background entirely.
     */
    private int mBgColor;
    private Paint mPaint;
    private float mBgCornerRadius;
    private final RectF mTempRectF = new RectF();
    private int mGravity = Gravity.CENTER;

    public VPlaceholderDrawable(Drawable placeDrawable, int width, int height, int bgColor, int bgCornerDp) {
        mDrawable = placeDrawable;
        mDrawableWidth = width <= 0 ? -1 : width;
        mDrawableHeight = height <= 0 ? -1 : height;
        // The value is used unchanged as the canvas corner radius, with no density conversion
        // here.
        mBgCornerRadius = bgCornerDp > 0 ? bgCornerDp : 0;
        mBgColor = bgColor;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setBackgroundColor(int color) {
        mBgColor = color;
        invalidateSelf();
    }

    public void setBackgroundCornerRadius(float radius) {
        mBgCornerRadius = (radius > 0) ? radius : 0;
        invalidateSelf();
    }

    public void setGravity(int gravity) {
        // Unlike the background setters, this does not invalidate, so it shows on the next redraw.
        mGravity = gravity;
    }

    public VPlaceholderDrawable(Context context, int placeIcon) {
        this(context, placeIcon, -1, -1);
    }

    public VPlaceholderDrawable(Context context, int placeIcon, int width, int height) {
        this(context, placeIcon, width, height, 0, 0);
    }

    public VPlaceholderDrawable(Context context, int placeIcon, int width, int height, int bgColor, int bgCornerDp) {
        this(context.getResources().getDrawable(placeIcon), width, height, bgColor, bgCornerDp);
    }

    public VPlaceholderDrawable(Drawable placeDrawable) {
        this(placeDrawable, -1, -1);
    }

    public VPlaceholderDrawable(Drawable placeDrawable, int width, int height) {
        this(placeDrawable, width, height, 0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBg(canvas);

        Rect rect = getBounds();
        int left = 0, top = 0;
        int drawableWidth = mFinalDrawableWidth;
        int drawableHeight = mFinalDrawableHeight;
        // Positions are offsets from the canvas origin, not from the bounds' left/top. If a
        // gravity axis matches none of the cases, that offset stays 0. Example: bounds width 300,
        // icon width 100 and CENTER_HORIZONTAL give left (300-100)/2 = 100.
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = 0;
                break;

            case Gravity.RIGHT:
                left = rect.width() - drawableWidth;
                break;

            case Gravity.CENTER_HORIZONTAL:
                left = (rect.width() - drawableWidth) / 2;
                break;
        }
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                top = 0;
                break;

            case Gravity.BOTTOM:
                top = rect.height() - drawableHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                top = (rect.height() - drawableHeight) / 2;
                break;
        }

        // The wrapped drawable's bounds are overwritten on every draw, so bounds set on it from
        // outside do not last.
        mDrawable.setBounds(left, top,
                left + drawableWidth, top + drawableHeight);
        mDrawable.draw(canvas);
    }

    private void drawBg(Canvas canvas) {
        // A color of 0, which is also the default from the shorter constructors, draws no
        // background.
        if (mBgColor != 0) {
            mPaint.setColor(mBgColor);
            Rect rectBounds = getBounds();
            if (mBgCornerRadius <= 0) {
                canvas.drawRect(0, 0, rectBounds.width(), rectBounds.height(), mPaint);
            } else {
                mTempRectF.set(0, 0, rectBounds.width(), rectBounds.height());
                canvas.drawRoundRect(mTempRectF, mBgCornerRadius, mBgCornerRadius, mPaint);
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps the cached final size in step with the new bounds before the next draw.
        calculateDrawableSize();
    }

    private void calculateDrawableSize() {
        Rect rect = getBounds();
        int drawableWidth, drawableHeight;
        // Example of the unset case: bounds 200x120 give a 100x60 icon.
        if (mDrawableWidth <= 0 || mDrawableHeight <= 0) {
            // 不设大小时默认按照一半绘制
            drawableWidth = rect.width() / 2;
            drawableHeight = rect.height() / 2;
        } else if (mDrawableWidth > rect.width() || mDrawableHeight > rect.height()) {
            // 宽高超出时，按照maxRatio缩放到合适大小
            float maxRatio;
            // Example with both sides too large: bounds 100x80 and requested size 200x100 give
            // min(0.5, 0.8) = 0.5, so 100x50. Using one ratio for both sides keeps the aspect
            // ratio.
            if (mDrawableWidth > rect.width() && mDrawableHeight > rect.height()) {
                maxRatio = Math.min(rect.width() / (float) mDrawableWidth,
                        rect.height() / (float) mDrawableHeight);
            } else if (mDrawableWidth > rect.width()) {
                maxRatio = rect.width() / (float) mDrawableWidth;
            } else {
                maxRatio = rect.height() / (float) mDrawableHeight;
            }
            // Floor keeps the result within the bounds after float rounding.
            drawableWidth = (int) Math.floor(mDrawableWidth * maxRatio);
            drawableHeight = (int) Math.floor(mDrawableHeight * maxRatio);
        } else {
            // A size that fits is used as is and is never scaled up.
            drawableWidth = mDrawableWidth;
            drawableHeight = mDrawableHeight;
        }

        mFinalDrawableWidth = drawableWidth;
        mFinalDrawableHeight = drawableHeight;
    }

    /**
     * Alpha is ignored; it reaches neither the icon nor the background paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Color filters are ignored in the same way.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Reports only the wrapped drawable's opacity; the background color is not considered.
        return mDrawable.getOpacity();
    }

    /**
     * Defaults match the shorter constructors: size -1 (half of bounds), no background color,
     * corner 0, centered.
     */
    public static class Builder {
        private Drawable mDrawable;
        private int mWidth = -1;
        private int mHeight = -1;
        private int mBgColor = 0;
        private int mCorner;
        private int mGravity = Gravity.CENTER;

        public Builder() {
        }

        public Builder drawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder drawable(Context context, int drawableRes) {
            mDrawable = context.getResources().getDrawable(drawableRes);
            return this;
        }

        public Builder drawableSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder backgroundCorner(int cornerDp) {
            mCorner = cornerDp;
            return this;
        }

        public Builder backgroundColor(int color) {
            mBgColor = color;
            return this;
        }

        public Builder gravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public VPlaceholderDrawable build() {
            // Gravity is not a constructor argument, so it is applied right after construction.
            VPlaceholderDrawable drawable = new VPlaceholderDrawable(mDrawable, mWidth, mHeight, mBgColor, mCorner);
            drawable.setGravity(mGravity);
            return drawable;
        }
    }

}
