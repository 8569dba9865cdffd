/*
 * Fills the three view fields of UpdatePhoneNumberActivity from the inflated layout and clears
 * them again when unbinding.
 */
package com.lordara.video.search.business.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class UpdatePhoneNumberActivity_ViewBinding implements Unbinder {

    private UpdatePhoneNumberActivity activity;

    /**
     * Each lookup requires the view to exist with the given type, and fails with the quoted field
     * name otherwise.
     */
    public UpdatePhoneNumberActivity_ViewBinding(UpdatePhoneNumberActivity activity, View v) {
        this.activity = activity;
        activity.mTitleTextView = Utils.findRequiredViewAsType(v, R.id.dialog_update_phone_number_name, "field 'mTitleTextView'", TextView.class);
        activity.mQrCodeView = Utils.findRequiredViewAsType(v, R.id.dialog_update_phone_number_qr_code, "field 'mQrCodeView'", ImageView.class);
        activity.mLoadingView = Utils.findRequiredViewAsType(v, R.id.dialog_update_phone_number_loading, "field 'mLoadingView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        UpdatePhoneNumberActivity activity = this.activity;
        // A second unbind is rejected, because the activity reference is already cleared.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.mTitleTextView = null;
        activity.mQrCodeView = null;
        activity.mLoadingView = null;
    }

}
