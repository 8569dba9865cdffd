/*
 * A RelativeLayout that hosts the ad video view and a countdown label, serving as the container
 * that Advert drives and passing lifecycle steps on to an IAdvertViewCallback. onAdCountDown
 * stores each tick in countTime and posts InnerRunnable on the view's handler. The runnable
 * rewrites the label only when the value changed and is either the first one or lower and above
 * zero. playContent cancels the pending runnable, releases the player and SDK objects, hides the
 * ad views and lets the callback start content. Listeners set here go straight to the Advert
 * singleton, and detaching from the window removes the runnable and clears that singleton.
 */
package com.sohu.ott.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.valsaro.base.log.SdkLogger;

import java.lang.ref.WeakReference;

public class AdvertView extends RelativeLayout implements TrackingViewContainer, AdCallBack {
    /**
     * Gate for showing the label: when false, ticks still rewrite the text but never make the
     * label visible.
     */
    private boolean isShowCountDownTimeView = true;
    TextView countdownTimeView;
    TrackingVideoView trackingView;

    /**
     * 标识广告当前的播放时间
     */
    private int countTime;
    /**
     * Last value written to the label, where 0 means nothing shown yet, so the next tick is
     * accepted whatever its value.
     */
    private int lastCountTime;

    /**
     * Host hooks; getAdvertText supplies an optional prefix shown before the countdown, read only
     * while preText is still empty.
     */
    public interface IAdvertViewCallback {
        void onSuccess(final AdCommon ad);

        void onAdStartLoading();

        void playContent();

        void onAdStartPlayAdContent();
        
        String getAdvertText();
    }

    IAdvertViewCallback advertViewCallback;

    /**
     * InnerHandler adds no handling of its own; it only runs the countdown runnable on the thread
     * that built the view.
     */
    private final Handler mHandler = new InnerHandler();
    final Runnable mCountDownRunnable = new InnerRunnable(this);

    private String preText;

    private static class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Holds the view weakly so a queued runnable does not keep a detached view alive, and does
     * nothing once the view is collected.
     */
    private static class InnerRunnable implements Runnable {

        private WeakReference<AdvertView> mWrapper;

        InnerRunnable(AdvertView view) {
            mWrapper = new WeakReference<AdvertView>(view);
        }

        @Override
        public void run() {
            AdvertView view = mWrapper.get();
            if (view == null) {
                return;
            }
            SdkLogger.d("countTime=" + view.countTime + ",lastCounttime=" + view.lastCountTime);
            // A tick repeating the value already shown does no work.
            if (view.lastCountTime != view.countTime) {
                String devicename = AdUtil.getDeviceName();
                String text = null;
                // Pads single digits to two places: 7 becomes "07", while 12 stays "12".
                if (view.countTime < 10) {
                    text = String.format("0%d", view.countTime);
                } else {
                    text = String.format("%d", view.countTime);
                }

                // Accepts the first value, or one that is lower and above zero. For example, with
                // 5 shown, a 6 or a 0 is ignored and a 4 is shown.
                if( view.lastCountTime == 0 || (view.countTime < view.lastCountTime  && view.countTime > 0 )) {
                    view.lastCountTime = view.countTime;
                    // A device reporting exactly this name gets the shorter "倒计时" label. Whenever
                    // a prefix exists, the whole string is parsed as HTML.
                    if (!TextUtils.isEmpty(devicename) && devicename.equals("10MOONS_ELF6")) {
                        if (!TextUtils.isEmpty(view.preText)) {
                            view.countdownTimeView.setText(Html.fromHtml(view.preText + " 倒计时:" + text + "秒"));
                        } else {
                            view.countdownTimeView.setText("倒计时:" + text + "秒");
                        }
                    } else {
                        if (!TextUtils.isEmpty(view.preText)) {
                            view.countdownTimeView.setText(Html.fromHtml(view.preText + " 广告倒计时:" + text + "秒"));
                        } else {
                            view.countdownTimeView.setText("广告倒计时:" + text + "秒");
                        }
                    }

                    if (!view.countdownTimeView.isShown() && view.isShowCountDownTimeView) {
                        view.countdownTimeView.setVisibility(View.VISIBLE);
                    }

                    SdkLogger.d("countTime=" + view.countTime + ",lastCounttime=" + view.lastCountTime);
                }

            }
        }

    }

    /**
     * Returns the countdown to its empty state and frees player and SDK objects, but leaves any
     * queued runnable and the host callback alone.
     */
    public void resetPlay() {
        lastCountTime = 0;
        countTime = 0;
        countdownTimeView.setVisibility(View.GONE);
        releaseAdPlayer();
    }

    public AdvertView(Context context) {
        super(context);
        init(context);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Children cannot take focus, so key focus stays on this layout. The label is added after
        // the video view, so it is drawn on top of it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        trackingView = new TrackingVideoView(context);

        trackingView.setFocusable(false);
        trackingView.setFocusableInTouchMode(false);
        LayoutParams vlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        trackingView.setLayoutParams(vlp);

        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 使用搜狐播放器时隐藏 trackingView
        if (AdPlayerManager.getInstance().selectSohuPlayer()) {
            // INVISIBLE rather than GONE, so the view keeps its layout space while another player
            // renders.
            trackingView.setVisibility(View.INVISIBLE);
        }

        this.addView(trackingView, lps);

        countdownTimeView = new TextView(context);
        this.addView(countdownTimeView);
        if (countdownTimeView != null) {
            // addView without params gives the label RelativeLayout.LayoutParams, so the cast
            // holds; all sizes here are raw pixels.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)countdownTimeView.getLayoutParams();
            lp.height = 45;
            lp.setMargins(0, 10, 10, 0);
            countdownTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            countdownTimeView.setPadding(16, 0, 16, 0);
            countdownTimeView.setTextColor(Color.parseColor("#ffffff"));
            countdownTimeView.setGravity(Gravity.CENTER_VERTICAL);
            countdownTimeView.setLayoutParams(lp);
            countdownTimeView.setVisibility(GONE);
        }
    }

    public boolean isTimeViewInVisible() {
        // True for both INVISIBLE and GONE.
        return (countdownTimeView.getVisibility() != View.VISIBLE);
    }

    public void hideTextView() {
        if (countdownTimeView.getVisibility() == View.VISIBLE) {
            countdownTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Read on each countdown tick and by the countdown runnable when it updates the label.
     */
    public void showCountDownTextView(boolean isShow) {
        // Only affects later ticks: a label already visible stays visible when this is set to
        // false.
        this.isShowCountDownTimeView = isShow;

    }

    /**
     * Full screen uses larger pixel sizes (height 74, text 30, margins 50); otherwise height 40
     * and text 24, slightly shorter than the 45 set in init.
     */
    public void updateCountdownTimeViewParams(boolean fullScreen){
        if (countdownTimeView != null) {
            if (fullScreen) {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)countdownTimeView.getLayoutParams();
                lps.height = 74;
                lps.setMargins(0, 50, 50, 0);
                countdownTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
                countdownTimeView.setPadding(20, 0, 20, 0);
                countdownTimeView.setLayoutParams(lps);
            } else {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)countdownTimeView.getLayoutParams();
                lps.height = 40;
                lps.setMargins(0, 16, 10, 0);
                countdownTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
                countdownTimeView.setPadding(16, 0, 16, 0);
                countdownTimeView.setLayoutParams(lps);
            }
        }
    }

    @Override
    public void onSuccess(AdCommon ad) {
        if (advertViewCallback != null) {
            advertViewCallback.onSuccess(ad);
        }
    }

    @Override
    public void onAdsLoadedError(IAdsLoadedError ie) {
        SdkLogger.d("pause ad onAdsLoadedError");
    }

    @Override
    public TrackingVideoView getTrackingView() {
        return trackingView;
    }

    @Override
    public void playContent() {
        SdkLogger.d("playContent");
        // 释放定时器
        mHandler.removeCallbacks(mCountDownRunnable);
        releaseAdPlayer();
        lastCountTime = 0;
        countdownTimeView.setVisibility(View.GONE);
        countdownTimeView.setText("");

        // Set to GONE only if currently VISIBLE, so a view hidden for the other player stays
        // INVISIBLE.
        if (trackingView.getVisibility() == View.VISIBLE) {
            trackingView.setVisibility(View.GONE);
        }

        if (advertViewCallback != null) {
            advertViewCallback.playContent();
        }
    }

    /**
     * Releases the shared player and the singleton's loader and manager; both playContent and
     * resetPlay use it.
     */
    private void releaseAdPlayer() {
        AdPlayerManager.getInstance().releasePlayer();
        Advert.getInstance().destory();
    }

    @Override
    public void onAdStartPlayAdContent() {
        SdkLogger.d("onAdStartPlayAdContent");
        if (advertViewCallback != null) {
            advertViewCallback.onAdStartPlayAdContent();
        }
    }

    @Override
    public void onAdStartLoading() {
        SdkLogger.d("onAdStartLoading");
        if (advertViewCallback != null) {
            advertViewCallback.onAdStartLoading();
        }
    }

    @Override
    public void onAdCountDown(int time) {
        // While this layout is not VISIBLE the tick is dropped, and countTime is not updated.
        if (getVisibility() != View.VISIBLE) {
            SdkLogger.d("count time view is invisible,abandon ad countDown");
            return;
        }

        // The prefix is fetched lazily and kept once it is non-empty, so later text from the host
        // is not picked up.
        if(TextUtils.isEmpty(preText) && advertViewCallback != null){
            preText = advertViewCallback.getAdvertText();
        }

        countTime = time;
        SdkLogger.d("onAdCountDown:" + time);
        if (isShowCountDownTimeView) {
            countdownTimeView.setVisibility(View.VISIBLE);
        }
        // Posting means the label changes on the handler's thread even when the tick arrives on
        // another one.
        mHandler.post(mCountDownRunnable);
    }

    public void setAdvertViewCallback(IAdvertViewCallback cb) {
        advertViewCallback = cb;
    }

    public void setSohuAdMonitorCallBack(ISohuAdMonitorCallBack msohuAdMonitorCallBack) {
        Advert.getInstance().setSohuAdMonitorCallBack(msohuAdMonitorCallBack);
    }

    public void setSohuSDKAdEvent(ISohuSDKAdEvent msohuSDKAdEvent) {
        Advert.getInstance().setSohuSDKAdEvent(msohuSDKAdEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending label updates and drops the singleton; the next getInstance creates a new
        // Advert that needs init again.
        mHandler.removeCallbacks(mCountDownRunnable);
        // 退出视频引用
        Advert.getInstance().release();
        super.onDetachedFromWindow();
    }
}
