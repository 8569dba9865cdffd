/*
 * Sets a blurred screenshot as the background of a view, or a fallback drawable when no usable
 * bitmap came back.
 */
package com.zalnotix.ui.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public class BlurBackgroundTask extends BlurActivityTask {
    /**
     * Held weakly so the running task does not keep a closed dialog's view alive; if the view has
     * been collected, the result is dropped.
     */
    private WeakReference<View> mRef;
    private Drawable mDefaultBg;

    public BlurBackgroundTask(View blurView, Drawable defaultBg) {
        mRef = new WeakReference<>(blurView);
        mDefaultBg = defaultBg;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        View blurView = mRef.get();
        if (blurView == null)
            return;
        if (bitmap != null && !bitmap.isRecycled()) {
            blurView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            blurView.setBackgroundDrawable(mDefaultBg);
        }
    }
}
