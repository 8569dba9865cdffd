/*
 * Shows the account's current phone number and a QR code fetched from the server, then keeps the
 * number on screen up to date. initData covers the screen with a loading overlay, paints the
 * number held in UserSession and sends an AlterPhoneReq whose tag it stores. onHttpSuccess routes
 * by that tag. The QR response loads its image with Glide. Once the image is ready, the overlay is
 * hidden and a VipInfoPolling that reports back to this activity is started. Any success with a
 * different tag re-reads the phone from the session, and onDestroy stops the polling.
 */
package com.lordara.video.search.business.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.data.AlterPhoneReq;
import com.lordara.video.search.data.AlterPhoneResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.FormatUtils;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.utils.VSpannableUtils;

public class UpdatePhoneNumberActivity extends BaseActivity  {

    @BindView(R.id.dialog_update_phone_number_name)
    TextView mTitleTextView;
    @BindView(R.id.dialog_update_phone_number_qr_code)
    ImageView mQrCodeView;
    @BindView(R.id.dialog_update_phone_number_loading)
    ViewGroup mLoadingView;
    private String qrRequestTag;
    /**
     * Raw, unformatted number last painted, or empty when none is bound; it lets
     * refreshPhoneNumber skip redrawing an unchanged number.
     */
    private String currentPhone = "";

    /**
     * Stays null until the QR image has loaded, which is why onDestroy checks it before stopping.
     */
    private VipInfoPolling countdownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_phone_number;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The overlay stays up until the QR image is ready; a failed request or image load leaves
        // it showing.
        mLoadingView.setBackgroundResource(R.drawable.bg_home);
        mLoadingView.setVisibility(View.VISIBLE);
        refreshPhoneNumber();
        AlterPhoneReq req = new AlterPhoneReq();
        // The returned tag is the only thing that tells the QR response apart from every other
        // success reaching onHttpSuccess.
        qrRequestTag = req.execute( this,AlterPhoneResp.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.stopPolling();
        }
    }

    /**
     * Reads the VIP info cached in UserSession: a null record or empty phone shows the unbound
     * message, and an unchanged phone returns early without touching the view. A new phone is
     * spaced out for display and coloured orange inside the sentence.
     */
    private void refreshPhoneNumber() {
        VipInfoResp vipInfo = UserSession.getVipInfo();
        if (vipInfo == null) {
            currentPhone = "";
            mTitleTextView.setText("当前未绑定手机号");
            return;
        }
        String phone = vipInfo.getPhone();
        if (TextUtils.isEmpty(phone)) {
            currentPhone = "";
            mTitleTextView.setText("当前未绑定手机号");
            return;
        }
        // Compared before formatting, so currentPhone must keep the raw value; storing the spaced
        // form would make every poll redraw.
        if (phone.equals(currentPhone)) {
            return;
        }

        currentPhone = phone;
        phone = FormatUtils.insertSpaces(phone);

        String text = String.format("当前手机号为：%s", phone);
        // Finds the formatted number inside the full sentence so the colour span covers only the
        // number and not the fixed prefix.
        int start = text.indexOf(phone);
        int end = start + phone.length();
        mTitleTextView.setText(VSpannableUtils.setColorSpan(text, start, end, Color.parseColor("#FFFE7500")));
    }

    /**
     * Loads the QR image into mQrCodeView through the shared request manager; the listener ties
     * the overlay and the polling to the outcome of the load.
     */
    private void loadQrCode(String url) {
        PlaceholderUtils.getRequestManager(mQrCodeView.getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AppLog.debug("#UpdatePhoneNumberDialog", "二维码图片加载失败");
                        // Returning false lets Glide carry on with its default failure handling;
                        // polling is never started on this path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Polling starts only after the code is actually visible, so checks do not
                        // begin while the user still cannot scan anything.
                        mLoadingView.setVisibility(View.GONE);
                        startCountdown();
                        return false;
                    }
                })
                .into(mQrCodeView);
    }

    private void startCountdown() {

        // This activity is passed as both the first and the third argument; the poller is stopped
        // only in onDestroy.
        countdownTimer = new VipInfoPolling(this, 5000, this);
        countdownTimer.startPolling();
    }

    @Override
    public void onHttpSuccess(String tag, Object resp) {
        // qrRequestTag is set in initData before any response can arrive, so this comparison
        // always has a value to match.
        if (tag.equals(qrRequestTag)) {
            AlterPhoneResp alterPhoneResp = (AlterPhoneResp) resp;
            loadQrCode(alterPhoneResp.getQrcode());
        } else {
            refreshPhoneNumber();
        }
    }

    @Override
    public void onHttpError(String tag, int errorType, HttpError error) {
        // Every failure, whatever its tag, is only logged; no retry happens and the loading
        // overlay stays.
        AppLog.debug("#UpdatePhoneNumberDialog", "获取二维码失败");
    }

}
