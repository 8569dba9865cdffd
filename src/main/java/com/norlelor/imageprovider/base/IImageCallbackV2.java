package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.exception.ImageProviderException;

/**
 * Result of an image request, called on the main thread. onError reports a canceled request.
 */
public interface IImageCallbackV2 {
    void onSuccess(ImageRequest request, Bitmap bitmap);

    void onFailure(ImageRequest request, Exception e);

    void onError(ImageRequest request, ImageProviderException e);
}
