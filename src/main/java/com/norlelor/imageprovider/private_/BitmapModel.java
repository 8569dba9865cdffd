package com.norlelor.imageprovider.private_;

import android.graphics.Bitmap;

/**
 * A decoded bitmap with the url it came from. A canceled model carries no bitmap; a recyclable
 * one may have its memory reused by later decodes once it leaves the memory cache.
 */
public class BitmapModel {
    private Bitmap bitmap;
    private String url;
    private boolean recyclable;
    private final boolean canceled;

    public BitmapModel(boolean canceled) {
        this.canceled = canceled;
    }

    public BitmapModel(Bitmap bitmap, String url, boolean recyclable) {
        this(false);
        this.bitmap = bitmap;
        this.url = url;
        this.recyclable = recyclable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isRecyclable() {
        return recyclable;
    }
}
