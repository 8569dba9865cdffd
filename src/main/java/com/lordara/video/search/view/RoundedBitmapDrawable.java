/*
 * Paints a solid-colour background shape and then a bitmap centred on it at a requested size. The
 * background is a rounded rectangle whose four corners can each be kept round or squared off by a
 * bit flag, or, in circle mode, a circle inscribed in the bounds. Bounds changes recompute the
 * background rectangle and the bitmap's destination, and draw paints background, corner patches,
 * then bitmap, in that order.
 */
package com.lordara.video.search.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    /**
     *          flags 中置位的角保持圆角，其余角被直角覆盖
     *         --1------2--
     *         |         |
     *         |         |
     *         --4------8--
     */
    private int cornerFlags = 0;
    /**
     * Set only by the circle constructors; when true, onBoundsChange overwrites cornerRadius and
     * draw skips the corner patches.
     */
    private boolean circle;
    private Paint paint;
    private int color;
    /**
     * Area of the background fill; equals the bounds, or the centred square in circle mode.
     */
    private RectF contentRect;

    private Bitmap bitmap;
    /**
     * Where the bitmap lands; centred in the bounds at bitmapWidth by bitmapHeight.
     */
    private Rect dstRect;
    private Rect srcRect;
    private Paint bitmapPaint;

    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Background corner radius in pixels; in circle mode it is replaced with half the shorter side
     * on each bounds change.
     */
    private int cornerRadius;

    public RoundedBitmapDrawable(int color, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int cornerFlags, int cornerRadius) {
        init(color, bitmap, bitmapWidth, bitmapHeight);
        this.cornerFlags = cornerFlags;
        this.cornerRadius = cornerRadius;
    }

    public RoundedBitmapDrawable(int color, Bitmap bitmap, int bitmapWidth, int bitmapHeight, boolean circle) {
        init(color, bitmap, bitmapWidth, bitmapHeight);
        this.circle = circle;
    }

    public RoundedBitmapDrawable(int color, Bitmap bitmap) {
        // The four-int signature resolves to the (color, bitmap, cornerFlags, cornerRadius)
        // constructor, so the bitmap keeps its own size and the background is a plain rectangle
        // with flags 0 and radius 0.
        this(color, bitmap, 0, 0);
    }

    public RoundedBitmapDrawable(int color, Bitmap bitmap, boolean circle) {
        // bitmap must be non-null here, since its width and height are read before delegation.
        this(color, bitmap, bitmap.getWidth(), bitmap.getHeight(), circle);
    }

    public RoundedBitmapDrawable(int color, Bitmap bitmap, int cornerFlags, int cornerRadius) {
        this(color, bitmap, bitmap.getWidth(), bitmap.getHeight(), cornerFlags, cornerRadius);
    }

    private void init(int color, Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        contentRect = new RectF();

        this.bitmap = bitmap;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;

        dstRect = new Rect();
        // The whole bitmap is the source; any stretching to dstRect comes from the size
        // difference.
        srcRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filtering smooths the bitmap when dstRect's size differs from the bitmap's own.
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        contentRect.set(bounds);
        // Half the leftover space on each side. With bounds 300 wide and bitmapWidth 200, dx is 50
        // and the bitmap spans left+50 to right-50. A bitmap larger than the bounds gives a
        // negative dx and overflows them; an odd difference such as 301 against 200 gives dx 50
        // and a 201 px wide destination.
        int dx = (bounds.width()-bitmapWidth)/2;
        int dy = (bounds.height()-bitmapHeight)/2;
        dstRect.set(bounds.left + dx, bounds.top + dy, bounds.right - dx, bounds.bottom - dy);

        // Insets the longer side to a centred square. Bounds 300x200 give a horizontal inset of 50
        // and vertical inset of 0, so contentRect becomes 200x200 and the radius 100.
        if (circle) {
            int border = Math.min(bounds.width(), bounds.height());
            border = (bounds.width()-border)/2;
            int border2 = Math.min(bounds.width(), bounds.height());
            border2 = (bounds.height()-border2)/2;
            contentRect.set(bounds.left + border, bounds.top + border2, bounds.right - border, bounds.bottom - border2);
            cornerRadius = Math.min(bounds.width(), bounds.height())/2;
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // With a radius of 0 this is a plain filled rectangle.
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);

        if (cornerRadius > 0 && !circle) {
            // XOR with 0xf flips the four corner bits, so set bits now mark corners to square off;
            // flags 0x3 keep both top corners round and give 0xc, covering bottom-left and
            // bottom-right.
            int temp = cornerFlags^0xf;
            if ((temp & 0x1) != 0) {
                drawTopLeftCorner(canvas, paint, cornerRadius);
            }
            if ((temp & 0x2) != 0) {
                drawTopRightCorner(canvas, paint, cornerRadius, (int) contentRect.width());
            }
            if ((temp & 0x4) != 0) {
                drawBottomLeftCorner(canvas, paint, cornerRadius, (int) contentRect.height());
            }
            if ((temp & 0x8) != 0) {
                drawBottomRightCorner(canvas, paint, cornerRadius, (int) contentRect.width(), (int) contentRect.height());
            }
        }

        // Drawn last so the bitmap sits over the background and corner patches.
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
    }

    /**
     * Each corner patch is a radius-sized square in the background colour, placed from the canvas
     * origin using contentRect's width and height, so it meets the rounded corner when the bounds
     * start at 0,0.
     */
    private static void drawTopLeftCorner(Canvas canvas, Paint paint, int cornerRadius) {
        canvas.drawRect(new Rect(0, 0, cornerRadius, cornerRadius), paint);
    }

    private static void drawTopRightCorner(Canvas canvas, Paint paint, int cornerRadius, int width) {
        canvas.drawRect(new Rect(width - cornerRadius, 0, width, cornerRadius), paint);
    }

    private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int cornerRadius, int height) {
        canvas.drawRect(new Rect(0, height - cornerRadius, cornerRadius, height), paint);
    }

    private static void drawBottomRightCorner(Canvas canvas, Paint paint, int cornerRadius, int width, int height) {
        canvas.drawRect(new Rect(width - cornerRadius, height - cornerRadius, width, height), paint);
    }

    @Override
    public void setAlpha(int i) {
        // Only the background paint takes the alpha and colour filter; bitmapPaint keeps its own.
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
