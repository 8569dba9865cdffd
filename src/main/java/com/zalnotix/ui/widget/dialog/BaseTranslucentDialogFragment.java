/*
 * A full-screen, frameless DialogFragment base that also acts as a DialogInterface, so builders
 * can hand the fragment itself to button listeners. Optional cancel and dismiss listeners are
 * stored and called after the framework's own handling.
 */
package com.zalnotix.ui.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.zalnotix.ui.widget.R;

/**
 * 描述: 半透明背景的DialogFragment基类。
 */

public abstract class BaseTranslucentDialogFragment extends DialogFragment implements DialogInterface {
    private OnCancelListener mCancelListener;
    private OnDismissListener mOnDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is created, so that the full-screen theme
        // applies to it.
        setStyle(STYLE_NO_FRAME, R.style.VFullScreenDialog);
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void cancel() {
        // The interface requires cancel(), but here it only dismisses, so it follows the dismiss
        // path.
        Log.w("UISDK:widget", "cancel() and dismiss() in BaseTranslucentDialogFragment are the same!");
        dismiss();
    }
}
