/*
 * Requests are compared by url, target size and scale type, so two requests for the same image and
 * size are equal. Stopping is signalled through two volatile flags that other threads read.
 */
package com.norlelor.imageprovider.base;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * One image to load: its url and the size to show it at. A target of 0 keeps the decoded size.
 * A stopped request that should be killed is dropped wherever the loader checks.
 */
public class ImageRequest {

    public enum ScaleType {
        /** Scaled to exactly the target size. */
        FIT_XY,
        /** Kept at its decoded size. */
        NO_CROP
    }

    private final String url;
    private final int targetWidth;
    private final int targetHeight;
    private final ScaleType scaleType;
    /**
     * Held weakly so that a pending request does not keep its context alive.
     */
    private final WeakReference<Context> contextWeakReference;
    private volatile boolean stopFlag;
    private volatile boolean shouldBeKilled;

    public ImageRequest(Context context, String url, int targetWidth, int targetHeight, ScaleType scaleType) {
        this.contextWeakReference = new WeakReference<Context>(context);
        this.url = url;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.scaleType = scaleType;
    }

    public static boolean checkRequestValid(ImageRequest request) {
        // A null request, or one with a null or empty url, is invalid.
        return request != null && !TextUtils.isEmpty(request.getUrl());
    }

    public String getUrl() {
        return url;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public WeakReference<Context> getContextWeakReference() {
        return contextWeakReference;
    }

    public boolean getStopFlag() {
        return stopFlag;
    }

    public boolean getShouldBeKilled() {
        return shouldBeKilled;
    }

    /**
     * shouldBeKilled is written before the volatile write of stopFlag, so a thread that reads
     * stopFlag as true and then reads shouldBeKilled sees the value set by this call.
     */
    public void stop(boolean shouldBeKilled) {
        this.shouldBeKilled = shouldBeKilled;
        this.stopFlag = true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageRequest)) {
            return false;
        }
        ImageRequest r = (ImageRequest) o;
        // TextUtils.equals treats two null urls as equal.
        return TextUtils.equals(url, r.url) && targetWidth == r.targetWidth && targetHeight == r.targetHeight
                && scaleType == r.scaleType;
    }

    @Override
    public int hashCode() {
        // Leaves out scaleType but uses every other field equals compares, so equal requests hash
        // alike. For a url hash h at 100x50 the result is h*31 + 1700 + 50, with int overflow
        // wrapping.
        return (url == null ? 0 : url.hashCode()) * 31 + targetWidth * 17 + targetHeight;
    }

    @Override
    public String toString() {
        return "ImageRequest{url=" + url + ", " + targetWidth + "x" + targetHeight + ", " + scaleType + "}";
    }
}
