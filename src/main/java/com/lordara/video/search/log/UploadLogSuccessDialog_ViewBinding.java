/*
 * Connects the three UploadLogSuccessDialog view fields to views under a source view and clears
 * them again on unbind.
 */
package com.lordara.video.search.log;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class UploadLogSuccessDialog_ViewBinding implements Unbinder {
    private UploadLogSuccessDialog dialog;

    /**
     * Looks up each view by id with a required, typed lookup, so the dialog's layout must contain
     * all three ids with matching widget types.
     */
    public UploadLogSuccessDialog_ViewBinding(UploadLogSuccessDialog dialog, View source) {
        this.dialog = dialog;

        dialog.mKeyView = Utils.findRequiredViewAsType(source, R.id.log_report_success_key, "field 'mKeyView'", TextView.class);
        dialog.mValueView = Utils.findRequiredViewAsType(source, R.id.log_report_success_value, "field 'mValueView'", TextView.class);
        dialog.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackgroundView'", ImageView.class);
    }

    @Override
    public void unbind() {
        UploadLogSuccessDialog res = dialog;
        // A second unbind throws, because the first one nulls the stored dialog.
        if (res == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind call fail fast.
        dialog = null;

        res.mKeyView = null;
        res.mValueView = null;
        res.mBackgroundView = null;
    }
}
