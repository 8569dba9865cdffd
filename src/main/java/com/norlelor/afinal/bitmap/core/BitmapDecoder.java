package com.norlelor.afinal.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.util.ImageLog;

/**
 * Decodes encoded image bytes, subsampled by powers of two while both sides stay at least the
 * target size. Returns null when the bytes cannot be decoded.
 */
public class BitmapDecoder {
    private static final String TAG = "ImageProvider/BitmapDecoder";

    /**
     * Decodes into the Java heap as a mutable bitmap, reusing a pooled bitmap when one fits.
     */
    public static BitmapModel decodeSampledBitmapFromByteArray(byte[] data, int offset, int length, int reqWidth, int reqHeight, ImageRequest request) {
        BitmapFactory.Options options = boundsOptions(data, offset, length, reqWidth, reqHeight);
        options.inMutable = true;
        LruBitmapPoolImpl pool = LruBitmapPoolImpl.get();
        if (pool != null) {
            options.inBitmap = pool.getBitmap(options);
        }
        Bitmap bitmap;
        try {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
            } catch (IllegalArgumentException e) {
                // the pooled bitmap did not fit after all
                options.inBitmap = null;
                bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
            }
        } catch (OutOfMemoryError e) {
            ImageLog.error(TAG, "decode out of memory, url=" + request.getUrl(), e);
            return null;
        }
        return bitmap == null ? null : new BitmapModel(bitmap, request.getUrl(), bitmap.isMutable());
    }

    /**
     * Decodes as a purgeable bitmap, whose pixels live in ashmem, and counts it.
     */
    @SuppressWarnings("deprecation")
    public static BitmapModel decodeByteArrayInAshmem(byte[] data, int offset, int length, int reqWidth, int reqHeight, ImageRequest request) {
        BitmapFactory.Options options = boundsOptions(data, offset, length, reqWidth, reqHeight);
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
        } catch (OutOfMemoryError e) {
            ImageLog.error(TAG, "decode out of memory, url=" + request.getUrl(), e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        BitmapModel bitmapModel = new BitmapModel(bitmap, request.getUrl(), false);
        BitmapCounter.getInstance().increase(bitmapModel);
        return bitmapModel;
    }

    private static BitmapFactory.Options boundsOptions(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }
}
