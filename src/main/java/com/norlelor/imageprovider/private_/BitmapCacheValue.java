package com.norlelor.imageprovider.private_;

/**
 * A cached bitmap. Closing it does nothing: in the Java heap the collector frees the bitmap, and
 * ashmem bitmaps are freed by the releaser of their reference.
 */
public class BitmapCacheValue implements CacheValue {
    private final BitmapModel bitmapModel;

    public BitmapCacheValue(BitmapModel bitmapModel) {
        this.bitmapModel = bitmapModel;
    }

    public BitmapModel getBitmapModel() {
        return bitmapModel;
    }

    @Override
    public void close() {
    }
}
