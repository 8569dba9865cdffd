/*
 * Pairs a bitmap with the reference that keeps its cache value alive, and registers itself in
 * BitmapHolder under the caller's context as soon as it is built. The holder later calls
 * removeReference to close that reference.
 */
package com.norlelor.imageprovider.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.misc.BitmapHolder;
import com.norlelor.imageprovider.private_.BitmapModel;
import com.norlelor.imageprovider.private_.CacheValue;
import com.norlelor.imageprovider.private_.CloseableReference;

import java.lang.ref.WeakReference;

/**
 * A bitmap handed to a caller with the reference that keeps it alive. It is registered with
 * BitmapHolder, which closes the reference when the caller's context goes away.
 */
public class BitmapModelBean {
    private final BitmapModel bitmapModel;
    private CloseableReference<CacheValue> reference;
    private final int contextHashCode;

    public BitmapModelBean(BitmapModel bitmapModel, CloseableReference<CacheValue> reference, WeakReference<Context> contextWeakReference) {
        this.bitmapModel = bitmapModel;
        this.reference = reference;
        Context context = contextWeakReference != null ? contextWeakReference.get() : null;
        // The value is -1 when no context was given or it has already been collected.
        this.contextHashCode = context != null ? context.hashCode() : -1;
        // Registration happens here with the possibly null context and the bitmap, which is null
        // when there is no model.
        BitmapHolder.getInstance().add(context, getBitmap(), this);
    }

    public Bitmap getBitmap() {
        return bitmapModel != null ? bitmapModel.getBitmap() : null;
    }

    public BitmapModel getBitmapModel() {
        return bitmapModel;
    }

    public int getContextHashCode() {
        return contextHashCode;
    }

    /**
     * Synchronized so that two callers cannot both close the reference; after the first call the
     * field is null.
     */
    public synchronized void removeReference() {
        CloseableReference.closeQuietly(reference);
        reference = null;
    }
}
