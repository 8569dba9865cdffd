/*
 * Gives a translucent dialog fragment a blurred copy of the host activity as the background of its
 * root view. Once the activity is created, a BlurBackgroundTask captures and blurs the screen off
 * the main thread and sets the result on the view. The default drawable is used instead when no
 * activity is attached or blurring yields nothing.
 */
package com.zalnotix.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * 描述: 使用模糊背景的DialogFragment基类。
 */

public abstract class BaseBlurDialogFragment extends BaseTranslucentDialogFragment {
    private static final int DEFAULT_BG_COLOR = Color.argb(0xCC, 0x00, 0x00, 0x00);
    private Drawable mDefaultDrawable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() == null)
            return;
        if (getActivity() != null) {
            new BlurBackgroundTask(getView(), getDefaultDrawable()).execute(new Activity[]{getActivity()});
        } else {
            getView().setBackgroundDrawable(getDefaultDrawable());
        }
    }

    public void setDefaultBackgroundDrawable(Drawable backgroundDrawable) {
        mDefaultDrawable = backgroundDrawable;
    }

    private Drawable getDefaultDrawable() {
        // Unless a drawable was set, each call makes a new semi-opaque black ColorDrawable.
        return mDefaultDrawable == null ? new ColorDrawable(DEFAULT_BG_COLOR) : mDefaultDrawable;
    }
}
