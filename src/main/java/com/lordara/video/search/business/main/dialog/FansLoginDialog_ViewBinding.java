/*
 * Connects FansLoginDialog's view fields to views found by id inside the given source view, and
 * clears them on unbind. Each lookup is required, so a missing id or a wrong view type fails at
 * bind time instead of leaving a null field.
 */
package com.lordara.video.search.business.main.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class FansLoginDialog_ViewBinding implements Unbinder {
    private FansLoginDialog target;

    public FansLoginDialog_ViewBinding(FansLoginDialog target, View source) {
        this.target = target;

        target.mBgView = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBgView'", ImageView.class);
        target.mQrCodeView = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCodeView'", ImageView.class);
        target.tvWaIcon = Utils.findRequiredViewAsType(source, R.id.tv_wa_icon, "field 'tvWaIcon'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        FansLoginDialog target = this.target;
        if (target == null) {
            // Unbinding works only once; a second call finds the target already cleared and
            // throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBgView = null;
        target.mQrCodeView = null;
        target.tvWaIcon = null;
        target.tvMsg = null;
        target.mLoadingView = null;
    }
}
