package com.zalnotix.ui.widget.progressbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import com.zalnotix.ui.widget.drawable.ColorDrawableCompat;

/**
 * Draws a background ring, then the foreground drawable cut to the progress arc. The level runs
 * 0..MAX_LEVEL and maps to 0..360 degrees, starting at the top.
 */
public class CircleProgressDrawable extends BaseDrawable {
    private static final float DEFAULT_STROKE_PERCENT = 0.12f;
    private static final int DEFAULT_BG_COLOR = 0xFFE6E6E6;
    private static final int DEFAULT_FG_COLOR = 0xFF00BCD4;

    private static final int MAX_LEVEL = 10000;

    /**
     * Shared by every instance. Each clipOut helper resets it before use, so no rotation carries
     * over between calls.
     */
    private static Matrix sTempMatrix = new Matrix();


    private boolean mIsClockwise = true; // clockwise or anti-clockwise, clockwise is default.
    private boolean mIsRoundHead, mIsRoundTail; // is round head and tail

    /**
     * -1 means not set. Any value <= 0 falls back to the percent width.
     */
    private float mSpecificBgWidth = -1, mSpecificFgWidth = -1; // manually ,special background stroke width OR foreground stroke width
    private float mBgWidthPercent = DEFAULT_STROKE_PERCENT, mFgWidthPercent = DEFAULT_STROKE_PERCENT; // percent of bg stroke width and fg stroke width

    private int mBgColor = DEFAULT_BG_COLOR;
    private Drawable mVisualDrawable = new ColorDrawableCompat(DEFAULT_FG_COLOR); // show this Drawable just in progress area.

    /** Help draw. */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mTempRectF = new RectF();
    private Path mTempPath = new Path();

    /**
     * DST_IN keeps the foreground already in the layer only where the mask bitmap has alpha.
     */
    private final Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Bitmap mMaskBmp; // A bmp cached used for calculating the bitmap of the mask.
    private Canvas mMaskBmpCanvas = new Canvas();


    @Override
    protected void onDraw(Canvas canvas, int drawableWidth, int drawableHeight) {
        // Makes sure the mask matches the current size before both passes use it.
        checkBmp(drawableWidth, drawableHeight);

        drawBg(canvas, drawableWidth, drawableHeight);
        drawFg(canvas, drawableWidth, drawableHeight);
    }

    private void drawBg(Canvas canvas, int drawableWidth, int drawableHeight) {
        final float bgStrokeWidth = getBgStrokeWidth(drawableWidth);
        final float fgStrokeWidth = getFgStrokeWidth(drawableWidth);

        float cx = drawableWidth / 2.f, cy = drawableHeight / 2.f;                            // center of the circle progress.
        // Uses the wider stroke so both rings share one center line and neither spills past the
        // bounds. Example: width 100, strokes 12 and 8 give radius 50 - 6 = 44.
        float radius = cx - Math.max(bgStrokeWidth, fgStrokeWidth) / 2.f;       // (drawable width - stroke width ) / 2

        mPaint.setColor(mBgColor);
        mPaint.setStrokeWidth(bgStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setXfermode(null);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private void drawFg(Canvas canvas, int drawableWidth, int drawableHeight) {
        // The offscreen layer confines the DST_IN mask to the foreground, so the background ring
        // drawn before is left intact.
        int saveCount = canvas.saveLayer(0, 0, drawableWidth, drawableHeight, null, Canvas.ALL_SAVE_FLAG);

        // draw the visual drawable into the layer.
        mVisualDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
        mVisualDrawable.setColorFilter(getColorFilterForDrawing());
        mVisualDrawable.draw(canvas);

        // draw the bitmap of mask progress.
        calculateMaskProgress(drawableWidth, drawableHeight);

        {
            // mask by DST_IN
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setXfermode(mXfermode);
            canvas.drawBitmap(mMaskBmp, 0, 0, mPaint);
        }

        // Composites the masked foreground back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    // Calculate the bitmap of mask, draw to foreground progress.
    private void calculateMaskProgress(int drawableWidth, int drawableHeight) {
        // clear old content, if that exist.
        Bitmap bitmap = mMaskBmp;
        Canvas canvas = mMaskBmpCanvas;
        // The mask bitmap is reused across frames, so the old arc must be cleared first.
        bitmap.eraseColor(Color.TRANSPARENT);

        // setup paint
        mPaint.setStrokeWidth(getFgStrokeWidth(drawableWidth));
        // The mask is ALPHA_8, so only alpha matters. Full alpha lets the foreground show at full
        // strength under the arc.
        mPaint.setAlpha(255);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setXfermode(null);
        mPaint.setStrokeCap(Paint.Cap.BUTT);

        {
            // draw
            drawSingleArcByLevel(mPaint, canvas, drawableWidth, drawableHeight);
        }
    }

    // Draw the progress arc according to the level.
    private void drawSingleArcByLevel(Paint paint, Canvas canvas, int drawableWidth, int drawableHeight) {
        // Same inset as drawBg, so the mask arc lies exactly over the ring.
        float strokeWidth = Math.max(getBgStrokeWidth(drawableWidth), getFgStrokeWidth(drawableWidth));
        float space = strokeWidth / 2.f;

        mTempRectF.set(0, 0, drawableWidth, drawableHeight);
        mTempRectF.inset(space, space);

        // Example: level 2500 gives 0.25, so 90 degrees.
        final float sweepAngle = 360 * getProgress();
        if (mIsRoundHead == mIsRoundTail) {
            // both caps are the same, so one arc starting from the top (270 degrees) is enough.
            // anti-clockwise arcs start at 270 - sweepAngle.
            paint.setStrokeCap(mIsRoundHead ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            if (mIsClockwise) {
                canvas.drawArc(mTempRectF, 270, sweepAngle, false, paint);
            } else {
                // Ends the arc at the top. Example: sweep 90 starts at 180 and runs to 270.
                canvas.drawArc(mTempRectF, 270 - sweepAngle, sweepAngle, false, paint);
            }
        } else {
            // the two caps are different: arcs are drawn with a round cap and the quadrant
            // behind the head is clipped away, so only the tail shows as round.

            if (sweepAngle < 180) { // draw one arc.
                paint.setStrokeCap(Paint.Cap.ROUND);

                // clockwise: the arc lies in the top-right quadrant, clip away the top-left one.
                // anti-clockwise: the arc lies in the top-left quadrant, clip away the top-right one.
                if (mIsClockwise) {
                    canvas.save();
                    // This canvas draws into the mask bitmap, so its size equals the drawable
                    // size.
                    clipOutLeftTop(mTempPath, canvas.getWidth(), canvas.getHeight());
                    canvas.clipPath(mTempPath);

                    canvas.drawArc(mTempRectF, 270, sweepAngle, false, paint);
                    canvas.restore();
                } else {
                    canvas.save();
                    clipOutRightTop(mTempPath, canvas.getWidth(), canvas.getHeight());
                    canvas.clipPath(mTempPath);

                    canvas.drawArc(mTempRectF, 270 - sweepAngle, sweepAngle, false, paint);
                    canvas.restore();
                }
            } else { // draw two arcs, yeah.
                // the first half circle is drawn with butt caps, then the rest with a round cap,
                // clipping away the bottom quadrant behind the start of the second arc.
                if (mIsClockwise) {
                    paint.setStrokeCap(Paint.Cap.BUTT);

                    // First half, from the top down the right side to the bottom, with flat ends.
                    canvas.drawArc(mTempRectF, 270, 180, false, paint);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    // second arc starts at 90 degrees and sweeps sweepAngle - 180 degrees.

                    canvas.save();
                    // Removes the round cap's bulge behind the start at the bottom. The first half
                    // already covers that quadrant, so nothing visible is lost.
                    clipOutRightBottom(mTempPath, canvas.getWidth(), canvas.getHeight());
                    canvas.clipPath(mTempPath);

                    canvas.drawArc(mTempRectF, 90, sweepAngle - 180, false, paint);
                    canvas.restore();
                } else {
                    paint.setStrokeCap(Paint.Cap.BUTT);

                    // Anti-clockwise first half covers the left side, from the bottom up to the
                    // top.
                    canvas.drawArc(mTempRectF, 90, 180, false, paint);
                    paint.setStrokeCap(Paint.Cap.ROUND);

                    // clip the second arc
                    canvas.save();
                    clipOutLeftBottom(mTempPath, canvas.getWidth(), canvas.getHeight());
                    canvas.clipPath(mTempPath);

                    // Starts at 270 - sweep and ends at the bottom. Example: sweep 270 draws
                    // 0..90. The bulge at 90 falls in the bottom-left quadrant, which is clipped.
                    canvas.drawArc(mTempRectF, 270 - sweepAngle, sweepAngle - 180, false, paint);
                    canvas.restore();
                }
            }

        }
    }

    // clip out a area from the top-left
    private static void clipOutLeftTop(Path path, int width, int height) {
        // The path covers everything except the top-left quarter. The other helpers rotate it to
        // exclude a different quarter.
        float centerW = width / 2.f;
        float centerH = height / 2.f;

        path.reset();
        path.moveTo(centerW, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, centerH);
        path.lineTo(centerW, centerH);
        path.close();
    }

    private static void clipOutRightTop(Path path, int width, int height) {
        clipOutLeftTop(path, width, height);
        sTempMatrix.reset();
        // Positive angles rotate clockwise on screen, so 90 moves the excluded quarter to the
        // top-right. 180 gives bottom-right and 270 gives bottom-left.
        sTempMatrix.postRotate(90, width / 2.f, height / 2.f);
        path.transform(sTempMatrix);
    }

    private static void clipOutRightBottom(Path path, int width, int height) {
        clipOutLeftTop(path, width, height);
        sTempMatrix.reset();
        sTempMatrix.postRotate(180, width / 2.f, height / 2.f);
        path.transform(sTempMatrix);
    }

    private static void clipOutLeftBottom(Path path, int width, int height) {
        clipOutLeftTop(path, width, height);
        sTempMatrix.reset();
        sTempMatrix.postRotate(270, width / 2.f, height / 2.f);
        path.transform(sTempMatrix);
    }

    private float getProgress() {
        return getLevel() * 1.f / MAX_LEVEL;
    }

    public void setStrokeWidthPercent(float percent) {
        setBackgroundStrokeWidthPercent(percent);
        setForegroundStrokeWidthPercent(percent);
    }

    public void setBackgroundStrokeWidthPercent(float bgStrokeWidthPercent) {
        this.mBgWidthPercent = bgStrokeWidthPercent;
        invalidateSelf();
    }

    public void setForegroundStrokeWidthPercent(float fgStrokeWidth) {
        this.mFgWidthPercent = fgStrokeWidth;
        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.setBackgroundStrokeWidth(strokeWidth);
        this.setForegroundStrokeWidth(strokeWidth);
    }

    public void setBackgroundStrokeWidth(int bgStrokeWidth) {
        this.mSpecificBgWidth = bgStrokeWidth;
        invalidateSelf();
    }

    public void setForegroundStrokeWidth(int fgStrokeWidth) {
        this.mSpecificFgWidth = fgStrokeWidth;
        invalidateSelf();
    }

    public void setForegroundColor(@ColorInt int color) {
        this.setForegroundDrawable(new ColorDrawableCompat(color));
    }

    public void setForegroundDrawable(Drawable foregroundDrawable) {
        this.mVisualDrawable = foregroundDrawable;
        invalidateSelf();
    }

    public void setBackgroundColor(@ColorInt int bgColor) {
        this.mBgColor = bgColor;
        invalidateSelf();
    }

    public void setClockwise(boolean isClockwise) {
        this.mIsClockwise = isClockwise;
        invalidateSelf();
    }

    public void setRoundTail(boolean isRoundTail) {
        // Turns round heads off, so only the tail can be round. With false, both caps are flat.
        this.mIsRoundHead = false;
        this.mIsRoundTail = isRoundTail;
        invalidateSelf();
    }

    public void setRoundCap(boolean isRoundCap) {
        this.mIsRoundHead = isRoundCap;
        this.mIsRoundTail = isRoundCap;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Reallocates the mask for the new size. Skipped for empty bounds, where Bitmap.createBitmap would throw.
        if (!bounds.isEmpty()) {
            checkBmp(bounds.width(), bounds.height());
        }
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells Drawable the appearance changed.
        return true;
    }

    // check the existence of the bmp, then recycle the bmp. if the drawable bounds is changed, it should be recalculated.
    private void checkBmp(int w, int h) {
        // check size consistency
        if (mMaskBmp != null && (mMaskBmp.getWidth() != w || mMaskBmp.getHeight() != h)) {
            // recycle old bmp.
            if (!mMaskBmp.isRecycled()) {
                mMaskBmp.recycle();
            }

            // to new
            mMaskBmp = null;
        }
        // create a new copy of the bmp.
        if (mMaskBmp == null) {
            // ALPHA_8 stores only coverage, one byte per pixel.
            mMaskBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            mMaskBmpCanvas.setBitmap(mMaskBmp);
        }
    }

    private float getBgStrokeWidth(int drawableWidth) {
        // An explicit width above 0 overrides the percent.
        return mSpecificBgWidth > 0 ? mSpecificBgWidth : getStrokeWidthOfPercent(drawableWidth, mBgWidthPercent);
    }

    private float getFgStrokeWidth(int drawableWidth) {
        return mSpecificFgWidth > 0 ? mSpecificFgWidth : getStrokeWidthOfPercent(drawableWidth, mFgWidthPercent);
    }

    private float getStrokeWidthOfPercent(float drawableWidth, float percent) {
        // Rounds up, then down to an even number so the half stroke is whole pixels. Example: 100
        // * 0.12 = 12 stays 12, while 90 * 0.12 = 10.8 becomes 11, then 10.
        float width = (float) Math.ceil(drawableWidth * percent);
        if (width % 2 != 0) {
            width -= 1;
        }

        return width;
    }
}
