/*
 * Dialog that shows a QR code image loaded with Glide from a URL passed in at construction,
 * caching the decoded resource on disk. Center or Enter closes it, and other keys get the default
 * handling. Each show reports an exposure labelled 商品兑换.
 */
package com.lordara.video.search.business.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

public class GoodsQrCodeDialog extends TranslucentDialog {

    @BindView(R.id.qr_code)
    ImageView mQrCodeImageView;

    private Context context;
    /**
     * The constructor always overwrites this with its argument, so the empty default never
     * survives construction.
     */
    private String qrCodeUrl = "";

    public GoodsQrCodeDialog(Context context, String qrCodeUrl) {
        super(context);
        this.context = context;
        this.qrCodeUrl = qrCodeUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_qrcode);
        ButterKnife.bind(this);
        // Loading starts in onCreate, after binding, so it runs when the dialog is first shown.
        PlaceholderUtils.getRequestManager(context)
                .load(qrCodeUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mQrCodeImageView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                dismiss();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        super.show();
        DplusEvents.reportTaskDialogExposure("商品兑换");
    }
}
