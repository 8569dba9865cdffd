/*
 * Runs the startup screen: it loads the splash background, asks for user agreement, loads the
 * guide, then in parallel loads the boot ad and navigation data through the presenter.
 * MainActivity opens only when all three conditions of isReadyToShow hold: the activity is
 * resumed, no ad is showing, and navigation has loaded. Each path that meets them sends message
 * 1003, and onMessage then opens MainActivity two seconds later with the navigation data and any
 * deep-link query. Pausing drops every pending message, so a later onResume must meet the
 * conditions again.
 */
package com.lordara.video.search.business.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.agreement.AgreementChecker;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.main.nav.NavigationItemView;
import com.lordara.video.search.business.recommend.label.SelectLabelActivity;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.GuideInfoResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.bean.BootItem;
import com.lordara.video.search.push.navigation.NavigationTask;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.HashMap;
import java.util.Map;

public class SplashBaseActivity extends BaseActivity implements ADView.AdListener, SplashContract.View2 {
    @BindView(R.id.splash_root)
    TvConstraintLayout mRootView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.splash_ad_span)
    ADView mADView;
    @BindView(R.id.splash_logo_img)
    View mDangBeiLogoImg;
    @BindView(R.id.splash_bg)
    ImageView ivBg;

    /**
     * True between onResume and onPause; part of isReadyToShow.
     */
    protected boolean resumed;
    /**
     * True while an ad is expected or on screen; set in prepareAdDelay, cleared when the ad
     * finishes or none arrives.
     */
    private boolean adShowing;
    /**
     * Uptime when the ad countdown ended; used by showNavi to subtract time already spent since
     * then.
     */
    private long adShownTime;
    /**
     * Minimum time kept between the end of the ad and the handoff: 2000 ms when an ad is allowed,
     * otherwise 0.
     */
    private long adDelay;
    protected SplashContract.Presenter presenter;
    protected NaviResp naviResp;
    private String adName;
    private String backgroundUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background request and logout check start before super.onCreate and only when a
        // network is connected.
        if (NetworkUtils.isNetworkConnected(SplashBaseActivity.this)) {
            loadSplashBackground();
            LogoutHelper.checkAndLogout();
        }
        super.onCreate(savedInstanceState);
        if (!NetworkUtils.isNetworkConnected(SplashBaseActivity.this)) {
            ToastUtils.showLongToast("请先连接网络");//检查网路，显示界面的时候跳出提示
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setBackButtonVisible(false);
        updateLogoVisibility();
        SharedPrefs.getInstance().remove("PopWhich");
        SharedPrefs.getInstance().remove("CallBack");
        SharedPrefs.getInstance().remove("PrevVersion");
        // The presenter receives lifecycle events and calls back into showBoot, showNavi and
        // showGuide.
        presenter = new SplashPresenter(this);
        setLifecycleListener(presenter);
        mADView.setAdListener(this);
        // The ad view stays hidden until showAdItem has an ad to display.
        mADView.setVisibility(View.GONE);
        checkAgreement();
    }

    protected void checkAgreement() {
        // Offline, the agreement check is skipped and the flow goes straight to the guide.
        if (!NetworkUtils.isNetworkConnected(SplashBaseActivity.this)) {
            loadGuide();
            return;
        }
        // Agreeing continues through loadGuide. Declining finishes and exits the process.
        AgreementChecker.checkAgreement(getSupportFragmentManager(), new AgreementChecker.AgreementCallback() {
            @Override
            public void onAgreed() {
                loadGuide();
            }

            @Override
            public void onDisagreed() {
                //不同意用户协议退出系统
                finish();
                System.exit(0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Covers the case where ad and navigation finished while paused; the handoff waits for
        // this resume.
        if (isReadyToShow()) {
            finishSplash();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    protected void startSplashFlow() {
        // A non-null naviResp means the flow already ran, so the ad and loading views are hidden
        // and the handoff is scheduled without reloading.
        if (naviResp != null) {
            L.w("#SplashBaseActivity", "重进启动页");
            mADView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            finishSplash();
            return;
        }
        prepareAdDelay();
        presenter.loadNavi();
    }

    /*准备广告延时*/
    private void prepareAdDelay() {
        // Must run before loadNavi so adShowing already holds when showNavi checks isReadyToShow.
        adShowing = canShowAd();
        if (adShowing) {
            adDelay = 2000L;
            presenter.loadBootAd();
        } else {
            //10s之内启动App，直接进入首页
            L.d("#SplashBaseActivity", "短时间内重进, 不显示广告");
            adDelay = 0L;
        }
    }

    /*是否可显示广告（应用退出10s之内启动为否）*/
    protected boolean canShowAd() {
        long exitTime = SharedPrefs.getInstance().getLong("ExitTime");
        // Example: exit at time T and relaunch at T+8000 gives 8000 > 10000 false, so no ad; at
        // T+12000 an ad may show.
        return System.currentTimeMillis() - exitTime > 10000;
    }

    /*更新Logo*/
    private void updateLogoVisibility() {
        if (SystemInfo.isDangbeiChannel(this)) {
            mDangBeiLogoImg.setVisibility(View.VISIBLE);
        } else {
            mDangBeiLogoImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBoot(int adType, Bitmap bitmap, BootItem item) {
        // A missing item or bitmap is handled as "no ad", which may finish the splash at once.
        if (item == null || bitmap == null) {
            showNoAd("没有广告：adBitmap = " + bitmap + ", bootItem= " + item);
            return;
        }

        showAdItem(adType, bitmap, item);
    }

    private void showAdItem(int adType, Bitmap adBitmap, BootItem bootItem) {
        L.d("#SplashBaseActivity", "显示启动广告: " + bootItem);
        if (bootItem.info != null && !TextUtils.isEmpty(bootItem.info.name)) {
            adName = bootItem.info.name;
        } else {
            adName = bootItem.pic;
        }
        mADView.setVisibility(View.VISIBLE);
        mADView.showAd(adType, adBitmap, bootItem);
    }

    private void showNoAd(String log) {
        L.d("#SplashBaseActivity", log);
        adName = "没有广告";
        adShowing = false;
        mADView.setVisibility(View.GONE);
        // With no ad to wait for, the handoff happens now if navigation is already loaded and the
        // activity is resumed.
        if (isReadyToShow()) {
            finishSplash();
        }
    }

    @Override
    public void showNavi(NaviResp response) {
        this.naviResp = response;
        if (null != naviResp) {
            preloadNavigation(response);
        }

        // The delay counts from the end of the ad: with adDelay 2000 and 500 ms since then,
        // message 1003 is sent after 1500 ms. With no ad, adDelay and adShownTime stay 0, the
        // result is negative, and the Handler sends the message right away.
        if (isReadyToShow()) {
            long intervals = SystemClock.uptimeMillis() - adShownTime;
            long ms = adDelay - intervals;
            handler.sendEmptyMessageDelayed(1003, ms);
        }
    }

    /**
     * Returns false here, so loadGuide always loads the guide. Returning true stops the flow at
     * that point.
     */
    protected boolean canProceed() {
        return false;
    }

    protected void loadGuide() {
        if (!canProceed()) {
            presenter.loadGuide();
        }
    }

    @Override
    public void showGuide(GuideInfoResp resp) {

        // When the guide is open and label selection is not finished, SelectLabelActivity replaces
        // this task; otherwise the splash flow starts.
        if (resp != null && resp.getIsOpen() != 0) {
            boolean isFinish = SharedPrefs.getInstance().getBoolean("guide_recommend_finish");
            if (isFinish) {
                startSplashFlow();
            } else {
                Intent intent = new Intent(this, SelectLabelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            startSplashFlow();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The ad view sees each key first; keys it does not consume fall through to the default
        // handling.
        return mADView.handleKeyEvent(keyCode) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCountdownFinished() {
        L.d("#SplashBaseActivity", "广告倒计时完毕");
        adShowing = false;
        // When navigation is not loaded yet the ad is hidden and its end time recorded, so
        // showNavi can measure the remaining delay.
        if (!isReadyToShow()) {
            mADView.setVisibility(View.GONE);
            adShownTime = SystemClock.uptimeMillis();
        } else {
            finishSplash();
        }
    }

    @Override
    public void onAdSkipped() {
        // Skipping is allowed only while an ad is showing and navigation is loaded; without
        // navigation the key only logs a warning.
        if (null != naviResp && adShowing) {
            finishSplash();
            DplusEvents.reportStartupAdSkip(adName);
        } else if (adShowing) {
            L.w("#SplashBaseActivity", "无导航数据, 不能跳过广告");
        }
    }

    @Override
    public void onAdClicked() {
        L.d("#SplashBaseActivity", "按OK键跳转页面");
    }

    /**
     * Single gate for leaving the splash: resumed, no ad pending or showing, and navigation
     * loaded.
     */
    private boolean isReadyToShow() {
        return resumed && !adShowing && null != naviResp;
    }

    private void finishSplash() {
        // Clears any delayed 1003 from showNavi so only one handoff is pending.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1003);
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 1003) {
            // Each 1003 replaces all pending work with one goToMainActivity two seconds later, so
            // repeated messages still lead to one launch.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity();
                }
            }, 2000L);
        }
    }

    /**
     * Leaves the given intent unchanged when the current intent has no data. Otherwise the data
     * ends up as the "yt" scheme with path "/home" and the original query, and navi_name is copied
     * as the NaviName extra.
     */
    protected void copyDeepLinkData(Intent intent) {

        Intent currIntent = getIntent();
        if (currIntent == null) {
            return;
        }
        currIntent.getAction();
        String dataString = currIntent.getDataString();
        Uri data = currIntent.getData();

        if (data == null) {
            return;
        }

        intent.setData(Uri.parse(dataString));
        if (data.getQuery() != null) {
            intent.setData(Uri.parse(data.getQuery()));
        }

        Uri.Builder builder = new Uri.Builder().scheme("yt").appendPath("cybenia.tv").encodedQuery(data.getQuery());
        builder.path("/home");
        intent.setData(builder.build());

        String value = data.getQueryParameter("navi_name");
        intent.putExtra("NaviName", value);
    }

    /**
     * Without navigation data nothing is launched and the splash stays open; only a warning is
     * logged.
     */
    private void goToMainActivity() {
        if (null != naviResp) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("NaviResp", naviResp);
            String naviName = NavigationTask.getNavigationName();
            if (!TextUtils.isEmpty(naviName)) {
                bundle.putString("NaviName", naviName);
            }
            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK; with it
            // alone Android does not clear the task, and finish below removes only this splash.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);

            copyDeepLinkData(intent);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            L.w("#SplashBaseActivity", "无导航数据, 进入首页失败");
        }

    }

    @Override
    protected void onPause() {
        resumed = false;
        // Drops a pending handoff so MainActivity cannot open while paused; onResume schedules it
        // again when ready.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgreementChecker.cancelRequest();
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("标题", adName);
        ext.put("hashCode", this.hashCode());
        return ext;
    }

    private void preloadNavigation(final NaviResp naviResp) {
        // The icons are preloaded on the main thread; a callback on another thread posts the work
        // to the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            NavigationItemView.preloadIcons(getApplicationContext(), naviResp.navi);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NavigationItemView.preloadIcons(getApplicationContext(), naviResp.navi);
                }
            });
        }
    }

    private void loadSplashBackground() {
        BackgroundReq.ofSplashBg().execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String tag, Object data) {
                BackgroundResp resp = (BackgroundResp) data;
                backgroundUrl = resp.getBackgroundUrl();
                AppLog.info("#SplashBaseActivity", "loadSplashBackground onHttpSuccess: " + backgroundUrl);
                // An empty URL leaves the layout's own background in place.
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    PlaceholderUtils.getRequestManager(getApplicationContext()).load(backgroundUrl).into(ivBg);
                }
            }

            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                AppLog.info("#SplashBaseActivity", "loadSplashBackground onHttpError: " + tag);
            }
        }, BackgroundResp.class);
    }
}
