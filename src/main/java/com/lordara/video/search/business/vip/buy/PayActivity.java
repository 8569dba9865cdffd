/*
 * Runs a TV membership checkout screen: it lists purchasable combos as focusable price cards,
 * shows a payment QR code for the focused card and pay type, and polls the server until the order
 * is paid. When a user session is valid, onResume asks the presenter for combos. showCombos
 * rebuilds the payItems cache and builds or rebinds the cards. Focusing a card or a pay icon
 * either redraws a QR code from payItems or calls updateQrcode and requestQrCode, which throttle
 * per combo and pay type and store the returned order id. payStatusTask polls that orderId on the
 * shared handler; once the order is paid, loadUserInfo with whence 2 shows a success dialog and
 * rebuilds the cards. selectedComboId and selectedPayType, set by focus handlers, decide whether
 * an async QR result is still wanted on screen.
 */
package com.lordara.video.search.business.vip.buy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.StringUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialog;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.business.vip.coupon.CouponCenterActivity;
import com.lordara.video.search.business.vip.detail.AccountActivity;
import com.lordara.video.search.business.vip.vipright.VipRightActivity;
import com.lordara.video.search.data.BackgroundReq;
import com.lordara.video.search.data.BackgroundResp;
import com.lordara.video.search.data.ComboResp;
import com.lordara.video.search.data.PayStatusReq;
import com.lordara.video.search.data.PayStatusResp;
import com.lordara.video.search.data.PomotionResp;
import com.lordara.video.search.data.QrCodeReq;
import com.lordara.video.search.data.QrCodeResp;
import com.lordara.video.search.data.SalesInfoResp;
import com.lordara.video.search.data.UserInfoReq;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.VipCardsResp;
import com.lordara.video.search.data.VipCheckReq;
import com.lordara.video.search.data.VipCheckResp;
import com.lordara.video.search.data.VipInfoReq;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.TokenEvent;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.CouponListRequester;
import com.lordara.video.search.view.ScanningQRCodeView;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The show, reset and onResult overrides are the view side of BuyContract; BuyPresenter receives
 * this activity in initData and is handed combos, sales info and promotions back through them.
 */
public class PayActivity extends BaseActivity implements BuyContract.View2 {
    /**
     * Fragment tag passed to getSupportFragmentManager when PaySuccessDialog is shown.
     */
    private final String TAG_PAY_SUCCESS = "DIALOG_TAG_PAY_SUCCESS";
    @BindView(R.id.bg_pay_login_button)
    Button mBtLogin;
    @BindView(R.id.bg_pay_login_info_root)
    TvLinearLayout mInfoRoot;
    @BindView(R.id.bg_pay_login_info_vip)
    ImageView mInfoVip;
    @BindView(R.id.bg_pay_login_info_name)
    TextView mInfoName;
    @BindView(R.id.iv_user_head)
    ImageView mIvHead;
    @BindView(R.id.pay_name)
    TextView mTvNick;
    @BindView(R.id.pay_membertime)
    TextView mTvMemberTime;
    @BindView(R.id.pay_vip)
    ImageView mIvVip;
    @BindView(R.id.pay_auto_renew_manager)
    Button mButtonOrder;
    @BindView(R.id.pay_bg_img)
    ImageView mBgImg;
    /**
     * Scanning animation over the QR area; it is stopped whenever a price card loses focus and
     * again in onDestroy.
     */
    @BindView(R.id.pay_scanning_qr_code)
    ScanningQRCodeView mScanningQRCodeView;
    @BindView(R.id.pay_root)
    TvConstraintLayout mRoot;
    @BindView(R.id.pay_tip1)
    ImageView ivTip1;
    @BindView(R.id.pay_tip2)
    ImageView ivTip2;
    @BindView(R.id.pay_tip3)
    ImageView ivTip3;
    @BindView(R.id.pay_card_container_root)
    TvScrollView mScrollView;
    /**
     * Holds one PriceCardView per combo. showCombos builds cards only when this has no children,
     * so calling removeAllViews here is how the code forces a full rebuild on the next combo load.
     */
    @BindView(R.id.pay_card_container)
    ViewGroup mCardContainerView;
    /**
     * Overlay over the QR area, shown for an auto-renew combo while its autoRenewMap entry is
     * true; clicking it focuses and clicks the card that last gained focus.
     */
    @BindView(R.id.pay_qrcode_covver)
    ImageView ivCover;
    /**
     * Spinner shown in place of mQrcodeImg while a QR request for the currently selected combo and
     * pay type is in flight; the two views are always swapped together.
     */
    @BindView(R.id.loading_qrcode)
    TvFrameLayout loadQrcode;
    @BindView(R.id.alipay)
    ImageView mIvAliPay;
    @BindView(R.id.alipay_tv)
    TextView mTvAliPay;
    @BindView(R.id.wechat)
    ImageView mIvWechat;
    @BindView(R.id.wechat_tv)
    TextView mTvWechat;
    @BindView(R.id.pay_qrcode_img)
    ImageView mQrcodeImg;
    @BindView(R.id.pay_qrcode_title_txt)
    TextView mQrcodeTitleTxt;

    /**
     * Made visible at the start of initData and hidden again only by resetView.
     */
    @BindView(R.id.pay_loading_view)
    View mLoadingView;

    @BindView(R.id.pay_coupon_tip)
    PayCouponTipView mPayCouponTipView;

    /**
     * SharedPrefs key whose default is true, so the privilege page opens automatically only until
     * the first time it has been opened here.
     */
    private static final String VIP_CHECKED_FIRST = "pay_first_show_vip_right";

    /**
     * Created in initData and replaceable through onResult; every combo, sales and promotion load
     * goes through it.
     */
    private BuyContract.Presenter presenter;
    /**
     * One PayInfo per combo from the latest showCombos, caching order id and QR text per pay type.
     * It is cleared on every showCombos, so each combo reload drops all cached QR codes and the
     * next focus requests fresh ones.
     */
    private List<PayInfo> payItems = new ArrayList<>();
    private Long focusComboId = -1L;
    /**
     * Card that most recently gained focus; the ivCover click forwards to it.
     */
    private PriceCardView focusedCard;
    private int pendingComboId = -1;
    /**
     * Card id from the launching intent, -1 when none. showCombos focuses the matching card once
     * and resets this to -1; while it stays set, card focus never hides the coupon tip.
     */
    private int payCardId;
    private SalesInfoResp salesInfo;

    //微信=2,支付宝=1
    private int payType = 2;
    /**
     * Set false in onPause and onDestroy; the sdk10012 retry runnable only fires a new request
     * while this is true.
     */
    private boolean resumed = true;
    /**
     * Maps combo id to whether ivCover should show for that combo. Entries are added as true only
     * when absent, so a cover hidden by a card click (set to false) stays hidden across combo
     * reloads.
     */
    private Map<String, Boolean> autoRenewMap = new HashMap<String, Boolean>();
    /**
     * Delay in milliseconds used by both vipCheckTask and payStatusTask. It starts at 7000 and is
     * replaced by the server interval times 1000, e.g. an interval of 5 gives 5000 ms.
     */
    private int vipCheckInterval = 7 * 1000;
    private PayExitDialog payExitDialog;
    private PomotionResp promotion;
    private LoginDialog loginDialog;
    /**
     * Combo of the focused card. Before any card has focus it is null, and the pay-icon focus
     * handlers then throw inside their try and only print the stack trace.
     */
    private ComboResp.Data selectedCombo;
    /**
     * Together with selectedPayType this names the QR code the screen should show; requestQrCode
     * compares each response against both before touching the UI, so late responses for other
     * cards are only cached.
     */
    private String selectedComboId;
    private int selectedPayType;
    /**
     * Set when the user chooses to stay in the exit dialog; from then on the back key is no longer
     * intercepted.
     */
    private boolean promotionDismissed = false;
    /**
     * Lets the very first card focus keep the coupon tip visible; every later focus hides it while
     * payCardId is -1.
     */
    private boolean firstCardFocus = true;

    /**
     * Carries only startFrom, which initData reports with the page exposure event.
     */
    public static Intent createIntent(Context context, String startFrom) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("startFrom", startFrom);
        return intent;
    }

    /**
     * Does not set payCardId, so initData reads -1 and no card is forced into focus.
     */
    public static void startFromVideo(Activity context, long videoId, String videoName, String videoTypeName, String vip_right_video_logo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoTypeName", videoTypeName);
        intent.putExtra("vip_right_video_logo", vip_right_video_logo);
        context.startActivity(intent);
    }

    /**
     * payCardId selects the card to focus once combos arrive, and couponName is shown once by the
     * coupon tip in onResume.
     */
    public static void startWithCard(Context context, long videoId, String videoName, String videoTypeName, int payCardId, String couponName, String vip_right_video_logo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("videoTypeName", videoTypeName);
        intent.putExtra("payCardId", payCardId);
        intent.putExtra("couponName", couponName);
        intent.putExtra("vip_right_video_logo", vip_right_video_logo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;

    }

    /**
     * Empty until onResume or onTokenEvent reads it from UserSession; QR and pay-status requests
     * send whatever value it holds at the time.
     */
    private String accessToken = "";
    /**
     * Order that payStatusTask polls. It is set from the cache or from a QR response only for the
     * selected combo and pay type, and cleared after a successful payment.
     */
    private String orderId = "";
    /**
     * Read by dispatchKeyEvent to move focus off the first or last card.
     */
    private int focusedCardIndex = 0; // 当前获得焦点的Card索引
    /**
     * Used only for QR retries, so onPause can cancel qrRetryTask apart from the polling posted on
     * handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String startFrom;
    private long lastRequestTime = 0;
    /**
     * Per combo and pay type throttle: requestQrCode skips a repeat request for the same key made
     * within this many milliseconds.
     */
    private static final long REQUEST_INTERVAL = 10 * 1000; // 10秒
    /**
     * Holds only the newest sdk10012 retry runnable; onPause removes it from mainHandler.
     */
    private Runnable qrRetryTask;
    /**
     * Key is comboId_payType, value is the time in milliseconds of the last request. A value of 0
     * written after a failure lets the next attempt through at once, and onPause clears the whole
     * map.
     */
    private Map<String, Long> qrRequestTimes = new HashMap<>();
    private String couponName;
    private String vipRightVideoLogo;
    /**
     * qrComboId and qrPayType track the latest QR asked for or drawn from cache; error paths
     * compare them with values captured at request time so only the newest request can show a
     * failure.
     */
    private String qrComboId;
    private String qrPayType;


    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoading();
        refreshLoginInfo();
        // 从 Intent 中获取数据
        Intent intent = getIntent();
        startFrom = intent.getStringExtra("startFrom");
        long videoId = intent.getLongExtra("videoId", -1);
        String videoName = intent.getStringExtra("videoName");
        String videoTypeName = intent.getStringExtra("videoTypeName");
        payCardId = intent.getIntExtra("payCardId", -1);
        couponName = intent.getStringExtra("couponName");
        vipRightVideoLogo = intent.getStringExtra("vip_right_video_logo");
        // 创建 Presenter
        presenter = new BuyPresenter(this, videoId, videoName, videoTypeName);
        EventBus.getDefault().register(this);
        presenter.startTimer();
        presenter.loadSalesInfo();
        loadTipImages();
        boolean firstShowVipRight = SharedPrefs.getInstance().getBoolean(VIP_CHECKED_FIRST, true);
        // When remote config enables it, the privilege page opens on the first visit only, and the
        // flag is written false. Otherwise the logo is cleared, so a manual opening via the
        // privilege button passes an empty logo.
        if (RemoteConfig.isAutoShowPrivilege() && firstShowVipRight) {
            openVipRight();
            SharedPrefs.getInstance().putBoolean(VIP_CHECKED_FIRST, false);
        } else {
            vipRightVideoLogo = "";
        }

        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusedCard != null) {
                    focusedCard.requestFocus();
                    focusedCard.callOnClick();
                }
            }
        });

        // Wrapped in try so a failure in channel lookup or reporting does not abort
        // initialisation.
        try {
            String currentChannel = AppUtils.getChannel(this);
            DplusEvents.reportVipPageExposure(startFrom, currentChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("result_key", false)) {
                mCardContainerView.removeAllViews();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (UserSession.isSessionValid()) {
            if (!UserSession.isAccessTokenExpired()) {
                accessToken = UserSession.getAccessToken();
                loadUserInfo(accessToken, 1);
                presenter.loadCombos(accessToken);
                // onPause removes this callback, so each resume starts a single polling chain.
                handler.post(payStatusTask);
            } else {
                UserSession.refreshToken(this);
            }
        }
        if (!StringUtils.isBlank(couponName)) {
            mPayCouponTipView.setCouponName(couponName);
            mPayCouponTipView.showWithAnimation();
            couponName = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent event) {
        if (event.issuccess) {
            if (UserSession.isSessionValid()) {
                accessToken = UserSession.getAccessToken();
                loadUserInfo(accessToken, 1);
                presenter.loadCombos(accessToken);
                handler.removeCallbacks(payStatusTask);
                handler.post(payStatusTask);
            }
        }
    }

    /**
     * whence 1 only refreshes the header (avatar, phone number, VIP badge, expiry). whence 2, used
     * by payStatusTask after a paid order, also shows the activation dialog; dismissing it clears
     * the cards and reloads combos so prices reflect the new membership.
     */
    public void loadUserInfo(String accessToken, int whence) {
        new UserInfoReq(accessToken).execute(new IHttpObserver<UserInfoResp>() {
            @Override
            public void onHttpSuccess(String tag, UserInfoResp userInfoResp) {
                Gson gson = new Gson();
                AppLog.info("#PayActivity", "userinfo:" + userInfoResp.toString());
                // Only code 0000 carries user data; data is parsed from the JSON element with
                // Gson.
                if ("0000".equals(userInfoResp.getCode())) {
                    UserInfoResp.Data data = gson.fromJson(userInfoResp.getData(), UserInfoResp.Data.class);
                    if (userInfoResp != null && data != null) {

                        PlaceholderUtils.getRequestManager(PayActivity.this)
                                .load(data.getAvatar())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.head_new)
                                        .override(186, 186)
                                        .transform(new CircleTransform(false)))
                                .into(mIvHead);

                        String phoneNumber = UserSession.getSavedLoginPhone();
                        mTvNick.setText(phoneNumber);// 设置用户昵称
                        // A userType above 1 is treated as VIP; e.g. 2 shows the VIP badge and
                        // expiry, 1 shows the non-VIP badge.
                        boolean isVip = data != null && data.getUserType() > 1;
                        if (isVip) {
                            mIvVip.setImageResource(R.drawable.pay_isvip);
                            mTvMemberTime.setText("会员到期时间: " + data.getExpiresAt());
                        } else {
                            mIvVip.setImageResource(R.drawable.pay_novip);
                        }
                        if (whence == 2) {
                            String expiresAt = "有效期至: " + data.getExpiresAt();
                            try {
                                LotteryActivateVipCardDialog dialog = LotteryActivateVipCardDialog.newInstance(expiresAt, "会员开通成功");
                                dialog.setCallback(new BaseMessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Emptying the container makes the following showCombos
                                        // call initCardView instead of rebinding old cards.
                                        mCardContainerView.removeAllViews();
                                        presenter.loadCombos(PayActivity.this.accessToken);
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "showActivateVipCardDialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Stored in the session whenever the code is 0000, even if data parsing gave
                    // null.
                    UserSession.setUserInfo(userInfoResp);
                } else if ("10000".equals(userInfoResp.getCode())) {
                    UserSession.clearTokens();
                    Intent intent = new Intent(PayActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PayActivity.this.startActivity(intent);
                    EventBus.getDefault().post(new LoginoutEvent());
                }
            }

            @Override
            public void onHttpError(String tag, int code, HttpError httpError) {
                Log.i("#PayActivity", tag);
            }
        }, UserInfoResp.class);
    }

    /**
     * With VIP info in the session it shows name and VIP mark. Otherwise it wires the login button
     * to CancelAutoPay with request code 100, so onActivityResult handles the return.
     */
    private void refreshLoginInfo() {
        if (UserSession.hasVipInfo()) {
            mInfoRoot.setVisibility(View.VISIBLE);
            VipInfoResp vipInfo = UserSession.getVipInfo();
            mInfoName.setText(vipInfo.getName());
            mInfoVip.setVisibility(vipInfo.isVip() ? View.VISIBLE : View.GONE);
        } else {
            mBtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PayActivity.this, CancelAutoPay.class);
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    @OnClick({R.id.alipay, R.id.wechat})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.alipay:

                break;
            case R.id.wechat:

                break;
        }
    }

    /**
     * Id of the card that last lost focus; the WeChat handler sets it as its left focus target so
     * D-pad left returns to that card.
     */
    private int lastFocusedId;

    /**
     * Gaining focus on a pay icon selects that pay type and shows its QR code, taken from payItems
     * when cached, else requested. Alipay reuses the cache only when an Alipay order id exists,
     * WeChat only when WeChat QR text exists. Losing Alipay focus also resets payType to 2; losing
     * WeChat focus only recolours the label.
     */
    @OnFocusChange({R.id.alipay, R.id.wechat})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.alipay:
                if (hasFocus) {
                    try {
                        DplusEvents.reportVipPaySwitchClick("支付宝");
                        payType = 1;
                        selectedPayType = 1;
                        selectedComboId = String.valueOf(selectedCombo.getId());
                        // 处理支付宝获取焦点的逻辑
                        mTvAliPay.setTextColor(Color.parseColor("#8D4932"));
                        String vipId = String.valueOf(selectedCombo.getId());
                        for (PayInfo payInfo : payItems) {
                            if (payInfo.getComboId().equals(vipId)) {
                                String aliQrcode = payInfo.getQrCodeAlipay();
                                String aliOrderId = payInfo.getOrderIdAlipay();
                                if (TextUtils.isEmpty(aliOrderId)) {
                                    updateQrcode(selectedCombo, 1);
                                } else {
                                    showQrcodeFromCache(selectedCombo, 1, aliQrcode, aliOrderId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    payType = 2;
                    // 处理支付宝失去焦点的逻辑
                    mTvAliPay.setTextColor(Color.parseColor("#404040"));
                }
                break;
            case R.id.wechat:
                if (hasFocus) {
                    try {
                        DplusEvents.reportVipPaySwitchClick("微信");
                        payType = 2;
                        selectedPayType = 2;
                        selectedComboId = String.valueOf(selectedCombo.getId());
                        mIvWechat.setNextFocusLeftId(lastFocusedId);
                        // 处理微信获取焦点的逻辑
                        mTvWechat.setTextColor(Color.parseColor("#8D4932"));
                        String vipId = String.valueOf(selectedCombo.getId());
                        for (PayInfo payInfo : payItems) {
                            if (payInfo.getComboId().equals(vipId)) {
                                String wechatQrcode = payInfo.getQrCodeWechat();
                                String wechatOrderId = payInfo.getOrderIdWechat();
                                if (TextUtils.isEmpty(wechatQrcode)) {
                                    updateQrcode(selectedCombo, 2);
                                } else {
                                    showQrcodeFromCache(selectedCombo, 2, wechatQrcode, wechatOrderId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 处理微信失去焦点的逻辑
                    mTvWechat.setTextColor(Color.parseColor("#404040"));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Uses request code 100, so a result_key true from AccountActivity also rebuilds the cards.
     */
    @OnClick({R.id.pay_auto_renew_manager})
    public void onAutoRenewManagerClick(View v) {
        Intent intent = new Intent(this, AccountActivity.class);
        startActivityForResult(intent, 100);
    }

    @OnClick({R.id.pay_description_txt})
    public void onDescriptionClick(View v) {
        Intent intent = new Intent(this, ActivationCodeActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.pay_auto_renew_agreement})
    public void onMemberAgreementClick(View v) {
        Intent intent = new Intent(this, DirectionActivity.class);
        startActivity(intent);
    }

    /**
     * salesInfo is whatever showSalesInfo last stored, and is null if sales info has not arrived
     * yet.
     */
    @OnClick({R.id.pay_coupon})
    public void onCouponClick(View v) {
        Intent intent = new Intent(this, CouponCenterActivity.class);
        intent.putExtra("sales_info", salesInfo);
        startActivity(intent);
        DplusEvents.reportVipCouponEntryClick();
    }

    @OnClick(R.id.vip_see_privilege)
    public void onVipRightClick() {
        openVipRight();
        DplusEvents.reportVipBenefitEntryClick();
    }

    /**
     * The privilege page is opened transparent and receives the current vipRightVideoLogo, which
     * initData may have cleared.
     */
    private void openVipRight() {
        Intent intent = new Intent(this, VipRightActivity.class);
        intent.putExtra("vip_right_transparent", true);
        intent.putExtra("vip_right_video_logo", vipRightVideoLogo);
        startActivity(intent);
    }

    @Override
    public void showCombos(final List<ComboResp.Data> list) {
        try {
            payItems.clear();
            Iterator<ComboResp.Data> iterable = list.iterator();
            while (iterable.hasNext()) {
                ComboResp.Data next = iterable.next();
                PayInfo payInfo = new PayInfo();
                payInfo.setComboId(String.valueOf(next.getId()));
                payItems.add(payInfo);
                if (next.getAutoRenewal() == 1) {
                    String comboId = String.valueOf(next.getId());
                    if (!autoRenewMap.containsKey(comboId)) {
                        autoRenewMap.put(comboId, true);
                    }
                }
            }
            if (mCardContainerView.getChildCount() <= 0) {
                initCardView(list);
            } else {
                final int count = mCardContainerView.getChildCount();
                for (int i = 0; i < count; ++i) {
                    View cardView = mCardContainerView.getChildAt(i);
                    Object card = cardView.getTag();
                    if (card instanceof ComboResp.Data) {
                        ComboResp.Data cArd = (ComboResp.Data) card;
                        for (ComboResp.Data cArdTo : list) {
                            if (cArdTo.getId() == cArd.getId()) {
                                bindCardView((PriceCardView) cardView, cArdTo);
                                break;
                            }
                        }
                    }
                }
            }
            // Focuses the card named by payCardId only when that combo has renew 0, posting so
            // focus is requested after layout. payCardId is then reset, so later reloads do not
            // steal focus; if renew is not 0 it stays set and is tried again on the next load.
            if (-1 != payCardId) {
                final int count = mCardContainerView.getChildCount();
                for (int i = 0; i < count; ++i) {
                    final View view = mCardContainerView.getChildAt(i);
                    Object card = view.getTag();
                    if (card instanceof ComboResp.Data) {
                        ComboResp.Data vipCard = (ComboResp.Data) card;
                        if (payCardId == vipCard.getId() && vipCard.getRenew() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.requestFocus();
                                }
                            });
                            payCardId = -1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paired with resetView, which is the only place the loading view is hidden.
     */
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * POSTING mode runs this on the poster's thread. Presenter reloads happen only when the event
     * carries info, and the login dialog dismissal is deferred 500 ms through handler.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent event) {
        if (event.info != null) {
            presenter.start();
            presenter.loadSalesInfo();
            presenter.loadPromotion();
            refreshLoginInfo();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
            }
        }, 500);
    }

    /**
     * 会员卡card
     *
     * @param list
     */
    private void initCardView(final List<ComboResp.Data> list) {
        AppLog.info("#PayActivity", "initCardView");
        int count = list.size();
        for (int i = 0; i < count; i++) {
            final String cardId = String.valueOf(list.get(i).getId());
            final int autoRule = list.get(i).getAutoRenewal();

            final PriceCardView cardView = new PriceCardView(this);
            cardView.setId(100 + i);
            cardView.setNextFocusRightId(R.id.wechat);

            final int index = i;
            if (i == 0) {
                //得到焦点
                cardView.post(new Runnable() {
                    @Override
                    public void run() {
                        cardView.requestFocus();
                    }
                });
                cardView.setTag(R.id.card_tag, 1001);
                cardView.setNextFocusUpId(R.id.bg_pay_login_button);
            } else if (i == (count - 1)) {
                //最后一项
                cardView.setTag(R.id.card_tag, 1002);
                cardView.setNextFocusDownId(R.id.pay_auto_renew_manager);
            } else if (i == 2) {
                //第三项
                cardView.setTag(R.id.card_tag, 1003);
            }
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.info("#PayActivity", "ivCover cardView.setOnClickList  " + index);
                    // Only auto-renew cards react to clicks. The first click while the cover shows
                    // hides it and sets the map entry false, so refocusing the card keeps the
                    // cover hidden; each click toggles the card's rule panel.
                    if (autoRule == 1) {
                        //说明可以自动续费
                        if (ivCover.getVisibility() == View.VISIBLE) {
                            ivCover.setVisibility(View.GONE);
                            if (autoRenewMap.containsKey(cardId)) {
                                autoRenewMap.put(cardId, false);
                            }
                        }
                        cardView.toggleAutoRule();
                        // For the third card with an open panel, the card's screen Y is scaled to
                        // a 1920-wide layout using getRealScreenWidth(), which returns the real screen
                        // width. Example: Y 400 on a 1280-wide screen gives 400 × 1920 / 1280 =
                        // 600, over 300, so the list scrolls 100 px. If the third card is also the
                        // last, its tag is 1002 and scrollForCardTag does nothing.
                        if (index == 2 && cardView.isAutoRuleVisible()) {
                            int[] location = new int[2];
                            cardView.getLocationOnScreen(location);
                            final int rulesY = (int) (1.0f * location[1] * (1920f / getRealScreenWidth()));
                            if (rulesY > 300) {
                                mScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollForCardTag(v.getTag(R.id.card_tag));
                                    }
                                });
                            }
                        }
                    }
                }
            });
            // Focus drives selection: it records the card, makes WeChat the pay type, and sets the
            // cover from autoRenewMap. It then shows the cached WeChat QR or requests one, scrolls
            // for first or last cards, and handles the coupon tip. Losing focus collapses the rule
            // panel, stops scanning and records the card id for WeChat's left focus.
            cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    PriceCardView priceView = (PriceCardView) v;
                    if (hasFocus) {
                        focusedCard = priceView;

                        payType = 2;
                        focusedCardIndex = index; // 更新当前获得焦点的Card索引
                        // The untagged slot holds the combo set by bindCardView; card_tag uses a
                        // keyed tag, so the two do not overwrite each other.
                        ComboResp.Data combo = (ComboResp.Data) v.getTag();

                        selectedCombo = combo;
                        selectedPayType = 2;
                        selectedComboId = String.valueOf(combo.getId());
                        if (combo.getAutoRenewal() == 1) {
                            //说明可以自动续费
                            String comboId = String.valueOf(combo.getId());
                            if (autoRenewMap.containsKey(comboId)) {
                                boolean autoRule = autoRenewMap.get(comboId);
                                if (autoRule) {
                                    ivCover.setVisibility(View.VISIBLE);
                                } else {
                                    ivCover.setVisibility(View.GONE);
                                }
                            } else {
                                ivCover.setVisibility(View.GONE);
                            }
                        } else {
                            //不可自动续费
                            ivCover.setVisibility(View.GONE);
                        }

                        for (PayInfo payInfo : payItems) {
                            if (payInfo.getComboId().equals(cardId)) {
                                String wechatQrcode = payInfo.getQrCodeWechat();
                                String wechatOrderId = payInfo.getOrderIdWechat();
                                // WeChat reuse depends on cached QR text, not on the order id as
                                // Alipay does.
                                if (TextUtils.isEmpty(wechatQrcode)) {


                                    updateQrcode(combo, 2);
                                } else {
                                    showQrcodeFromCache(combo, 2, wechatQrcode, wechatOrderId);
                                }
                            }

                        }
                        scrollByCardTag(v.getTag(R.id.card_tag));
                        // Hiding the tip is skipped while payCardId is still set, so a tip for a
                        // coupon-launched card survives the automatic focus.
                        if (payCardId == -1) {
                            if (!firstCardFocus) {
                                mPayCouponTipView.clearAnimation();
                                mPayCouponTipView.setVisibility(View.GONE);
                            } else {
                                firstCardFocus = false;
                            }
                        }
                    } else {
                        if (autoRule == 1) {
                            //说明可以自动续费
                            priceView.collapseAutoRule();
                        }

                        mScanningQRCodeView.stopScanning();
                        lastFocusedId = priceView.getId();
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.setMargins(0, 5, 0, 5);
            mCardContainerView.addView(cardView, lp);
            // Bound after addView so the card has its combo tag before any focus callback reads
            // it.
            bindCardView(cardView, list.get(i));
        }
    }

    /**
     * 1001 scrolls to the top and 1002 to the bottom; middle cards have no card_tag, so tag is
     * null and nothing scrolls.
     */
    private void scrollByCardTag(Object tag) {
        if (tag != null) {
            int cardTag = (int) tag;
            switch (cardTag) {
                case 1001:
                    //第一个
                    mScrollView.fullScroll(View.FOCUS_UP);
                    break;
                case 1002:
                    //最后一个
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                    break;
            }
        }
    }

    /**
     * getRealMetrics reports the full display width including system decoration areas, which the
     * click handler uses to scale positions to a 1920-wide layout.
     */
    private int getRealScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Only tag 1003 scrolls, by 100 pixels; any other tag leaves the list where it is.
     */
    private void scrollForCardTag(Object tag) {
        if (tag != null) {
            int cardTag = (int) tag;
            switch (cardTag) {
                case 1003:
                    mScrollView.smoothScrollBy(0, 100);
                    break;
            }
        }
    }

    /**
     * Redraws a code already in payItems without a network call, and restores orderId so
     * payStatusTask polls that cached order. The local comboId holds the price shown in the title.
     * The text is encoded at 460 by 460 with margin 20, cropped to its dark area, drawn into an
     * RGB_565 bitmap and loaded with 5 px rounded corners.
     */
    private void showQrcodeFromCache(final ComboResp.Data vipCard, int wxOrZfb, String cacheQrcode, String cacheOrderId) {
        AppLog.info("#PayActivity", "updateQrcodeSpan by cache");
        loadQrcode.setVisibility(View.INVISIBLE);
        mQrcodeImg.setVisibility(View.VISIBLE);
        qrComboId = String.valueOf(vipCard.getId());
        qrPayType = String.valueOf(wxOrZfb);
        try {
            if (vipCard == null) {
                Log.e("#PayActivity", "vipCard 是 null");
                return;
            }
            String comboId = String.valueOf(vipCard.getPrice());

            if (wxOrZfb == 1) {
                //支付宝
                mQrcodeTitleTxt.setText("支付宝支付 ￥ " + comboId);
            } else {
                //微信
                mQrcodeTitleTxt.setText("微信支付 ￥ " + comboId);
            }
            orderId = cacheOrderId;
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 20);
            BitMatrix matrix = null;
            try {
                // If encoding fails, matrix stays null and padMatrix throws; the outer catch
                // prints it and the old image stays.
                matrix = writer.encode(cacheQrcode, BarcodeFormat.QR_CODE, 460, 460, hints);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            //去除白边
            BitMatrix newMatrix = padMatrix(matrix, 0);
            Bitmap bitmap = Bitmap.createBitmap(newMatrix.getWidth(), newMatrix.getHeight(), Bitmap.Config.RGB_565);
            for (int i = 0; i < newMatrix.getWidth(); i++) {
                for (int j = 0; j < newMatrix.getHeight(); j++) {
                    bitmap.setPixel(i, j, newMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            // Clearing cancels any pending load into mQrcodeImg so an earlier bitmap cannot land
            // after this one.
            Glide.with(this).clear(mQrcodeImg);

            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(5));
            Glide.with(this)
                    .load(bitmap)
                    .apply(options)
                    .into(mQrcodeImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the title to the pay type and price, then hands the combo id and pay type (1 Alipay, 2
     * WeChat) to requestQrCode. A null combo or null channel logs and returns without sending a
     * request.
     */
    private void updateQrcode(final ComboResp.Data vipCard, int wxOrZfb) {
        AppLog.info("#PayActivity", "updateQrcodeSpan");
        String channelValue;
        try {
            channelValue = AppUtils.getChannel(this);
            if (vipCard == null) {
                Log.e("#PayActivity", "vipCard 是 null");
                return;
            }
            if (channelValue == null) {
                Log.e("#PayActivity", "channelValue 是 null");
                return;
            }
            String comboId = String.valueOf(vipCard.getPrice());

            if (wxOrZfb == 1) {
                //支付宝
                mQrcodeTitleTxt.setText("支付宝支付 ￥ " + comboId);
            } else {
                //微信
                mQrcodeTitleTxt.setText("微信支付 ￥ " + comboId);
            }
            requestQrCode(accessToken, String.valueOf(vipCard.getId()), String.valueOf(wxOrZfb), channelValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增白边的方法
     *
     * @return the new matrix
     */
    private static BitMatrix padMatrix(BitMatrix inputMatrix, int padding) {
        // 获取二维码矩阵的宽和高
        int originWidth = inputMatrix.getEnclosingRectangle()[2] + padding * 2;
        int originHeight = inputMatrix.getEnclosingRectangle()[3] + padding * 2;

        // 创建新的BitMatrix对象
        BitMatrix newMatrix = new BitMatrix(originWidth, originHeight);

        // 设置内部矩阵的像素
        for (int x = padding; x < originWidth - padding; x++) {
            for (int y = padding; y < originHeight - padding; y++) {
                if (inputMatrix.get(x - padding + inputMatrix.getEnclosingRectangle()[0],
                        y - padding + inputMatrix.getEnclosingRectangle()[1])) {
                    newMatrix.set(x, y);
                }
            }
        }

        return newMatrix;
    }

    /**
     * Records the newest request, skips repeats per key within REQUEST_INTERVAL, and shows the
     * spinner only for the current selection. On success it caches order id and QR text for the
     * combo and sets orderId only for the current selection; the bitmap is drawn at 480 by 480 and
     * shown only if still selected.
     */
    private void requestQrCode(String accessToken, final String comboId, final String payType, final String channelValue) {
        AppLog.info("#PayActivity", "qRCodeReqTask:  qRCodeReqTask");
        qrComboId = comboId;
        qrPayType = payType;
        // Final copies taken before the call; the error paths compare them with the fields, which
        // later requests overwrite.
        final String requestComboId = qrComboId;
        final String requestPayType = qrPayType;
        final String cacheKey = comboId + "_" + payType; // 缓存键
        long currentTime = System.currentTimeMillis();
        Long lastRequestQrTime = qrRequestTimes.get(cacheKey);
        // Example: a request at t=0 blocks the same key at t=4000 because 4000 < 10000; at t=12000
        // it goes through again.
        if (lastRequestQrTime != null && currentTime - lastRequestQrTime < REQUEST_INTERVAL) {
            return; // 在10秒内,不执行获取二维码请求
        }
        if (selectedComboId.equals(comboId) && String.valueOf(selectedPayType).equals(payType)) {
            AppLog.info("#PayActivity", "qRCodeReqTask:  loadQrcode.setVisibility(View.VISIBLE);");
            mQrcodeImg.setVisibility(View.INVISIBLE);
            loadQrcode.setVisibility(View.VISIBLE);
        }

        // Stamped before the network call so refocusing during the request does not send a
        // duplicate.
        qrRequestTimes.put(cacheKey, currentTime); // 更新上次请求时间
        new QrCodeReq(accessToken, comboId, payType, channelValue).execute(new IHttpObserver<QrCodeResp>() {

            @Override
            public void onHttpSuccess(String tag, final QrCodeResp qrCodeResp) {
                AppLog.info("#PayActivity", "QrCodeResp:" + qrCodeResp.toString());
                try {
                    if ("0000".equals(qrCodeResp.getCode())) {
                        if (qrCodeResp.getData().isJsonObject()) {
                            QrCodeResp.Data data = new Gson().fromJson(qrCodeResp.getData(), QrCodeResp.Data.class);
                            AppLog.info("#PayActivity", "QrCodeResp.Data:" + data.toString());
                            if (selectedComboId.equals(comboId) && String.valueOf(selectedPayType).equals(payType)) {
                                orderId = data.getOrderId();
                            }
                            //缓存
                            for (PayInfo payInfo : payItems) {
                                if (payInfo.getComboId().equals(comboId)) {
                                    if (payType.equals("1")) {
                                        //支付宝
                                        payInfo.setOrderIdAlipay(data.getOrderId());
                                        payInfo.setQrCodeAlipay(data.getQrCode());
                                    } else {
                                        payInfo.setOrderIdWechat(data.getOrderId());
                                        payInfo.setQrCodeWechat(data.getQrCode());
                                    }

                                }
                            }
                            QRCodeWriter writer = new QRCodeWriter();
                            Map<EncodeHintType, Object> hints = new HashMap<>();
                            hints.put(EncodeHintType.MARGIN, 20);
                            BitMatrix matrix = null;
                            try {
                                matrix = writer.encode(data.getQrCode(),
                                        BarcodeFormat.QR_CODE, 480, 480, hints);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                            //去除白边
                            BitMatrix newMatrix = padMatrix(matrix, 0);
                            Bitmap bitmap = Bitmap.createBitmap(newMatrix.getWidth(), newMatrix.getHeight(), Bitmap.Config.RGB_565);
                            for (int i = 0; i < newMatrix.getWidth(); i++) {
                                for (int j = 0; j < newMatrix.getHeight(); j++) {
                                    bitmap.setPixel(i, j, newMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            if (selectedComboId.equals(comboId) && String.valueOf(selectedPayType).equals(payType)) {
                                loadQrcode.setVisibility(View.INVISIBLE);
                                mQrcodeImg.setVisibility(View.VISIBLE);
                                Glide.with(PayActivity.this).clear(mQrcodeImg);

                                RequestOptions options = new RequestOptions()
                                        .transform(new RoundedCorners(5));
                                Glide.with(PayActivity.this)
                                        .load(bitmap)
                                        .apply(options)
                                        .into(mQrcodeImg);
                            }
                        }
                    } else if ("10000".equals(qrCodeResp.getCode())) {
                        UserSession.clearTokens();
                        Intent intent = new Intent(PayActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PayActivity.this.startActivity(intent);
                        EventBus.getDefault().post(new LoginoutEvent());
                    } else {
                        // Resetting to 0 makes currentTime minus 0 exceed the interval, so the
                        // next focus can request immediately.
                        qrRequestTimes.put(cacheKey, 0L); // 更新上次请求时间
                        try {
                            qrCodeResp.getMsg();
                            // For sdk10012 a retry is posted 3 seconds later and runs only if this
                            // combo and pay type are still selected and the page is resumed;
                            // onPause removes it.
                            if ("sdk10012".equals(qrCodeResp.getCode())) {
                                qrRetryTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (selectedComboId.equals(comboId) && String.valueOf(selectedPayType).equals(payType) && resumed) {
                                            mainHandler.removeCallbacks(qrRetryTask);
                                            requestQrCode(accessToken, comboId, payType, channelValue);
                                        }
                                    }
                                };
                                mainHandler.postDelayed(qrRetryTask, 3 * 1000);
                            } else {
                                // Failure text is shown only when no newer QR has been asked for
                                // or drawn since this request.
                                if (requestComboId.equals(qrComboId) && requestPayType.equals(qrPayType)) {
                                    mQrcodeTitleTxt.setText("创建二维码失败");
                                    mQrcodeImg.setImageBitmap(null); // 清空二维码图片
                                    ToastUtils.showShortToast("创建二维码失败请重试!" + qrCodeResp.getCode());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e("#PayActivity", "Error parsing response: " + e.getMessage());
                }


            }

            @Override
            public void onHttpError(String tag, int code, HttpError httpError) {
                // A network error also resets the throttle entry so the user can retry by
                // refocusing.
                qrRequestTimes.put(cacheKey, 0L); // 更新上次请求时间
                try {
                    Log.i("#PayActivity", "获取二维码失败" + code);
                    if (requestComboId.equals(qrComboId) && requestPayType.equals(qrPayType)) {
                        mQrcodeTitleTxt.setText("获取二维码失败");
                        mQrcodeImg.setImageBitmap(null); // 清空二维码图片
                        ToastUtils.showShortToast("获取二维码失败请重试!" + code);
                    }

                    // 401 and 403 trigger a token refresh only while authFailCount is below 3; the
                    // counter is shared with payStatusTask and only increases, so after two such
                    // failures no further refresh is requested from here.
                    if (code == 401 || code == 403) {
                        authFailCount += 1;
                        if (authFailCount < 3) {
                            //token 失效
                            UserSession.refreshToken(PayActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, QrCodeResp.class);

    }

    /**
     * Stores the combo as the card's untagged view tag, which the focus, click and rebind code
     * read back, and fills price, original price, title and description.
     */
    private void bindCardView(PriceCardView cardView, ComboResp.Data vipCard) {
        cardView.setTag(vipCard);
        cardView.setPriceInfo(String.valueOf(vipCard.getPrice()), String.valueOf(vipCard.getOriginalPrice()),
                vipCard.getTitle(), vipCard.getDescription());
        cardView.setTagText(vipCard.getTitle());
        if (vipCard.getId() == focusComboId) {
            cardView.hasFocus();
        }

    }

    @Override
    public void onResult(BuyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        qrRequestTimes.clear(); // 清空二维码请求时间
        if (UserSession.hasVipInfo()) {
            new CouponListRequester().requestCoupons();
        }
        cancelVipCheck();
        resumed = false;
        handler.removeCallbacks(payStatusTask);
        mainHandler.removeCallbacks(qrRetryTask);
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // 判断当前卡片索引是否在最上面
                    if (focusedCardIndex == 0) {
                        mBtLogin.requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // 判断当前卡片索引是否在最下面
                    if (focusedCardIndex == mCardContainerView.getChildCount() - 1) {
                        mButtonOrder.requestFocus();
                    }
                    break;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!promotionDismissed && promotion != null) {
                showExitDialog(promotion);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelVipCheck();

        fetchVipInfo(null);

        new VipCheckReq().execute(new IHttpObserver<VipCheckResp>() {
            @Override
            public void onHttpSuccess(String s, VipCheckResp vipCheckResp) {
                TaskManager.getInstance().onVipChecked(vipCheckResp);
                L.v("#PayActivity", "退出页面，vipcheck返回的结果：" + vipCheckResp);
                if (!vipCheckResp.isOpenVip()) {
                    vipCheckResp.isRenewVip();
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
            }
        }, VipCheckResp.class);
    }

    @Override
    public void showSalesInfo(SalesInfoResp resp) {
        salesInfo = resp;
    }

    @Override
    public void showPromotion(final PomotionResp promotion) {
        this.promotion = promotion;
        if (this.promotion != null) {
            PlaceholderUtils.getRequestManager(this).load(this.promotion.picUrl).apply(
                    new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        }
                    });
        }
    }

    /**
     * The dialog is built once, with the URL of the promotion passed on that first call, and
     * reused afterwards. Choosing exit finishes the page; choosing to stay sets promotionDismissed
     * so the next back press is not intercepted. popTime is saved to prefs on every showing.
     */
    private void showExitDialog(final PomotionResp promotion) {
        if (payExitDialog == null) {
            payExitDialog = new PayExitDialog(this, promotion.picUrl);
            payExitDialog.setExitListener(new PayExitDialog.OnExitListener() {
                @Override
                public void onExitChoice(boolean exit) {
                    String choice = exit ? "放弃福利" : "扫码使用";
                    DplusEvents.reportVipExitDialogClick(promotion.name, choice);
                    payExitDialog.dismiss();
                    if (exit) {
                        finish();
                    } else {
                        promotionDismissed = true;
                    }
                }
            });


        }
        SharedPrefs.getInstance().putLong("pay_exit_pop_time", promotion.popTime);
        payExitDialog.show();
        DplusEvents.reportVipExitDialogShow(promotion.name);
    }

    /**
     * Removes a scheduled vipCheckTask and cancels any in-flight request tied to vipCheckObserver,
     * so no late result triggers fetchVipInfo.
     */
    private void cancelVipCheck() {
        handler.removeCallbacks(vipCheckTask);
        RequestManager.getInstance().cancelRequest(vipCheckObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanningQRCodeView.stopScanning();
        resumed = false;
        EventBus.getDefault().unregister(this);
        presenter.onStop();
    }

    /**
     * Dismissing this dialog in any way finishes the activity.
     */
    private void showPaySuccess(String desc) {
        PaySuccessDialog dialog = PaySuccessDialog.newInstance(desc);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), TAG_PAY_SUCCESS);
    }

    /**
     * Always stores the fetched VIP info in UserSession. A success dialog appears only for a
     * non-null check response with status above 0, reading open before renew; onBackPressed passes
     * null, so that path only refreshes stored info.
     */
    private void fetchVipInfo(final VipCheckResp vipCheckResp) {
        new VipInfoReq().execute(new IHttpObserver<VipInfoResp>() {
                                     @Override
                                     public void onHttpSuccess(String s, VipInfoResp vipInfoResp) {
                                         UserSession.setVipInfo(vipInfoResp);
                                         if (vipCheckResp != null && vipCheckResp.getStatus() > 0) {
                                             if (vipCheckResp.isOpenVip()) {
                                                 showPaySuccess("开通成功");
                                             } else if (vipCheckResp.isRenewVip()) {
                                                 showPaySuccess("恭喜你，续费成功");
                                             }
                                         }
                                     }

                                     @Override
                                     public void onHttpError(String s, int i, HttpError httpError) {
                                     }
                                 }, VipInfoResp.class

        );
    }

    /**
     * Three independent requests fill the three tip images; an empty URL or an error leaves that
     * image unchanged. Glide is given the application context, so these loads are not bound to
     * this activity's lifecycle.
     */
    private void loadTipImages() {
        BackgroundReq.ofPayTip1().execute(new IHttpObserver<BackgroundResp>() {
            @Override
            public void onHttpSuccess(String tag, BackgroundResp resp) {
                String url = resp.getBackgroundUrl();
                AppLog.info("#PayActivity", "tip1 onHttpSuccess: " + url);
                if (!TextUtils.isEmpty(url)) {
                    PlaceholderUtils.getRequestManager(PayActivity.this.getApplicationContext()).load(url).into(ivTip1);
                }
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError httpError) {
                AppLog.info("#PayActivity", "tip1 onHttpError: " + tag);
            }
        }, BackgroundResp.class);

        BackgroundReq.ofPayTip2().execute(new IHttpObserver<BackgroundResp>() {
            @Override
            public void onHttpSuccess(String tag, BackgroundResp resp) {
                String url = resp.getBackgroundUrl();
                AppLog.info("#PayActivity", "tip2 onHttpSuccess: " + url);
                if (!TextUtils.isEmpty(url)) {
                    PlaceholderUtils.getRequestManager(PayActivity.this.getApplicationContext()).load(url).into(ivTip2);
                }
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError httpError) {
                AppLog.info("#PayActivity", "tip2 onHttpError: " + tag);
            }
        }, BackgroundResp.class);

        BackgroundReq.ofPayTip3().execute(new IHttpObserver<BackgroundResp>() {
            @Override
            public void onHttpSuccess(String tag, BackgroundResp resp) {
                String url = resp.getBackgroundUrl();
                AppLog.info("#PayActivity", "tip3 onHttpSuccess: " + url);
                if (!TextUtils.isEmpty(url)) {
                    PlaceholderUtils.getRequestManager(PayActivity.this.getApplicationContext()).load(url).into(ivTip3);
                }
            }

            @Override
            public void onHttpError(String tag, int errCode, HttpError httpError) {
                AppLog.info("#PayActivity", "tip3 onHttpError: " + tag);
            }
        }, BackgroundResp.class);
    }

    /**
     * Counts 401 and 403 responses from both the QR request and pay-status polling.
     */
    private int authFailCount = 0;
    /**
     * Each result resets the polling interval, e.g. 10 from the server becomes 10000 ms and 0
     * becomes a delay of 0. It is passed to TaskManager, and an opened or renewed membership
     * fetches VIP info, which shows the success dialog that finishes the page.
     */
    private IHttpObserver vipCheckObserver = new IHttpObserver<VipCheckResp>() {

        @Override
        public void onHttpSuccess(String tag, VipCheckResp vipCheckResp) {
            L.v("#PayActivity", "vipcheck返回的结果：" + vipCheckResp);
            vipCheckInterval = vipCheckResp.getInterval() * 1000;
            TaskManager.getInstance().onVipChecked(vipCheckResp);
            if (vipCheckResp.isOpenVip() || vipCheckResp.isRenewVip()) {
                fetchVipInfo(vipCheckResp);
            }
        }

        @Override
        public void onHttpError(String tag, int code, HttpError httpError) {
            L.v("#PayActivity", "vipcheck失败, code=" + code);
        }
    };

    /**
     * Sends a check and reschedules itself at once, without waiting for the response, using the
     * interval current at that moment.
     */
    private Runnable vipCheckTask = new Runnable() {
        @Override
        public void run() {
            VipCheckReq req = new VipCheckReq();
            req.execute(vipCheckObserver, VipCheckResp.class);
            handler.postDelayed(this, vipCheckInterval);
        }
    };


    private String paidOrderId = "";
    /**
     * Polls the status of orderId while the token is valid and reschedules itself every
     * vipCheckInterval. When the token has expired it only requests a refresh and does not
     * reschedule; onTokenEvent posts it again once the refresh succeeds.
     */
    private Runnable payStatusTask = new Runnable() {
        @Override
        public void run() {
            boolean isTokenExpired = UserSession.isAccessTokenExpired();
            if (!isTokenExpired) {
                new PayStatusReq(accessToken, orderId).execute(new IHttpObserver<PayStatusResp>() {
                    @Override
                    public void onHttpSuccess(String s, PayStatusResp resp) {
                        AppLog.info("#PayActivity", resp.toString());
                        if ("0000".equals(resp.getCode())) {
                            PayStatusResp.Data data = new Gson().fromJson(resp.getData(), PayStatusResp.Data.class);
                            // An order status above 2 regenerates the QR code for the selected
                            // combo, except status 3 on an auto-renew combo. Example: a one-off
                            // combo at status 3 requests a new code, an auto-renew one keeps it.
                            // requestQrCode still applies its 10 s throttle, and status 5 also
                            // shows a toast.
                            if (data.getOrderStatus() > 2) {
                                if (data.getOrderStatus() == 5) {
                                    ToastUtils.showLongToast("无效订单");
                                }
                                if (!(selectedCombo.getAutoRenewal() == 1 && data.getOrderStatus() == 3)) {
                                    updateQrcode(selectedCombo, payType);
                                }
                            }

                            // On pay status 1 with order status 3, orderId is cleared so later
                            // polls no longer query this order. The result is reported, and
                            // loadUserInfo with whence 2 shows the success dialog and rebuilds the
                            // cards.
                            if (data.getPayStatus() == 1 && data.getOrderStatus() == 3) {
                                if (!paidOrderId.equals(orderId)) {
                                    orderId = "";
                                    DplusEvents.reportVipPayResult(selectedCombo.getTitle(), payType + "", "支付成功");
                                    loadUserInfo(accessToken, 2);
                                }
                            } else if (data.getPayStatus() == 2) {
                                ToastUtils.showLongToast("正在退款");
                            } else if (data.getPayStatus() == 3) {
                                ToastUtils.showLongToast("已经退款");
                            }
                        } else if ("10000".equals(resp.getCode())) {
                            UserSession.clearTokens();
                            Intent intent = new Intent(PayActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PayActivity.this.startActivity(intent);
                            EventBus.getDefault().post(new LoginoutEvent());
                        }
                    }

                    @Override
                    public void onHttpError(String s, int code, HttpError httpError) {
                        // Same refresh limit as in requestQrCode, using the shared authFailCount.
                        if (code == 401 || code == 403) {
                            authFailCount += 1;
                            if (authFailCount < 3) {
                                //token 失效
                                UserSession.refreshToken(PayActivity.this);
                            }
                        }
                    }
                }, PayStatusResp.class);
                // Scheduled right after sending, so a response slower than the interval can
                // overlap the next poll.
                handler.postDelayed(this, vipCheckInterval);
            } else {
                UserSession.refreshToken(PayActivity.this);
            }
        }
    };

}
