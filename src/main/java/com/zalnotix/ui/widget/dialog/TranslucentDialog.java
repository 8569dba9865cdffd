/*
 * An AppCompat dialog that uses the full-screen dialog theme unless another theme is given, plus a
 * helper that adds content filling the whole window.
 */
package com.zalnotix.ui.widget.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.widget.R;

/**
 * 半透明背景对话框
 */

public class TranslucentDialog extends AppCompatDialog {
    public TranslucentDialog(Context context) {
        this(context, R.style.VFullScreenDialog);
    }

    public TranslucentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void addContentView(View view) {
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
