/*
 * A translucent dialog that displays a QR-code image from a URL set before show. Showing it raises
 * a loading overlay and starts the image load. When the image arrives, the overlay is hidden and
 * startScanning is called on the ScanningQRCodeView; dismissing calls stopScanning.
 */
package com.lordara.video.search.business.vip.goldvip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

public class GoldVipDialog extends TranslucentDialog {

    @BindView(R.id.gold_vip_qrcode_img) ImageView mQrCode;
    @BindView(R.id.gold_vip_scanning_qr_code) ScanningQRCodeView mScanningQRCodeView;
    @BindView(R.id.gold_vip_loading) ViewGroup mLoading;

    private String qrCodeUrl;

    public GoldVipDialog(Context context) {
        super(context);
        // The content view must exist before binding, because the bindings look the views up
        // inside it.
        setContentView(R.layout.dialog_gold_vip);
        ButterKnife.bind(this);
        mLoading.setBackgroundResource(R.drawable.bg_home);
    }

    /**
     * Must be called before show, which reads the URL when it starts the load.
     */
    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    @Override
    public void show() {
        super.show();
        // The overlay is shown on every show, so a reused dialog starts again from the loading
        // state.
        mLoading.setVisibility(View.VISIBLE);
        loadQrCode();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mScanningQRCodeView.stopScanning();
    }

    private void loadQrCode() {
        // With a blank URL nothing is loaded, and the overlay stays visible.
        if (StringUtils.isBlank(qrCodeUrl)) return;

        PlaceholderUtils.getRequestManager(getContext()).load(qrCodeUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mQrCode.setImageDrawable(resource);
                mLoading.setVisibility(View.GONE);
                mScanningQRCodeView.startScanning();
            }

            // A failed load leaves the overlay visible and never starts scanning.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

}
