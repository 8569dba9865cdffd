/*
 * ButterKnife binding for UpdateDialog: it finds the description text and the two buttons in the
 * source view, assigns them to the dialog's fields, and routes button clicks to onCancelClick and
 * onUpdateClick. unbind reverses this once, clearing the fields and the listeners.
 */
package com.lordara.video.search.base.update;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View cancelView;
    private View okView;

    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;

        // The required lookups throw if an id is missing, so the bound layout must contain all
        // three views.
        target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.update_dialog_desc_txt, "field 'mDescTxt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.update_dialog_cancel_btn, "field 'mCancelBtn' and method 'onCancelClick'");
        target.mCancelBtn = Utils.castView(view, R.id.update_dialog_cancel_btn, "field 'mCancelBtn'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener drops repeat clicks that come too quickly after one another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.update_dialog_ok_btn, "field 'mOkBtn' and method 'onUpdateClick'");
        target.mOkBtn = Utils.castView(view, R.id.update_dialog_ok_btn, "field 'mOkBtn'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpdateClick();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateDialog target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescTxt = null;
        target.mCancelBtn = null;
        target.mOkBtn = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
