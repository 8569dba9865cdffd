/*
 * Shows a full-screen boot ad image with a countdown badge, an optional pulsing play button for
 * program ads and an optional month-card QR code, and reports what happened to an AdListener.
 * showAd stores the BootItem and ad type, then posts countdownRunnable on this view once a second
 * until onCountdownFinished fires. The host forwards key presses through handleKeyEvent to skip
 * the ad or follow its jump target. onDetachedFromWindow stops the countdown, recycles the ad
 * bitmap and cancels a QR request that is still pending.
 */
package com.lordara.video.search.business.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.business.view.QrCodeView;
import com.lordara.video.search.data.MonthCardReq;
import com.lordara.video.search.data.MonthCardResp;
import com.lordara.video.search.data.bean.BootItem;
import com.lordara.video.search.database.bootad.ADDatabase;
import com.lordara.video.search.database.bootad.AdPathBean;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.ResourceUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.HighlightSpannableString;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class ADView extends TvConstraintLayout {

    @BindView(R.id.splash_ad_delay_number_img)
    ImageView mDelayNumberImg;
    @BindView(R.id.splash_ad_main_img)
    ImageView mAdImg;
    @BindView(R.id.splash_play_span)
    ViewGroup mPlayBtnSpan;
    @BindView(R.id.splash_play_ok_bg_img)
    ImageView mOKBtnBgImg;
    @BindView(R.id.splash_play_ok_btn)
    Button mPlayBtn;
    @BindView(R.id.qr_view)
    QrCodeView mQrCodeView;

    /**
     * Name used in every report event; set in showAd from info.name, or from pic when that name is
     * empty.
     */
    private String adName = "";
    /**
     * Seconds left on the badge; showAd sets it to a value from 2 to 10, and countdownRunnable
     * decrements it once per second.
     */
    private int countdown = 2;
    private BootItem bootItem;
    private int adType;
    private AdListener listener;
    /**
     * Request tag of the pending QR request; set when loadQrCode starts and emptied in both
     * callbacks, so a non-empty value means the request is still pending.
     */
    private String monthCardRequest;

    /**
     * Callbacks to the hosting screen; they are skipped whenever no listener has been set.
     */
    public interface AdListener {
        /*广告倒计时完毕*/
        void onCountdownFinished();

        /*跳过广告*/
        void onAdSkipped();

        /*点击广告跳转*/
        void onAdClicked();
    }

    public ADView(Context context) {
        this(context, null);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //noinspection ConstantConditions
        LayoutInflater.from(context).inflate(R.layout.cview_ad_view, this);
        // Binding must run after inflation, because the @BindView fields are looked up inside the
        // inflated layout.
        ButterKnife.bind(this);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Requires a non-null bootItem, since its fields are read directly; bitmap becomes the main
     * image and is recycled later when the view is detached.
     */
    public void showAd(int adType, Bitmap bitmap, final BootItem bootItem) {
        BootAdHelper.recordShowTime();
        this.adType = adType;
        this.bootItem = bootItem;

        mAdImg.setImageBitmap(bitmap);

        if (bootItem.info != null && !TextUtils.isEmpty(bootItem.info.name)) {
            adName = bootItem.info.name;
        } else {
            adName = bootItem.pic;
        }

        DplusEvents.reportStartupAdImageShow(adName);

        // The QR view stays in its layout state until the month-card request succeeds.
        if (bootItem.isShowQrcode()) {
            loadQrCode(bootItem.getName());
        }

        // Program ads get a focused play button whose click cancels the countdown, opens the
        // item's info and notifies onAdClicked.
        if (bootItem.isProgramAd()) {
            mPlayBtnSpan.setVisibility(View.VISIBLE);
            startPulseAnimation();
            mPlayBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.d("boot_ad", "跳转详情页, " + bootItem);
                    DplusEvents.reportStartupAdConfirm(adName);
                    // Stops the countdown so onCountdownFinished cannot fire after the user has
                    // chosen to open the item.
                    removeCallbacks(countdownRunnable);
                    ActionNavigator.openSearchItem(getContext(), bootItem.info, 14);
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            // Focus goes to the play button so the remote's OK key reaches its click listener.
            mPlayBtn.requestFocus();
        } else {
            mPlayBtnSpan.setVisibility(View.GONE);
            // Stops any pulse left over from an earlier showAd on this view.
            mOKBtnBgImg.clearAnimation();
        }
        // Clamps the delay to 2 to 10 seconds: delay 0 gives 2, delay 5 gives 5, delay 15 gives
        // 10; the badge then shows drawable "ic_delay_time" plus that number.
        countdown = Math.min(10, Math.max(2, bootItem.delay));
        mDelayNumberImg.setImageResource(ResourceUtils.getDrawableId("ic_delay_time" + countdown));

        // The first tick comes one second later, so the badge shows the full starting number for
        // one second.
        postDelayed(countdownRunnable, 1000);
    }

    //请求月卡二维码
    private void loadQrCode(String data) {
        // execute returns a tag that onDetachedFromWindow uses to cancel the request while it is
        // still pending.
        monthCardRequest = new MonthCardReq(data).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                monthCardRequest = "";
                MonthCardResp result = (MonthCardResp) o;
                AppLog.debug("boot_ad", "二维码请求成功：" + result.toString());
                // Builds the caption from price and name; setHighlight then colours the price part
                // of the caption.
                String content = String.format("扫码开通%s元%s", result.price, result.name);
                HighlightSpannableString hss = new HighlightSpannableString(content).setHighlight(result.price)
                        .applyColor(Color.parseColor("#FFF55623"));
                mQrCodeView.showQrCode(result.qrcode, hss);
                mQrCodeView.setVisibility(View.VISIBLE);

                DplusEvents.reportStartupAdQrShow(adName);
            }

            @Override
            public void onHttpError(String s, int code, HttpError httpError) {
                monthCardRequest = "";
            }
        }, MonthCardResp.class);
    }

    /**
     * Scales the OK background between 1x and 1.5x around its centre, reversing every 900 ms
     * without end.
     */
    private void startPulseAnimation() {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.f, 1.5f, 1.f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnim.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnim.setDuration(900);
        mOKBtnBgImg.startAnimation(scaleAnim);
    }

    /*处理按键事件*/
    public boolean handleKeyEvent(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // skipAd reads bootItem.id, so the skip is recorded only once an ad has been
                // shown.
                if (null != bootItem) {
                    skipAd();
                }

                if (listener != null) {
                    listener.onAdSkipped();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Cancels the countdown before jumping so it cannot also report
                // onCountdownFinished.
                if (bootItem != null && "skipInfo".equals(bootItem.type) && bootItem.skipInfo != null) {
                    removeCallbacks(countdownRunnable);
                    DplusEvents.reportStartupAdConfirm(adName);
                    handleSkipJump();
                    return true;
                }
                return false;
        }

        return false;
    }

    /*跳转*/
    private void handleSkipJump() {
        //跳转
        boolean jumpResult = false;
        if (null != bootItem && null != bootItem.skipInfo) {
            jumpResult = ActionNavigator.jumpToAction(getContext(), bootItem.skipInfo, bootItem.appInfo);
        }

        if (jumpResult) {
            L.d("boot_ad", "普通广告跳转成功, " + bootItem);
        } else {
            L.w("boot_ad", "普通广告跳转失败, " + bootItem);
        }

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Records the skip for this ad type and id in the ad database; requires showAd to have run
     * first, because bootItem.id is read with no null check.
     */
    public void skipAd() {
        AppLog.debug("boot_ad", "跳过广告：" + adType + "_" + bootItem.id);

        // The database insert is handed to MainApplication.exec instead of running inline on the
        // calling thread.
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                AdPathBean bean = new AdPathBean(adType, bootItem.id, true);
                ADDatabase.getInstance().getAdDao().insertSkip(bean);
            }
        });
    }

    /**
     * Each run decrements and reschedules itself: starting at 3 the badge shows 3, then 2 after 1
     * s, then 1 after 2 s, and after 3 s the value reaches 0 and onCountdownFinished fires instead
     * of a redraw.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                mDelayNumberImg.setImageResource(ResourceUtils.getDrawableId("ic_delay_time" + countdown));
                postDelayed(this, 1000);
            } else {
                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        AppLog.debug("boot_ad", "ADView onDetachedFromWindow");
        // Removing the pending tick first stops it from calling the listener or redrawing after
        // the view has gone.
        removeCallbacks(countdownRunnable);
        super.onDetachedFromWindow();
        recycleAdBitmap();
        // Only a request still in flight has a non-empty tag, so completed requests are not
        // cancelled.
        if (!TextUtils.isEmpty(monthCardRequest)) {
            RequestManager.getInstance().cancelRequest(monthCardRequest);
        }
    }

    /**
     * Detaches the bitmap from the ImageView before recycling it, so the view is not left drawing
     * a recycled bitmap; a bitmap that is already recycled is skipped.
     */
    private void recycleAdBitmap() {
        if (mAdImg != null && mAdImg.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) mAdImg.getDrawable();
            mAdImg.setImageDrawable(null);
            if (drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                drawable.getBitmap().recycle();
            }
        }
    }
}
