/*
 * Shows a QR code for binding a phone over a background image, and polls the VIP info service
 * until a response carries a phone number. onViewCreated loads the QR code and the background with
 * disk caching off. Only once the QR code image arrives does it hide the loading bar, start
 * polling through startBindTimer and start the scanning animation. A successful poll shows a toast
 * with the user's name highlighted, posts a LoginEvent on the default EventBus and dismisses.
 * onDismiss stops the poller and the animation, so polling does not outlive the dialog.
 */
package com.lordara.video.search.business.main.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.ui.widget.dialog.BaseTranslucentDialogFragment;
import com.zalnotix.ui.widget.toast.VToast;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneDialog extends BaseTranslucentDialogFragment {

    @BindView(R.id.loading_bar)
    View mLoadingView;
    @BindView(R.id.dialog_bind_phone_bg)
    ImageView mIvBg;
    @BindView(R.id.dialog_bind_phone_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.dialog_bind_phone_scanning_qr_code)
    ScanningQRCodeView mScanningQRCodeView;

    /**
     * The current poller. It is null before the QR code loads and after dismissal, and
     * startBindTimer checks it to avoid starting a second one.
     */
    private VipInfoPolling countDownTimer;

    /**
     * Name given to newInstance, used as the exposure report tag.
     */
    private String bindPageName;

    /**
     * @param bg       背景图 url
     * @param qrCode   二维码 url
     * @param second   倒计时秒数
     * @param pageName 弹窗名称
     */
    public static BindPhoneDialog newInstance(String bg, String qrCode, int second, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString("bg", bg);
        bundle.putString("qrCode", qrCode);
        bundle.putInt("time", second);
        bundle.putString("name", pageName);
        BindPhoneDialog fragment = new BindPhoneDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView.setVisibility(View.VISIBLE);


        Bundle arguments = getArguments();
        bindPageName = arguments.getString("name");

        //加载二维码。
        String qrCodeUrl = arguments.getString("qrCode");
        // With caching off, each showing fetches the QR code fresh instead of reading it from
        // disk.
        PlaceholderUtils.getRequestManager(getContext()).load(qrCodeUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                //二维码加载完成，关闭加载中动画，开始轮询，启动扫描动画。
                mLoadingView.setVisibility(View.GONE);
                mIvQrCode.setImageDrawable(resource);

                //开始轮询vip接口
                startBindTimer(getArguments().getInt("time"));

                //显示扫描动画
                mScanningQRCodeView.startScanning();
            }
        });

        //加载二维码背景图片。
        String bgUrl = arguments.getString("bg");
        // The background uses the same request manager and cache setting, but it loads straight
        // into the ImageView, independent of the QR code.
        PlaceholderUtils.getRequestManager(getContext()).load(bgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(mIvBg);
    }

    @Override
    public void onResume() {
        super.onResume();
        DplusEvents.reportBindPhoneDialogExposure(bindPageName);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stopping and nulling the poller lets a later startBindTimer build a fresh one instead of
        // returning early.
        if (countDownTimer != null) {
            countDownTimer.stopPolling();
            countDownTimer = null;
        }
        mScanningQRCodeView.stopScanning();
        super.onDismiss(dialog);
    }

    private void startBindTimer(int countDownTime) {
        // Returns early when a poller is already running, so a repeated onResourceReady does not
        // start a second one.
        if (countDownTimer != null && countDownTimer.isStarted()) {
            return;
        }

        int second = countDownTime;
        // Non-positive times fall back to 10 seconds. The value is passed on in milliseconds, e.g.
        // 3 becomes 3000 and 0 becomes 10000.
        if (countDownTime <= 0) {
            second = 10;
        }

        countDownTimer = new VipInfoPolling(this, second * 1000, new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object data) {
                VipInfoResp result = (VipInfoResp) data;

                //未绑定手机。
                if (StringUtils.isBlank(result.getPhone())) {
                    // No phone yet, so the dialog stays open and the poller stays in place.
                    return;
                }
                //显示手机绑定成功提示。
                String name = result.getName();
                String showStr = name + "，手机绑定成功！";
                SpannableStringBuilder spannableString = new SpannableStringBuilder(showStr);
                // Locates the name in order to colour it, e.g. the name Tom gives start 0 and end
                // 3 in the toast text.
                int start = showStr.indexOf(name);
                int end = start + name.length();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.bing_phone_name)),
                        start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                VToast.makeText1(getContext(), spannableString, Toast.LENGTH_LONG).show();
                //发送登录事件。
                EventBus.getDefault().post(new LoginEvent(result));

                // Dismissing runs onDismiss, which stops this poller.
                dismiss();
            }
        });
        countDownTimer.startPolling();
    }

}
