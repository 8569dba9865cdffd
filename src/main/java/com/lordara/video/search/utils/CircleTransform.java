/*
 * Glide bitmap transformation that fits the source to the requested output size and paints it
 * through a shader into a pooled bitmap as a rounded rectangle whose corner radius is half the
 * shorter side, so square targets come out as circles. With centerCrop set, fitting goes through
 * scaleToFill and cropAndScale, which keep the top edge; otherwise ThumbnailUtils.extractThumbnail
 * makes a centred crop. The centerCrop flag also feeds equals, hashCode and the disk cache key, so
 * the two variants are cached apart.
 */
package com.lordara.video.search.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransform extends BitmapTransformation {
    /**
     * Class-name bytes computed once and written into every disk cache key; they use the platform
     * default charset.
     */
    private static final byte[] cacheKeyBytes = CircleTransform.class.getName().getBytes();

    private boolean centerCrop;

    public CircleTransform() {
        this(false);
    }

    public CircleTransform(boolean needCrop) {
        centerCrop = needCrop;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        int r = size / 2;

        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Bitmap source = centerCrop ? scaleToFill(toTransform, outWidth, outHeight) : ThumbnailUtils.extractThumbnail(toTransform, outWidth, outHeight);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP repeats the edge pixels wherever the source does not cover the output rectangle.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, outWidth, outHeight);
        // The radius r is half the shorter side. For 200x100 output r=50, which gives a pill with
        // semicircular ends. For 100x100 output it gives a full circle.
        canvas.drawRoundRect(rect, r, r, paint);
        return result;
    }

    /**
     * Scales toCrop so its limiting side matches the target, then cuts a width x height region
     * centred horizontally at y=0. A factor between 0.9 and 1 is skipped, so a slightly larger
     * source is cropped unscaled. Example: 400x300 into 200x200 is wider than the target, so
     * scaleY is about 0.67, giving about 267x200, cropped from x about 33.
     */
    private Bitmap cropAndScale(Matrix transform, Bitmap toCrop, int width, int height, boolean recycleToCrop) {
        Bitmap result = toCrop;
        final float scaleX = width / (float) toCrop.getWidth();
        final float scaleY = height / (float) toCrop.getHeight();
        Matrix m = null;
        if (toCrop.getWidth() / (float) toCrop.getHeight() > width / (float) height) {
            if (scaleY < 0.9f || scaleY > 1f) {
                m = transform;
                m.setScale(scaleY, scaleY);
            }
        } else {
            if (scaleX < 0.9f || scaleX > 1f) {
                m = transform;
                m.setScale(scaleX, scaleX);
            }
        }
        if (m != null) {
            result = Bitmap.createBitmap(toCrop, 0, 0, toCrop.getWidth(), toCrop.getHeight(), m, true /*filter*/);
        }
        // The caller's bitmap is recycled only when the caller asked for that and a scaled copy
        // has replaced it.
        if (recycleToCrop && result != toCrop) {
            toCrop.recycle();
        }
        // Horizontally centred crop from the top edge
        Bitmap cropped = Bitmap.createBitmap(result, Math.max(0, result.getWidth() - width) / 2, 0, width, height);
        // Bitmap.createBitmap can hand back its input, so the intermediate is recycled only when
        // the crop is a new bitmap and the intermediate is a scaled copy or belongs to the caller.
        if (cropped != result && (recycleToCrop || result != toCrop)) {
            result.recycle();
        }
        return cropped;
    }

    private Bitmap scaleToFill(Bitmap originBitmap, int width, int height) {
        // A null source gives a null result.
        if (originBitmap == null) return null;
        float scale;
        if (originBitmap.getWidth() < originBitmap.getHeight()) {
            scale = width / (float) originBitmap.getWidth();
        } else {
            scale = height / (float) originBitmap.getHeight();
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // Passing false leaves toTransform unrecycled, since Glide owns that bitmap.
        return cropAndScale(matrix, originBitmap, width, height, false);
    }

    /**
     * Instances are equal when their centerCrop matches. hashCode and updateDiskCacheKey
     * include it too, and all three must stay consistent for Glide's caches.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform && ((CircleTransform) o).centerCrop == centerCrop;
    }

    @Override
    public int hashCode() {
        return CircleTransform.class.getName().hashCode() + (centerCrop ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        if (centerCrop) messageDigest.update((byte) 1);
    }
}
