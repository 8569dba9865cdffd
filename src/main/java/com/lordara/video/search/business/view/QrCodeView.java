/*
 * Displays a QR code image fetched by URL with a tip line next to it. showQrCode sets the tip,
 * shows the loading indicator and starts an asynchronous Glide load; when the drawable arrives,
 * the indicator hides, the image is shown, the scanning overlay starts and the optional listener
 * is told. Detaching from the window stops the overlay.
 */
package com.lordara.video.search.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

/**
 * 二维码视图
 */

public class QrCodeView extends TvConstraintLayout {

    @BindView(R.id.loading_bar)
    View mLoadingView;
    @BindView(R.id.iv_qr)
    ImageView mQrcodeImg;
    @BindView(R.id.tip_text)
    TextView mTipText;
    @BindView(R.id.qrcode_scanning)
    ScanningQRCodeView mScanningQRCodeView;

    private QrCodeListener qrCodeListener;

    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cview_qr_code_view, this);
        // Must follow inflate, because the bound views are children of the inflated layout.
        ButterKnife.bind(this);
    }

    public void showQrCode(String url, CharSequence tip) {
        mTipText.setText(tip);
        // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
        mTipText.setSelected(true);
        loadQrCode(url);
    }

    private void loadQrCode(String qrCoedUrl) {
        mLoadingView.setVisibility(VISIBLE);
        PlaceholderUtils.getRequestManager(getContext())
                .load(qrCoedUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        // Only this success callback hides the loading indicator; a failed load
                        // leaves it showing.
                        mLoadingView.setVisibility(GONE);
                        mQrcodeImg.setImageDrawable(drawable);
                        mScanningQRCodeView.startScanning();
                        // Read when the callback runs, so a listener set after showQrCode but
                        // before the load finishes is still notified.
                        if (qrCodeListener != null)
                            qrCodeListener.onQrCodeReady();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScanningQRCodeView.stopScanning();
    }

    public void setQrCodeListener(QrCodeView.QrCodeListener qrCodeListener) {
        this.qrCodeListener = qrCodeListener;
    }

    public interface QrCodeListener {

        void onQrCodeReady();

    }

}
