/*
 * A VIP coupon card shown over fullscreen playback, built from either an ad layout or a
 * trial-preview layout depending on isAd, with the coupon's price text and a background image
 * loaded through Glide. The card counts as showable only when a show was requested
 * (requestedVisible) and the background image is ready (couponReady), so bindCoupon and
 * setCouponVisible each re-check the other's half through canShow. One Handler drives three
 * self-rescheduling loops: the ad time every 500 ms, the remaining trial time every second, and a
 * 10 second auto-close countdown. When the countdown reaches zero, hidden is set and all loops
 * stop until setIsHide(false) resets it, and show and hide are announced through EventBus events.
 */
package com.lordara.video.search.business.detail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordara.video.search.R;
import com.lordara.video.search.data.CouponHintResp;
import com.lordara.video.search.data.event.VipCouponViewHideEvent;
import com.lordara.video.search.data.event.VipCouponViewShowEvent;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.Locale;

/**
 * 全屏播放时展示的VIP优惠券
 */
public class FullscreenVipCouponView extends TvConstraintLayout {

    // 广告时间刷新
    private static final int MSG_AD = 256;
    // 试看剩余时间刷新
    private static final int MSG_TRIAL = 512;
    // 自动关闭倒计时
    private static final int MSG_CLOSE = 768;

    /**
     * Tip codes for updateTip; 2 and 4 set the same text, but 4 also swaps the trial layout's time
     * block for its tip view.
     */
    private static final int COUPON_TIP_TYPE_1 = 1;
    private static final int COUPON_TIP_TYPE_2 = 2;
    private static final int COUPON_TIP_TYPE_3 = 3;
    private static final int COUPON_TIP_TYPE_4 = 4;

    private Context context;
    /**
     * adTimeView is assigned only by the ad layout and tryTimeView only by the trial layout, so
     * each tick must use the one that matches isAd.
     */
    private TextView tipView, priceView, timeView, adTimeView, tryTimeView;
    private View cardRoot;
    private View tryRootView;
    private View tryTipView;
    private Drawable cardBackground;
    private CouponHintResp coupon;
    /**
     * Starts true, so both constructors inflate the ad layout; setAd is the only way to switch.
     */
    private boolean isAd = true;
    private long previewTimeMs;
    /**
     * tipShown is true while tip type 4 is shown, which stops startCountdown from running the
     * trial tick; hidden is set when the auto-close countdown ends; couponReady is set only once a
     * background drawable is applied.
     */
    private boolean tipShown = false, hidden = false, couponReady = false;
    private View extraView;
    private ScaleAnimation pulseAnimation;
    /**
     * The last value passed to setCouponVisible, kept so a background image that finishes loading
     * later can re-apply the request.
     */
    private boolean requestedVisible;
    private String reportName = "";
    /**
     * Counts down once per second while the view is VISIBLE; setIsHide(false) puts it back to 10.
     */
    private int countdownSeconds = 10;

    private SoftReference<IMediaPlayer> playerRef;//播放器

    /**
     * Each case re-posts its own message, so a loop runs until stopCountdown removes all three
     * message kinds.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AD:
                    onAdTick();
                    countdownHandler.sendEmptyMessageDelayed(MSG_AD, 500);
                    break;
                case MSG_TRIAL:
                    onTrialTick();
                    countdownHandler.sendEmptyMessageDelayed(MSG_TRIAL, 1000);
                    break;
                case MSG_CLOSE:
                    // The close tick only counts while VISIBLE but still re-posts itself, so time
                    // spent hidden pauses the countdown: from 10, it takes ten visible ticks to
                    // reach 0.
                    if (getVisibility() == VISIBLE) {
                        countdownSeconds--;
                        if (countdownSeconds == 0) {
                            // Reaching 0 ends all timer loops without rescheduling them, and marks
                            // the view hidden so setCouponVisible ignores later requests. Visibility
                            // is not changed here; only the event is posted.
                            setIsHide(true);
                            stopCountdown();
                            EventBus.getDefault().post(new VipCouponViewHideEvent());
                            return true;
                        } else {
                            updateCountdownText();
                        }
                    }
                    countdownHandler.sendEmptyMessageDelayed(MSG_CLOSE, 1000);
                    return true;
            }
            return true;
        }
    });

    public FullscreenVipCouponView(Context context) {
        super(context);
        this.context = context;

        initViews();
        initAnimation();
    }

    public FullscreenVipCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
        initAnimation();
    }

    private void initViews() {
        // setAd calls this again, so the previous layout must be removed before the other one is
        // inflated into this view.
        removeAllViews();
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isAd) {
            view = inflater.inflate(R.layout.layout_fullscreen_vip_coupon_ad, this);
            adTimeView = (TextView) view.findViewById(R.id.layout_vip_coupon_ad_time);
        } else {
            view = inflater.inflate(R.layout.layout_fullscreen_vip_coupon_try, this);
            tryTimeView = (TextView) view.findViewById(R.id.layout_vip_coupon_video_time);
            tryRootView = view.findViewById(R.id.layout_vip_coupon_video_root);
            tryTipView = view.findViewById(R.id.layout_vip_coupon_video_tip);
        }

        // These ids are looked up in both layouts, so views common to both are rebound after every
        // switch.
        timeView = (TextView) view.findViewById(R.id.layout_vip_coupon_time);
        priceView = (TextView) view.findViewById(R.id.layout_vip_coupon_price);
        tipView = (TextView) view.findViewById(R.id.layout_vip_coupon_tip);
        cardRoot = view.findViewById(R.id.layout_vip_coupon_card_root);

        // Only the ad layout gets a default tip; the trial layout waits for an updateTip call.
        if (isAd) {
            updateTip(COUPON_TIP_TYPE_1);
        }

        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    private void initAnimation() {
        // Scales from 100% to 110% around the centre, reversing forever, so one grow-and-shrink
        // cycle takes 2 s.
        pulseAnimation = new ScaleAnimation(1.0f, 1.10f, 1.0f, 1.10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setDuration(1000);
    }

    public void setPreviewTimeMs(long previewTimeMs) {
        this.previewTimeMs = previewTimeMs;
    }

    public void setAd(boolean ad) {
        if (ad == isAd) {
            return;
        }
        isAd = ad;
        initViews();
        // Re-binding the same coupon object keeps the cached background, so the new layout gets
        // its price text and image without a reload.
        bindCoupon(coupon);
    }

    /**
     * 更新文案，1：开通VIP可跳过广告；2、4：开通VIP观看完整视频；
     * 3：开通VIP，低价购买本片
     */
    public void updateTip(int tipType) {
        switch (tipType) {
            case COUPON_TIP_TYPE_1:
                tipView.setText("开通VIP可跳过广告");
                break;
            case COUPON_TIP_TYPE_2:
                tipView.setText("开通VIP观看完整视频");
                break;
            case COUPON_TIP_TYPE_3:
                tipView.setText("开通VIP，低价购买本片");
                break;
            case COUPON_TIP_TYPE_4:
                tipView.setText("开通VIP观看完整视频");
                break;
            default:
                tipView.setText("");
                break;
        }

        // The trial-only views are not set in the ad layout, so the layout switching below is done
        // only for the trial layout.
        if (isAd) {
            return;
        }

        if (tipType == COUPON_TIP_TYPE_4) {
            tipShown = true;
            tryTipView.setVisibility(VISIBLE);
            tryRootView.setVisibility(GONE);
        } else {
            tipShown = false;
            tryTipView.setVisibility(GONE);
            tryRootView.setVisibility(VISIBLE);
        }
    }

    /**
     * 绑定券数据，展示
     */
    public void bindCoupon(CouponHintResp coupon) {
        // A different coupon object drops the cached image; the same reference keeps it.
        if (coupon != this.coupon) {
            cardBackground = null;
        }
        this.coupon = coupon;
        // A null coupon or coupon id 0 counts as no coupon: couponReady goes false, so canShow
        // fails until a valid coupon's image is applied.
        if (coupon == null || coupon.getCouponId() == 0) {
            couponReady = false;
            cardBackground = null;
            return;
        }
        this.reportName = coupon.getReportName();
        //price
        float price = coupon.getPrice();
        // Type 2 is shown with the 折 unit and its value is clamped to 0..10; every other type is
        // shown in 元.
        if (coupon.getCouponType() == 2) {
            price = Math.min(10f, Math.max(0f, price));
        }
        // Whole values drop the decimal and others keep one digit: 8.0 gives "8", 8.5 gives "8.5",
        // 12.34 gives "12.3".
        int priceInt = (int) price;
        String priceText = price == priceInt ? priceInt + "" : String.format(Locale.CHINA, "%.1f", price);
        String couponText = priceText + (coupon.getCouponType() == 2 ? "折" : "元");
        SpannableStringBuilder ssb = new SpannableStringBuilder(couponText);
        int textSize;
        // Font size shrinks with the price length and is scaled by LayoutRadio.getRadioAverage():
        // "8" uses 90, "8.5" uses 80, "128.5" uses 65. The span covers only the digits, so the
        // unit keeps the layout's size.
        if (priceText.length() >= 5) {
            textSize = (int) (LayoutRadio.getRadioAverage() * 65);
        } else if (priceText.length() >= 3) {
            textSize = (int) (LayoutRadio.getRadioAverage() * 80);
        } else {
            textSize = (int) (LayoutRadio.getRadioAverage() * 90);
        }
        ssb.setSpan(new AbsoluteSizeSpan(textSize), 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceView.setText(ssb);
        //bg
        if (cardBackground != null) {
            couponReady = true;
            cardRoot.setBackground(cardBackground);
            setCouponVisible(requestedVisible);
            return;
        }

        // The image loads asynchronously; when it is ready it is cached, the card is marked ready,
        // and the stored show request is re-applied.
        PlaceholderUtils.getRequestManager(context).load(coupon.getCouponPic()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                cardBackground = drawable;
                couponReady = true;
                cardRoot.setBackground(drawable);
                setCouponVisible(requestedVisible);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Exposure is reported on every change to VISIBLE, but the pulse starts only when the card
        // can actually show.
        if (visibility == VISIBLE) {
            reportExposure();
            if (cardRoot != null && canShow()) {
                cardRoot.startAnimation(pulseAnimation);
            }
        } else {
            if (cardRoot != null) {
                cardRoot.clearAnimation();
            }
            if (extraView != null) {
                extraView.clearAnimation();
            }
            clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts the timers unless the auto-close countdown has already ended or
        // the card is not showable.
        if (!hidden && canShow()) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Timers are removed before detaching so no tick touches the views afterwards.
        stopCountdown();
        super.onDetachedFromWindow();
    }

    @Override
    public void clearAnimation() {
        if (extraView != null) {
            extraView.clearAnimation();
        }
        super.clearAnimation();
    }

    private void reportExposure() {
        if (coupon == null) {
            return;
        }
        DplusEvents.reportFullScreenCouponExposure(coupon.getReportName());
    }

    public void setMediaPlayer(IMediaPlayer player) {
        playerRef = new SoftReference<>(player);
    }

    /**
     * 设置是否隐藏
     */
    public void setIsHide(boolean hidden) {
        this.hidden = hidden;
        if (!hidden) {
            // Only un-hiding resets the countdown; setting hidden keeps the current count.
            countdownSeconds = 10;
        }
    }

    /**
     * The request is stored even while hidden, so a later bindCoupon or un-hide can act on it. On
     * show this refreshes the countdown text, restarts the timers and posts the show event, but
     * does not set the visibility itself; when the card can't show, it is set to GONE.
     */
    public void setCouponVisible(boolean visible) {
        this.requestedVisible = visible;
        if (hidden) {
            return;
        }
        if (canShow()) {
            updateCountdownText();
            startCountdown();
            EventBus.getDefault().post(new VipCouponViewShowEvent());
        } else {
            stopCountdown();
            setVisibility(GONE);
        }
    }

    private void startCountdown() {
        // Clearing first keeps repeated calls from running duplicate loops; the trial tick is
        // skipped while tip 4 is shown, and the close countdown always starts.
        stopCountdown();
        if (isAd) {
            countdownHandler.sendEmptyMessage(MSG_AD);
        } else if (!tipShown) {
            countdownHandler.sendEmptyMessage(MSG_TRIAL);
        }
        countdownHandler.sendEmptyMessage(MSG_CLOSE);
    }

    private void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(MSG_AD);
            countdownHandler.removeMessages(MSG_TRIAL);
            countdownHandler.removeMessages(MSG_CLOSE);
        }
    }

    private void updateTimeText(long currentPositionMs) {
        // The ad text prints the value as given followed by "s". The trial text is mm:ss: 125000
        // ms gives s=125, m=2 with 5 left over, so "02:05". Minutes are not wrapped, so 3700 s
        // gives "61:40".
        if (isAd) {
            adTimeView.setText("广告" + currentPositionMs + "s");
        } else {
            long s = currentPositionMs / 1000;
            long m = s / 60;
            long h = s - 60 * m;
            String timeString = (m < 10 ? "0" : "") + m + ":" + (h < 10 ? "0" : "") + h;
            tryTimeView.setText(timeString);
        }
    }

    public boolean hasCouponLoaded() {
        return couponReady;
    }

    private boolean canShow() {
        // Both the caller's request and a loaded image are needed before the card shows or its
        // timers run.
        return requestedVisible && couponReady;
    }

    private void onAdTick() {
        if (playerRef == null || adTimeView == null) {
            return;
        }
        IMediaPlayer player = playerRef.get();
    }

    private void onTrialTick() {
        IMediaPlayer player = playerRef.get();
        if (player == null) {
            return;
        }
        // Shows the preview time left: with previewTimeMs 300000 and the position at 175000, it
        // shows "02:05".
        updateTimeText(previewTimeMs - player.getCurrentPosition());
    }

    private void updateCountdownText() {
        // Pads below 10: 9 shows "09s", 10 shows "10s".
        String timeString = (countdownSeconds < 10 ? "0" + countdownSeconds : countdownSeconds + "");
        timeView.setText(timeString + "s");
    }

    public int getVipCouponId() {
        // Returns 0 when there is no coupon, the same value bindCoupon treats as no coupon.
        return coupon == null ? 0 : coupon.getCouponId();
    }

}
