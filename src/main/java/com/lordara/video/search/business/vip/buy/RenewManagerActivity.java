/*
 * Screen for managing VIP auto-renewal, with two panels switched by focus: a manager panel holding
 * a renewal QR code, a status tip and lottery progress, and an info panel holding a background
 * image. initData registers for login events, starts the background request that onHttpSuccess
 * answers, creates the presenter and requests renewal data. The BuyView methods showQrCode,
 * showRenewDays, showRenewTip and refreshView update the manager panel. The loading spinner and
 * the QR scanning animation wait on two flags, qrCodeLoaded and backgroundLoaded, and
 * updateLoadingState acts only once both are set. Showing the manager panel starts the presenter
 * and the scanning animation, and hiding it stops both.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.LotteryActivity;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.ui.utils.VSpannableUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单独管理会员续费
 */
public class RenewManagerActivity extends BaseActivity implements VipBuyContract.BuyView {

    @OnFocusChange(R.id.renew_button_manager)
    public void onManagerFocusChange(View v, boolean focus) {
        // Only a focus gain switches panels, so the manager panel stays shown until the info
        // button gains focus.
        if (focus)
            setPanelVisibility(View.VISIBLE, View.GONE);
    }

    @OnFocusChange(R.id.renew_button_info)
    public void onInfoFocusChange(View v, boolean focus) {
        if (focus)
            setPanelVisibility(View.GONE, View.VISIBLE);
    }

    @OnFocusChange(R.id.renew_manager_lottery_button)
    public void onLotteryButtonFocusChange(View v, boolean focus) {
        // Keeps the manager button selected while the lottery button has focus.
        mButtonManager.setSelected(focus);
    }

    @OnClick(R.id.renew_manager_lottery_button)
    public void onLotteryButtonClick(View v) {
        // Reports the click with the current draw count, then opens LotteryActivity.
        DplusEvents.reportLotteryMachineClick(UserSession.getDrawTimes());
        startActivity(new Intent(this, LotteryActivity.class));
    }

    @OnFocusChange(R.id.renew_info_root)
    public void onScrollViewFocusChange(View v, boolean focus) {
        // Keeps the info button selected while the info panel root has focus.
        mButtonInfo.setSelected(focus);
    }

    @BindView(R.id.renew_button_manager)
    Button mButtonManager;

    @BindView(R.id.renew_button_info)
    Button mButtonInfo;

    @BindView(R.id.renew_manager_root)
    View mManagerRoot;
    @BindView(R.id.renew_manager_rq_code)
    ImageView mManagerQrCode;
    @BindView(R.id.renew_manager_tip_info)
    TextView mManagerTipInfo;
    @BindView(R.id.renew_manager_scanning_qr_code)
    ScanningQRCodeView mManagerScanning;

    @BindView(R.id.renew_manager_lottery_button)
    Button mLotteryButton;
    @BindView(R.id.renew_manager_lottery_progress_bar)
    ProgressBar mLotteryProgressBar;
    @BindView(R.id.renew_manager_lottery_icon)
    View mLotteryIconView;
    @BindView(R.id.renew_manager_lottery_time)
    TextView mLotteryTimeTextView;
    @BindView(R.id.renew_manager_lottery_tip)
    View mLotteryTipView;

    @BindView(R.id.renew_info_root)
    View mInfoRoot;
    @BindView(R.id.renew_info_image)
    ImageView mInfoImage;

    @BindView(R.id.renew_loading)
    View mLoading;

    /**
     * Set by showRenewDays. While it is 0, refreshLotteryView hides the progress views and shows
     * the tip instead.
     */
    private int totalLotteryCount;

    private int remainingDays;

    private VipBuyContract.BuyPresenter presenter;

    /**
     * Both flags must be true before updateLoadingState does anything.
     */
    private boolean qrCodeLoaded = false;
    private boolean backgroundLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_renew_manager;
    }

    @Override
    protected void initData(Bundle bundle) {

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //  启动加载背景图片流程
        BackgroundReq.ofRenewDirection().execute(this, BackgroundResp.class);

        // The presenter must exist before setPanelVisibility, which calls presenter.onStart and
        // checkRenewStatus. The stopScanning call after it undoes the start that
        // setPanelVisibility just made, so the animation waits for updateLoadingState.
        presenter = new BuyPresenterImpl(this);
        presenter.requestRenew();
        setPanelVisibility(View.VISIBLE, View.GONE);
        mManagerScanning.stopScanning();
        refreshLotteryView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so login events no longer reach this activity, and stops the presenter.
        EventBus.getDefault().unregister(this);
        presenter.onStop();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Runs on the main thread. It re-requests renewal data and redraws the lottery area with
        // the draw count from the session.
        presenter.requestRenew();
        refreshLotteryView();
    }

    private void refreshLotteryView(){

        // Shows 0 draws by default. Only the VIP branch replaces it with
        // UserSession.getDrawTimes().
        mLotteryButton.setText(String.format("抽奖机会 %s 次", "0"));

        if (UserSession.hasVipInfo()) {

            // A total of 0 hides the progress bar, icon and time text and shows the tip view.
            int visibility = totalLotteryCount != 0 ? View.VISIBLE : View.GONE;
            int tipVisibility = totalLotteryCount != 0 ? View.GONE : View.VISIBLE;

            mLotteryProgressBar.setVisibility(visibility);
            mLotteryIconView.setVisibility(visibility);
            mLotteryTimeTextView.setVisibility(visibility);
            mLotteryTipView.setVisibility(tipVisibility);

            String remainingDaysString = "" + remainingDays;
            String tipContent = String.format("还有 %s 天获得抽奖机会", remainingDaysString);

            // Example: with total 30 and remaining 12, the text reads "还有 12 天获得抽奖机会", the span
            // colors "12" amber, and the bar shows 18 of 30.
            int start = tipContent.indexOf(remainingDaysString);
            int count = remainingDaysString.length();

            SpannableStringBuilder spannableString = VSpannableUtils.setColorSpan(tipContent,
                start, start + count, Color.parseColor("#FFFFBB14"));
            mLotteryTimeTextView.setText(spannableString);
            mLotteryProgressBar.setMax(totalLotteryCount);
            mLotteryProgressBar.setProgress(totalLotteryCount - remainingDays);
            mLotteryButton.setText(String.format("抽奖机会 %s 次", UserSession.getDrawTimes()));

        }else{
            mLotteryProgressBar.setVisibility(View.GONE);
            mLotteryIconView.setVisibility(View.GONE);
            mLotteryTimeTextView.setVisibility(View.GONE);
            mLotteryTipView.setVisibility(View.VISIBLE);
        }
    }

    private void setPanelVisibility(int manager, int info) {

        //  如果从不可见状态变为可见状态，上报BI
        if (manager == View.VISIBLE && mManagerRoot.getVisibility() != View.VISIBLE) {
            DplusEvents.reportRenewManageExposure();
        }

        mManagerRoot.setVisibility(manager);
        mInfoRoot.setVisibility(info);

        // Each call with the manager panel visible runs presenter.onStart and checkRenewStatus
        // again.
        if (mManagerRoot.getVisibility() == View.VISIBLE) {
            mManagerScanning.startScanning();
            presenter.onStart();
            presenter.checkRenewStatus();
        } else {
            mManagerScanning.stopScanning();
            presenter.onStop();
        }
    }

    @Override
    public void onResult(VipBuyContract.BuyPresenter presenter) {
        this.presenter = presenter;
    }

    public void updateLoadingState(boolean force) {
        // With force true the spinner is shown. With force false the spinner is hidden and
        // scanning resumes, but only if the manager panel is visible.
        if (qrCodeLoaded && backgroundLoaded) {
            if (force) {
                //  显示加载圈
                mLoading.setVisibility(View.VISIBLE);
            } else {
                //  隐藏加载圈
                mLoading.setVisibility(View.GONE);
                if (mManagerRoot.getVisibility() == View.VISIBLE) {
                    mManagerScanning.startScanning();
                }
            }
        }
    }

    @Override
    public void showRenewDays(int remainingDays, int totalDays) {
        // Stores the days and redraws. For example, remainingDays 12 and totalDays 30 give a
        // progress of 18.
        this.totalLotteryCount = totalDays;
        this.remainingDays = remainingDays;
        refreshLotteryView();
    }

    @Override
    public void showQrCode(String url) {
        // DiskCacheStrategy.RESOURCE stores the decoded image on disk. When the image is ready,
        // the renew status is rechecked, the QR flag is set and loading is re-evaluated.
        PlaceholderUtils.getRequestManager(this).load(url)
            //  设置图片磁盘缓存策略
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                    showDrawable(resource, animation);
                }

                public void showDrawable(Drawable resource, Transition<? super Drawable> animation) {
                    mManagerQrCode.setImageDrawable(resource);
                    presenter.checkRenewStatus();
                    qrCodeLoaded = true;
                    updateLoadingState(false);
                }
            });
    }

    @Override
    public void showRenewTip(String tip, String message) {
        // A blank tip leaves the current text in place. A non-blank message is shown as a long
        // toast.
        if (!StringUtils.isBlank(tip)) {
            mManagerTipInfo.setText(tip);
        }

        if (!StringUtils.isBlank(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void refreshView() {
        VipInfoResp vipInfoResp = UserSession.getVipInfo();
        if (!UserSession.hasVipInfo() || vipInfoResp == null) {
            mManagerTipInfo.setText("微信扫码开启自动续费功能");
        } else {
            // autoRenew 0 prompts to enable auto-renewal and 1 prompts to manage it. Any other
            // value keeps the current text.
            switch (vipInfoResp.getAutoRenew()) {
                case 0:
                    mManagerTipInfo.setText("微信扫码开启自动续费功能");
                    break;
                case 1:
                    mManagerTipInfo.setText("微信扫码管理自动续费功能");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onHttpSuccess(String requestKey, Object response) {
        // The cast expects the BackgroundResp of the BackgroundReq started in initData.
        BackgroundResp info = (BackgroundResp) response;
        String url = info.getBackgroundUrl();
        // With an empty URL no image is loaded and the background counts as loaded at once.
        if (!TextUtils.isEmpty(url)) {
            PlaceholderUtils.getRequestManager(this).load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                        showDrawable(resource, animation);
                    }

                    public void showDrawable(Drawable resource, Transition<? super Drawable> animation) {
                        // getCurrent takes the drawable currently in use, and setting the flag
                        // lets the spinner clear once the QR code is also loaded.
                        mInfoImage.setImageDrawable(resource.getCurrent());
                        backgroundLoaded = true;
                        updateLoadingState(false);
                    }
                });
        } else {
            backgroundLoaded = true;
            updateLoadingState(false);
        }
    }
}
