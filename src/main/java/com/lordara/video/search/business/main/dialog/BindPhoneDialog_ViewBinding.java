/*
 * Connects BindPhoneDialog's four view fields to the inflated layout and releases them again. The
 * loading bar is looked up as a plain View and the other three by id and expected type. A missing
 * or mistyped view makes the constructor fail. unbind nulls all four fields and forgets the
 * target, so calling it a second time throws IllegalStateException.
 */
package com.lordara.video.search.business.main.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;
import com.lordara.video.search.view.ScanningQRCodeView;

public class BindPhoneDialog_ViewBinding implements Unbinder {
    private BindPhoneDialog target;

    public BindPhoneDialog_ViewBinding(BindPhoneDialog target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_bar, "field 'mLoadingView'");
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.dialog_bind_phone_bg, "field 'mIvBg'", ImageView.class);
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.dialog_bind_phone_qr_code, "field 'mIvQrCode'", ImageView.class);
        target.mScanningQRCodeView = Utils.findRequiredViewAsType(source, R.id.dialog_bind_phone_scanning_qr_code, "field 'mScanningQRCodeView'", ScanningQRCodeView.class);
    }

    @Override
    public void unbind() {
        BindPhoneDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
        target.mIvBg = null;
        target.mIvQrCode = null;
        target.mScanningQRCodeView = null;
    }
}
