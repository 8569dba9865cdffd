/*
 * A full-screen dialog that shows a background and a QR code, waits for the user to log in, then
 * signs them in and shows the result with their coin balance. On create, loadLoginState picks its
 * data by mode: red-packet mode uses the stored login response (requesting it if absent and
 * re-running when a PreLoadEvent arrives), the other mode uses the stored fans popup response.
 * While the QR code is shown, a VipInfoPolling task polls; its first success stops polling and
 * passes stored VIP info to updateVipInfo, which either requests a sign or shows the final text.
 * SignRequester reports back through onSignResult, and EventBus registration and polling are tied
 * to window attach and detach.
 */
package com.lordara.video.search.business.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.data.FansPopupResp;
import com.lordara.video.search.data.LoginResp;
import com.lordara.video.search.data.SignResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.PreLoadEvent;
import com.lordara.video.search.data.event.SignEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.LoginRequester;
import com.lordara.video.search.utils.request.SignRequester;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.ui.utils.VSpannableUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SignCallback so the SignRequester started in updateVipInfo can deliver its response
 * to onSignResult.
 */
public class FansLoginDialog extends Dialog implements SignRequester.SignCallback {

    @BindView(R.id.background)
    ImageView mBgView;
    @BindView(R.id.qr_code)
    ImageView mQrCodeView;
    @BindView(R.id.tv_wa_icon)
    TextView tvWaIcon;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Stays false until a final state (sign result or a VIP user who cannot sign) is shown;
     * onKeyDown only dismisses once it is true.
     */
    private boolean canDismiss = false;
    private boolean redPacketMode;//是否为带有红包形式的引导窗口
    private VipInfoPolling pollingTask;
    /**
     * Polling period in milliseconds, derived from the server interval in showBackground and never
     * below 3000.
     */
    private int intervalMs;
    /**
     * Image URL shown after a first sign, copied from the login or fans popup response before
     * anything is displayed.
     */
    private String signSuccessBg;
    /**
     * Set from the sign response; once true, updateVipInfo does nothing, so later VIP updates
     * cannot start another sign.
     */
    private boolean firstSign;

    public FansLoginDialog(Context context, boolean redPacketMode) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.redPacketMode = redPacketMode;
        initWindow(context);
    }

    private void initWindow(Context context) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.layout_login);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens in onCreate, so the view fields are null before the dialog is created
        // and any path that touches them must run after this.
        ButterKnife.bind(this);
        tvMsg.setText("");
        tvWaIcon.setText("");
        mBgView.setImageResource(R.color.default_mask_color);
        loadLoginState();
    }

    private void loadLoginState() {
        AppLog.debug("LoginDialog", "isHongBao: " + redPacketMode);
        if (redPacketMode) {//红包形式
            LoginResp loginResp = UserSession.getLoginInfo();
            AppLog.debug("LoginDialog", "loginResp: " + loginResp);
            if (loginResp != null) {
                signSuccessBg = loginResp.firstSignBg;
                VipInfoResp vipInfo = UserSession.getVipInfo();
                AppLog.debug("LoginDialog", "vipInfo: " + vipInfo);
                if (vipInfo == null) {
                    // With login info but no VIP info the user still has to scan, so the QR flow
                    // and polling start; with VIP info the dialog goes straight to signing.
                    showBackground(loginResp.qr, loginResp.background, loginResp.interval);
                } else {
                    updateVipInfo(vipInfo, true);
                }
            } else {
                // No login info yet: show the loading view and default background and request
                // login; onPreLoadEvent hides the loading view and runs this method again.
                mLoadingView.setVisibility(View.VISIBLE);
                mBgView.setImageResource(R.drawable.bg_default_sign_dialog);
                LoginRequester loginRequester = new LoginRequester();
                loginRequester.requestLogin();
            }
        } else {
            FansPopupResp fansPopupResp = UserSession.getFansPopupInfo();
            AppLog.debug("LoginDialog", "FansPopupInfo: " + fansPopupResp);
            if (fansPopupResp == null) {
                // Without fans popup data there is nothing to show, so the dialog closes at once.
                dismiss();
            } else {
                DplusEvents.reportFansPopupShow();
                signSuccessBg = fansPopupResp.firstSignBg;
                showBackground(fansPopupResp.qr, fansPopupResp.background, fansPopupResp.interval);
            }
        }
    }

    private void showBackground(String qrUrl, String background, int interval) {
        // The server interval is in seconds: 5 gives 5000 ms, while 2 gives 2000 and is raised to
        // the 3000 floor.
        intervalMs = interval * 1000;
        if (intervalMs < 3000) {
            intervalMs = 3000;
        }
        // The QR code loads only after the background arrives and only while no VIP info is
        // stored, so a login that completes before the image loads does not bring the QR code
        // back.
        PlaceholderUtils.getRequestManager(getContext())
                .asBitmap()
                .load(background)
                .apply(new RequestOptions().override(1920, 1080).priority(Priority.HIGH))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        applyBackground(resource, transition);
                    }

                    public void applyBackground(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (mBgView != null && UserSession.getVipInfo() == null) {
                            mBgView.setImageBitmap(resource);
                            loadQrCode(qrUrl);
                        }
                    }
                });
        // Polling starts right away, independent of whether either image has loaded.
        startPolling();
    }

    private void startPolling() {
        // loadLoginState can run again after a PreLoadEvent; this guard keeps a second poller from
        // starting while one is running.
        if (pollingTask != null && pollingTask.isStarted()) {
            return;
        }
        pollingTask = new VipInfoPolling(this, intervalMs, new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String api, Object data) {
                // Polling stops on the first success, and the VIP info is read from UserSession
                // rather than from the callback data; passing false lets the message reflect the
                // clear-user flag.
                stopPolling();
                VipInfoResp vipInfo = UserSession.getVipInfo();
                updateVipInfo(vipInfo, false);
            }
        });
        pollingTask.startPolling();
    }

    private void stopPolling() {
        if (pollingTask != null) {
            pollingTask.stopPolling();
            pollingTask = null;
        }
    }

    private void loadQrCode(String qrCode) {
        PlaceholderUtils.getRequestManager(getContext())
                .asBitmap()
                .load(qrCode)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        applyQrCode(resource, transition);
                    }

                    public void applyQrCode(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (mQrCodeView != null) {
                            mQrCodeView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * noTryTime is true when VIP info already existed on open and false after polling; only when
     * false can the "already claimed" text appear for a clear user. A signable user gets a sign
     * request whose answer arrives in onSignResult; otherwise the final text and balance are shown
     * and the dialog becomes dismissible.
     */
    private void updateVipInfo(VipInfoResp vipInfo, boolean noTryTime) {
        if (!firstSign) {
            AppLog.debug("LoginDialog", "initVipInfo: " + vipInfo + " ; isLogin:" + noTryTime);
            if (vipInfo.canSign()) {
                AppLog.debug("LoginDialog", "initVipInfo SignRequester !");
                SignRequester signRequester = new SignRequester();
                signRequester.requestSign(this);
            } else {
                canDismiss = true;
                mLoadingView.setVisibility(View.GONE);
                mQrCodeView.setVisibility(View.GONE);
                String text = "明天继续";
                if (!noTryTime) {
                    LoginResp loginResp = UserSession.getLoginInfo();
                    if (loginResp != null) {
                        boolean clearUser = loginResp.isClearUser;
                        text = clearUser ? "您已领取过该红包" : "明天继续";
                    }
                }
                tvMsg.setText(text);
                CharSequence balanceText = buildBalanceText(vipInfo.getBalance());
                tvWaIcon.setText(balanceText);
                mBgView.setImageResource(R.drawable.bg_default_sign_dialog);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach pairs with unregistration and stopPolling on detach, so a dialog
        // that has left the window neither polls nor receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPolling();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING mode runs this on whichever thread posts the event, and it changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPreLoadEvent(PreLoadEvent event) {
        mLoadingView.setVisibility(View.GONE);
        loadLoginState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VipInfoResp vipInfo = UserSession.getVipInfo();
        // The back report is sent only in fans mode and only while the user has no VIP info, i.e.
        // left before logging in.
        if (vipInfo == null && !redPacketMode) {
            DplusEvents.reportFansPopupBack();
        }
    }

    @Override
    public void onSignResult(SignResp signResp) {
        AppLog.debug("LoginDialog", "signResult: " + signResp);
        handleSignResult(signResp);
    }

    /**
     * Every outcome marks the dialog dismissible and hides the QR code; failure and non-first
     * success show text plus balance on the default background, while a first success shows the
     * success image instead.
     */
    private void handleSignResult(SignResp signResp) {
        canDismiss = true;
        mQrCodeView.setVisibility(View.GONE);
        // A null response or a false status counts as failure, and the balance then comes from the
        // stored VIP info, not the response.
        if (signResp == null || !signResp.status) {
            tvMsg.setText("签到失败");
            CharSequence balanceText = buildBalanceText(UserSession.getVipInfo().getBalance());
            tvWaIcon.setText(balanceText);
            mBgView.setImageResource(R.drawable.bg_default_sign_dialog);
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        // Other screens learn of the sign through SignEvent before this dialog updates its own
        // views.
        EventBus.getDefault().post(new SignEvent(signResp.number, signResp.vipInfo, signResp.getSignTipUrl()));
        AppLog.debug("LoginDialog", "signResp.firstSign = " + signResp.firstSign + " ; SignSuccessUrl = " + signSuccessBg);
        firstSign = signResp.firstSign;
        if (firstSign) {
            if (!redPacketMode) {
                DplusEvents.reportFansRedPacketClaim();
            }
            tvMsg.setText("");
            tvWaIcon.setText("");
            PlaceholderUtils.getRequestManager(getContext())
                    .asBitmap()
                    .load(signSuccessBg)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // If the success image cannot load, the dialog closes and a toast
                            // reports the claim instead; returning true stops Glide from handling
                            // the failure on the target.
                            dismiss();
                            ToastUtils.showShortToast("您已成功领取该红包");
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            mBgView.setImageBitmap(resource);
                            // Returning false lets Glide also deliver the bitmap to the mBgView
                            // target.
                            return false;
                        }
                    })
                    .into(mBgView);
        } else {
            LoginResp loginInfo = UserSession.getLoginInfo();
            // In fans mode a clear user sees "already claimed" instead of success, and no check-in
            // success is reported.
            if (!redPacketMode && loginInfo != null && loginInfo.isClearUser) {
                tvMsg.setText("您已领取过该红包");
            } else {
                tvMsg.setText("签到成功");
                DplusEvents.reportCheckInSuccess();
            }
            CharSequence balanceText = buildBalanceText(signResp.vipInfo.getBalance());
            tvWaIcon.setText(balanceText);
            mBgView.setImageResource(R.drawable.bg_default_sign_dialog);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the balance twice and colors both numbers; e.g. 1.5 gives "...您有150哇币...可抵扣1.50元",
     * the span between the first "有" and "哇" ("150") turns orange and bold, and the span between
     * "扣" and "元" ("1.50") red and bold. The indexes come from the first occurrences in the
     * formatted text, so the template words must not repeat those characters earlier.
     */
    private CharSequence buildBalanceText(float balance) {
        String text = String.format(Locale.CHINA, "温馨提示：您有%.0f哇币，购买奇异果、腾讯TV会员卡，可抵扣%.2f元", balance * 100f, balance);
        int start = text.indexOf("有") + 1;
        int end = text.indexOf("哇");
        SpannableStringBuilder builder = VSpannableUtils.setStyleSpan(
                VSpannableUtils.setColorSpan(text, start, end, Color.rgb(0xFF, 0x9A, 0x17)), start, end, Typeface.BOLD);

        start = text.indexOf("扣") + 1;
        end = text.indexOf("元");
        return VSpannableUtils.setStyleSpan(
                VSpannableUtils.setColorSpan(builder, start, end, Color.rgb(255, 77, 76)), start, end, Typeface.BOLD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key closes the dialog once a final state is shown; the key event still goes to the
        // superclass either way.
        if (canDismiss) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
