/*
 * A translucent dialog that shows an image loaded from a URL and two buttons. Each button press
 * and the back key report the user's choice through one OnExitListener callback. Only the cancel
 * button passes true; the use button and back both pass false. None of them dismisses the dialog
 * here, which leaves that to the listener.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.lordara.video.search.R;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.widget.dialog.TranslucentDialog;

public class PayExitDialog extends TranslucentDialog {
    @BindView(R.id.image)
    ImageView mImageView;

    private OnExitListener listener;
    private String imageUrl = "";
    private Context context;

    public PayExitDialog(Context context, String imageUrl) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_exit);
        // Binding must follow setContentView, since the bound views have to exist in the dialog by
        // then.
        ButterKnife.bind(this);
        // Glide shows the default drawable while the image loads; the RESOURCE disk strategy
        // caches the decoded, transformed result rather than the original data.
        PlaceholderUtils.getRequestManager(context)
                .load(imageUrl)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.ic_pay_exit_default)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE))
                .into(mImageView);
    }

    public void setExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_use)
    public void onUseClick(View v) {
        if (listener != null) {
            listener.onExitChoice(false);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View v) {
        if (listener != null) {
            listener.onExitChoice(true);
        }
    }

    @OnFocusChange({R.id.btn_use, R.id.btn_cancel})
    public void onFocusChanged(View v, boolean hasFocus) {
        // hasFocus is not used here; the same call is made on both gaining and losing focus.
        VAnimFactory.createFocusedScaleAnim(v, 1.1f).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it reports false like the use button and returns true, so the key
        // never reaches the dialog's default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onExitChoice(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnExitListener {
        /**
         * @param exit 点击取消按钮时为 true
         */
        void onExitChoice(boolean exit);
    }
}
