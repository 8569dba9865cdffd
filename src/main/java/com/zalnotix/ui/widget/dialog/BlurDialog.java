/*
 * A translucent dialog whose window background becomes a blurred capture of the activity it was
 * built for. Each onStart launches a fresh BlurBackgroundTask on the decor view. If the activity
 * has been collected, the default drawable is set directly instead.
 */
package com.zalnotix.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * 模糊背景对话框
 */
public class BlurDialog extends TranslucentDialog {
    private static final int DEFAULT_BG_COLOR = Color.argb(0xCC, 0x00, 0x00, 0x00);
    /**
     * Weak, so the dialog does not keep the activity alive; the reference is read again on every
     * start.
     */
    private WeakReference<Activity> mActivityRef;
    private Drawable mDefaultDrawable;

    public BlurDialog(Activity acitvity) {
        super(acitvity);
        mActivityRef = new WeakReference<Activity>(acitvity);
    }

    public void setDefaultBackgroundDrawable(Drawable backgroundDrawable) {
        mDefaultDrawable = backgroundDrawable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getWindow() == null || getWindow().getDecorView() == null)
            return;
        if (mActivityRef.get() != null) {
            new BlurBackgroundTask(getWindow().getDecorView(), getDefaultDrawable())
                    .execute(new Activity[]{mActivityRef.get()});
        } else {
            getWindow().getDecorView().setBackgroundDrawable(getDefaultDrawable());
        }
    }

    private Drawable getDefaultDrawable() {
        return mDefaultDrawable == null ? new ColorDrawable(DEFAULT_BG_COLOR) : mDefaultDrawable;
    }
}
