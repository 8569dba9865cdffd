/*
 * Blurs the on-screen pixels behind a rectangle of a view, doing the heavy work off the UI thread.
 * onPreExecute runs on the main thread and snapshots the whole root view into a bitmap.
 * doInBackground then maps the rectangle into root coordinates, crops that area, frees the
 * snapshot and returns a blurred drawable. It returns null if the view is gone or detached, or if
 * any step throws. The view is held weakly, so a pending task does not keep it alive.
 */
package com.zalnotix.ui.widget.keyboard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.utils.VBlurUtils;
import com.zalnotix.ui.utils.VImageUtils;

import java.lang.ref.WeakReference;

public class KBBlurViewTask extends AsyncTask<Void, Void, Drawable> {

    private static final int BLUR_RADIUS = 10;

    private WeakReference<View> mLayoutWeakRef;
    private Bitmap mOriginBitmap;
    private Rect mBlurRect;

    public KBBlurViewTask(View layout, Rect blurRect) {
        this.mLayoutWeakRef = new WeakReference<>(layout);
        // Copied because offsetDescendantRectToMyCoords later shifts this Rect in place; the
        // caller's Rect is left untouched.
        this.mBlurRect = new Rect(blurRect);
    }

    @Override
    protected void onPreExecute() {
        View layout = mLayoutWeakRef.get();
        if (layout == null || !ViewCompat.isAttachedToWindow(layout)) {
            return;
        }

        View layoutRoot = layout.getRootView();
        if (layoutRoot == null) {
            return;
        }
        // Left null when the view is missing or detached, which makes doInBackground return null.
        mOriginBitmap = VImageUtils.view2Bitmap(layoutRoot);
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        try {
            View layout = mLayoutWeakRef.get();
            if (layout == null || !ViewCompat.isAttachedToWindow(layout)) {
                return null;
            }
            //裁取相等大小的位图，作为模糊处理的bitmap对象
            if (mOriginBitmap != null) {
                ViewGroup rootView = (ViewGroup) layout.getRootView();
                if (rootView == null) {
                    return null;
                }
                // The Rect starts in the layout's own coordinates and is shifted into the root's.
                // For example, (10,20,110,70) in a layout placed at (0,300) becomes
                // (10,320,110,370), which gives a 100x50 crop.
                rootView.offsetDescendantRectToMyCoords(layout, mBlurRect);
                Bitmap clipBitmap = Bitmap.createBitmap(
                        mOriginBitmap, mBlurRect.left, mBlurRect.top, mBlurRect.width(), mBlurRect.height());
                //裁剪完后即可回收原位图对象，以此减少内存占用
                if (!mOriginBitmap.isRecycled()) {
                    mOriginBitmap.recycle();
                    mOriginBitmap = null;
                }

                Bitmap blurred = VBlurUtils.blur(clipBitmap, BLUR_RADIUS);
                clipBitmap.recycle();
                return new BitmapDrawable(blurred);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

}
