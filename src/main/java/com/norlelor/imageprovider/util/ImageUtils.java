package com.norlelor.imageprovider.util;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.ImageRequest;

public class ImageUtils {

    /**
     * Scales the bitmap to exactly width x height; a bitmap of that size is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, String url) {
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            ImageLog.error("ImageProvider/ImageUtils", "scaleBitmap out of memory, url=" + url, e);
            return bitmap;
        }
    }

    /**
     * One memory entry per url, target size and scale type, since each gives another bitmap.
     */
    public static String generateMemoryCacheKey(ImageRequest request) {
        return request.getUrl() + "#" + request.getTargetWidth() + "x" + request.getTargetHeight() + "#" + request.getScaleType();
    }
}
