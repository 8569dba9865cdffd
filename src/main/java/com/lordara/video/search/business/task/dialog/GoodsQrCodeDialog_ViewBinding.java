/*
 * ButterKnife binder for GoodsQrCodeDialog. The constructor looks up the required QR image view
 * and stores it on the dialog. unbind nulls that field and forgets the dialog, so calling it twice
 * throws IllegalStateException.
 */
package com.lordara.video.search.business.task.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordara.video.search.R;

public class GoodsQrCodeDialog_ViewBinding implements Unbinder {
    private GoodsQrCodeDialog target;

    public GoodsQrCodeDialog_ViewBinding(GoodsQrCodeDialog target, View source) {
        this.target = target;

        // Throws if no view with this id exists in the source or if it is not an ImageView.
        target.mQrCodeImageView = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCodeImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GoodsQrCodeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQrCodeImageView = null;
    }
}
