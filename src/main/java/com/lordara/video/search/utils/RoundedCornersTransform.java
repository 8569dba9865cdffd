/*
 * A Glide bitmap transformation that center-crops the source to the requested size and paints it
 * into a pooled bitmap shaped as a rounded rectangle of the configured radius. equals, hashCode
 * and updateDiskCacheKey all derive from the same fixed id and the radius, so Glide's memory and
 * disk caches keep one entry per radius.
 */
package com.lordara.video.search.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    private float radius;

    /**
     * Fixed id bytes written into the disk cache key. The string matches the one hashed in
     * hashCode.
     */
    private static final byte[] idBytes = "com.lordara.video.search.utils.RoundTransform".getBytes();

    public RoundedCornersTransform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                       int outHeight) {
        // The result comes from Glide's pool at the output size. This method draws only inside the
        // rounded rectangle, not in the corners outside it.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Border cutting
        Bitmap outBitmap = ThumbnailUtils.extractThumbnail(toTransform, outWidth, outHeight);
        // Draw the bitmap to represent the rounded rectangle
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Filling a round rect with a bitmap shader clips the image to the rounded shape. The
        // cropped bitmap is exactly outWidth by outHeight, so it lines up with the rectangle at
        // the origin.
        paint.setShader(new BitmapShader(outBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The same radius is used on both axes, giving circular corners. A radius of half the
        // shorter side yields a pill or a circle.
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when their radius matches, so Glide caches each radius
        // separately.
        return o instanceof RoundedCornersTransform
                && Float.compare(((RoundedCornersTransform) o).radius, radius) == 0;
    }

    @Override
    public int hashCode() {
        // floatToIntBits keeps 0.0f and -0.0f apart, which matches Float.compare in equals.
        return "com.lordara.video.search.utils.RoundTransform".hashCode() * 31
                + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key holds the fixed id bytes and the radius, consistent with equals and hashCode.
        messageDigest.update(idBytes);
        // The radius is added as its 4 big-endian IEEE bytes. For example, 8f adds 41 00 00 00.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

}
