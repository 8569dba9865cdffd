/*
 * Abstract overlay shown when a trial or trailer nears its end, with subclasses supplying the
 * layout, background id and screen mode. A VisibleCheckTask ticking every second reads the
 * player's position and tells showTip whether fewer than 5000 ms remain before the trailer limit
 * or the duration. The overridden setVisibility lets the tip show only while canShowTip holds, and
 * starts or stops QR scanning and VIP polling with it. A polling reply saying the user is VIP
 * notifies the listener and hides the tip. Images load only after both setResp and setTrail(true)
 * have been called, in either order.
 */
package com.lordara.video.search.business.detail.view.trailer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.business.vip.buy.PayActivity;
import com.lordara.video.search.data.ProbendResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.polling.VipInfoPolling;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

/**
 * Description: 播放结束提示框
 */
public abstract class TrailerEndTipView extends TvConstraintLayout implements IHttpObserver {

    private final static String TAG = "TrailerEndTipView";

    private Context context;

    private ImageView bgImageView;
    private ImageView qrCodeImageView;
    private ScanningQRCodeView scanningQrCodeView;

    private OnVisibleListener visibleListener;
    private OnBackListener backListener;
    private VipStatusListener vipStatusListener;

    /**
     * Posted on this view's own message queue, so removeCallbacks here cancels exactly the pending
     * tick.
     */
    private VisibleCheckTask checkTask;

    private boolean bgLoaded = false;  //背景图片是否加载结束
    private boolean qrLoaded = false;  //二维码图片是否加载结束
    /**
     * Read once at construction; when false, canShowTip always fails and the check loop ends at
     * its next tick.
     */
    private boolean globalEnabled;  //后台参数
    private boolean trailEnabled = false;  //是否可试看
    private boolean prepared = false;  //是否播放
    private boolean fullScreen;  //是否全屏，在无法传参数进View中，直接界面判断
    private boolean fullState;  //是否为全屏状态
    private boolean exitToDetail = false;  //是否结束立即退出
    private boolean payed = false;  //是否已经支付
    /**
     * -1 means no limit; run also ignores a limit larger than the duration.
     */
    private long trailerLimit = -1;  //限制时长
    private IMediaPlayer player;
    private ProbendResp resp;
    private VipInfoPolling countdown;  //检查会员是否已经支付

    public TrailerEndTipView(Context context) {
        this(context, null);
    }

    public TrailerEndTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrailerEndTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        checkTask = new VisibleCheckTask();
        // This view is passed as the polling's observer; onHttpSuccess below casts every success
        // payload to VipInfoResp.
        countdown = new VipInfoPolling(this, 5000L, this);
        globalEnabled = RemoteConfig.isShowFinishWindow();
        // initViews calls the abstract methods while the base constructor runs, before subclass
        // fields are set, so overrides must return constants.
        initViews();
    }

    private void initViews() {
        fullScreen = isFullScreenMode();
        // Inflating with this view as parent attaches the layout, so the lookups below search this
        // view's children.
        View root = LayoutInflater.from(context).inflate(getRootViewLayoutId(), this);
        bgImageView = (ImageView) root.findViewById(getBgId());
        qrCodeImageView = (ImageView) root.findViewById(R.id.trailer_end_tip_qr_code);
        scanningQrCodeView = (ScanningQRCodeView) root.findViewById(R.id.trailer_end_tip_scanning_qr_code);
    }

    public void setOnVisibleListener(OnVisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void setOnVipStatusChange(VipStatusListener vipStatusListener) {
        this.vipStatusListener = vipStatusListener;
    }

    public void setResp(ProbendResp resp) {
        this.resp = resp;
        refreshTrailerImages();
    }

    /**
     * Loads both images once a response exists and trailing is enabled. If only one has loaded,
     * both are requested again; once both have loaded, nothing is reloaded.
     */
    private void refreshTrailerImages() {
        if (resp == null) {
            AppLog.info(TAG, "数据还没返回");
            return;
        }
        if (!trailEnabled) {
            AppLog.info(TAG, "不是试看或者预告片");
            return;
        }
        if (bgLoaded && qrLoaded) {
            AppLog.info(TAG, "已经加载成功，不需要再次加载");
            return;
        }
        if (fullScreen) {
            loadBgImage(resp.getFullScreen());
        } else {
            loadBgImage(resp.getSmallScreen());
        }
        loadQrImage(resp.getQrcode());
    }

    /**
     * The check runs only when the player's state matches this view's mode: a full-screen view
     * schedules it in full state and a small view outside it. Otherwise any pending tick is
     * cancelled.
     */
    public void setFullState(boolean fullscreen) {
        this.fullState = fullscreen;
        if (!trailEnabled) {
            stopCheck();
            return;
        }
        if ((fullState && fullScreen) || (!fullState && !fullScreen)) {
            checkTask.scheduleNext();
        } else {
            stopCheck();
        }
    }

    /**
     * A true value makes canShowTip fail, so payable content never shows the tip.
     */
    public void setPay(boolean pay) {
        this.payed = pay;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Disabling trailing stops the check but leaves the tip's current visibility alone. Either
     * value retries image loading, which proceeds only when trailing is enabled.
     */
    public void setTrail(boolean trailEnabled) {
        this.trailEnabled = trailEnabled;
        if (!this.trailEnabled) {
            stopCheck();
        }
        refreshTrailerImages();
    }

    private void loadBgImage(String url) {
        // A blank URL leaves bgLoaded false, which keeps canShowTip false until a later response
        // brings a usable URL.
        if (StringUtils.isBlank(url)) {
            return;
        }
        PlaceholderUtils
                .getRequestManager(context)
                .load(url)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(final Object resource, com.bumptech.glide.request.transition.Transition transition) {
                        setImage((Drawable) resource, transition);
                    }

                    public void setImage(final Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // Set only when the image arrives; a failed load leaves the flag false and
                        // the tip hidden.
                        bgLoaded = true;
                        bgImageView.setImageDrawable(drawable);
                    }
                });
    }

    private void loadQrImage(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        PlaceholderUtils
                .getRequestManager(context)
                .load(url)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(final Object resource, com.bumptech.glide.request.transition.Transition transition) {
                        setImage((Drawable) resource, transition);
                    }

                    public void setImage(final Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        qrLoaded = true;
                        qrCodeImageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * exit is stored on every call and decides what the Back key does later. The player is paused
     * and the listener told only on a hidden-to-shown transition.
     */
    public void showTip(boolean show, boolean exit) {
        this.exitToDetail = exit;
        if (show) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                if (null != player && player.isPlaying()) {
                    player.pause();
                }
                // Called even when the overridden setVisibility refused to show, so listeners
                // should read getVisibility themselves.
                if (visibleListener != null) {
                    visibleListener.onVisible();
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        }
    }

    public void stopCheck() {
        if (checkTask != null) {
            checkTask.cancelNext();
        }
    }

    /**
     * All five must hold: remote switch on, both images loaded, not payable and user not VIP. Each
     * value is logged on every call.
     */
    public boolean canShowTip() {
        boolean isParam = globalEnabled;
        boolean isBgInit = bgLoaded;
        boolean isQrCodeInit = qrLoaded;
        boolean isPay = !payed;
        boolean isSession = !UserSession.isVip2();
        AppLog.info(TAG, "isParam：" + isParam + "\tisBgInit：" + isBgInit + "\tisQrCodeInit：" + isQrCodeInit + "\tisPay：" + isPay + "\tsession：" + isSession);
        return  isParam && isBgInit && isQrCodeInit && isPay && isSession;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any request, including VISIBLE, becomes GONE while canShowTip fails, and running
        // scanning and polling are stopped.
        if (!canShowTip()) {
            super.setVisibility(GONE);
            if (scanningQrCodeView != null && scanningQrCodeView.getVisibility() == VISIBLE) {
                scanningQrCodeView.stopScanning();
                countdown.pause();
            }
            return;
        }
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The scanning view's own visibility serves as the running marker: scanning starts
            // only when it is not visible and stops only when it is. Repeated VISIBLE calls
            // therefore neither restart scanning nor report exposure again.
            if (scanningQrCodeView != null && scanningQrCodeView.getVisibility() != VISIBLE) {
                scanningQrCodeView.startScanning();
                countdown.resumePolling();
                // Tells the listener a new showing began, for non-VIP users only.
                if (!UserSession.isVip2()) {
                    if (vipStatusListener != null) {
                        vipStatusListener.onTipShown();
                    }
                }
                DplusEvents.reportTrialEndDialogExposure();
            }
        } else {
            if (scanningQrCodeView != null && scanningQrCodeView.getVisibility() == VISIBLE) {
                scanningQrCodeView.stopScanning();
                countdown.pause();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN) ? true : false;
        int keyCode = event.getKeyCode();
        // Enter or centre on key down opens PayActivity, but only for the full-screen view while
        // the player is full screen.
        if (isDown && fullScreen && fullState && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            DplusEvents.reportTrialEndDialogClick();
            context.startActivity(new Intent(context, PayActivity.class));
            return true;
        } else if (fullScreen && isDown && (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ESCAPE == keyCode) && fullState) {
            // Back hides the tip only when it is visible and a player exists. Then either the back
            // listener runs or playback restarts from 0, depending on the exit flag from the last
            // showTip.
            if (getVisibility() == VISIBLE && player != null) {
                DplusEvents.reportTrialEndBackKey();
                setVisibility(GONE);
                if (exitToDetail) {
                    if (backListener != null) {
                        backListener.onBack();
                    }
                } else {
                    player.seekTo(0L);
                    player.start();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops scanning, polling and the check loop so none keeps running after the view leaves
        // the window; scanning is stopped unconditionally here.
        super.onDetachedFromWindow();
        if (scanningQrCodeView != null) {
            scanningQrCodeView.stopScanning();
        }
        if (countdown.isStarted()) countdown.stopPolling();
        stopCheck();
    }

    @Override
    public void onHttpSuccess(String s, Object data) {
        // A non-VIP reply changes nothing and polling goes on; a VIP reply notifies the listener
        // before hiding the tip.
        VipInfoResp mVipInfoResp = (VipInfoResp) data;
        boolean isVip = mVipInfoResp.isVip();
        if (isVip) {
            if (vipStatusListener != null) {
                vipStatusListener.onVipChecked(exitToDetail);
            }
            setVisibility(GONE);
        }
    }

    @Override
    public void onHttpError(String s, int i, HttpError error) {
        // do nothing
    }

    //=================================抽象方法==============================================

    protected abstract boolean isFullScreenMode();

    protected abstract int getBgId();

    protected abstract int getRootViewLayoutId();

    //======================内部类=============================================================

    /**
     * Description: VIP状态监听
     */
    public interface VipStatusListener {
        void onVipChecked(boolean exitToDetail);  //已是会员

        void onTipShown();  //提示框已显示
    }

    /**
     * Description: 提示框显示
     */
    public interface OnVisibleListener {
        void onVisible();
    }

    public interface OnBackListener {
        void onBack();
    }


    /**
     * Description: 每秒检测是否弹窗
     */
    private class VisibleCheckTask implements Runnable {

        @Override
        public void run() {
            // Returning without rescheduling ends the loop until setFullState schedules it again.
            if (!globalEnabled) {
                AppLog.info(TAG, "全局参数限制，退出定时判断");
                return;
            }
            // VIP users keep the loop alive without any tip being shown.
            if (UserSession.isVip2()) {
                scheduleNext();
                return;
            }
            // The two mode terms together require fullState to equal fullScreen, the same match
            // setFullState checks.
            if (player != null && canShowTip() && prepared && (!fullState || fullScreen) && (fullState || !fullScreen)) {
                long totalTime = player.getDuration();
                // Example: a duration of 120000 with trailerLimit -1 or 300000 gives endTime
                // 120000. At position 116000 the remaining 4000 is under 5000, so the tip shows;
                // seeking back past the threshold hides it again. A limit of 60000 would end it at
                // 60000.
                long endTime = trailerLimit != -1 && trailerLimit <= totalTime ? trailerLimit : totalTime;
                long currentTime = player.getCurrentPosition();
                // If the duration or position reads -1, the loop is not rescheduled and stops.
                if (totalTime != -1 && currentTime != -1) {
                    // 剩余时间少于5秒，显示预告片结束提示框
                    showTip((endTime - currentTime) < 5000, false);
                    scheduleNext();
                }
                return;
            }
            scheduleNext();
        }

        /**
         * Cancelling first keeps at most one tick pending, so repeated setFullState calls do not
         * stack timers.
         */
        void scheduleNext() {
            cancelNext();
            TrailerEndTipView.this.postDelayed(this, 1000);
        }

        void cancelNext() {
            TrailerEndTipView.this.removeCallbacks(this);
        }
    }

}
