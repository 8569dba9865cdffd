/*
 * Lets a signed-in user activate VIP membership either by typing a 16-character code or by
 * scanning an on-screen QR code, and shows the user's avatar and VIP state. initData needs a
 * valid, unexpired session. It loads user info, then either redraws a cached QR url or calls
 * requestQrcode. Both paths take the url's qrcode query parameter and start pollRunnable, which
 * calls checkActiveStatus every 7 seconds. A success or expiry status stops polling, clears the
 * cached url and fetches a fresh code after a short delay. An expired token starts
 * UserSession.refreshToken, and onTokenEvent repeats the loading steps once the refresh succeeds.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialog;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.data.ActiveCodeReq;
import com.lordara.video.search.data.ActiveCodeResp;
import com.lordara.video.search.data.ActiveQrcodeReq;
import com.lordara.video.search.data.ActiveQrcodeResp;
import com.lordara.video.search.data.ActiveStatusReq;
import com.lordara.video.search.data.ActiveStatusResp;
import com.lordara.video.search.data.UserInfoReq;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.TokenEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.CircleTransform;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RenewContract.View2 only through the empty onResult callback; the work is driven by
 * lifecycle, button clicks, EventBus token events and the poll runnable on handler3.
 */
public class ActivationCodeActivity extends BaseActivity implements RenewContract.View2 {

    @BindView(R.id.active_certain)
    Button mbtnCertain;
    @BindView(R.id.active_cancel)
    Button mbtnCancel;
    @BindView(R.id.active_input)
    EditText mediInput;
    @BindView(R.id.iv_active_head)
    ImageView mIvHead;
    @BindView(R.id.iv_active_isvip)
    ImageView mIvVip;
    @BindView(R.id.tv_active_isvip)
    TextView mTvVip;

    @BindView(R.id.qr_code_image)
    ImageView ivQrCode;
    @BindView(R.id.active_loading_qrcode)
    TvFrameLayout loadView;

    /**
     * Access token sent with every request; set in initData, onTokenEvent and onCertainButtonClick
     * before their requests are made.
     */
    String token;
    private String logTag = ActivationCodeActivity.class.getSimpleName();

    /**
     * Distribution channel from AppUtils, sent with QR and code requests and with each analytics
     * report.
     */
    String channel = "";
    /**
     * Gates pollRunnable: while true the runnable removes itself instead of polling. It is set
     * true on a success status and reset to false one second later, when a new QR code is
     * requested.
     */
    private boolean activated = false;
    /**
     * Main-looper handler, so the poll runnable and the UI updates it triggers run on the UI
     * thread.
     */
    private Handler handler3 = new Handler(Looper.getMainLooper());
    /**
     * Value of the qrcode query parameter of the current QR url, not the full url;
     * checkActiveStatus sends it to identify the code being polled.
     */
    private String qrcode;

    @Override
    public void onResult(RenewContract.Presenter mpresenter) {

    }
    /**
     * Each run issues one status request and reposts itself 7000 ms later, so requests continue
     * every 7 seconds until activated is true or the callbacks are removed. Responses arrive
     * asynchronously, so a run already reposted before a final status arrives is dropped by
     * removeCallbacks in checkActiveStatus.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked at the start of each run, so setting it between runs ends the
            // chain at the next run.
            if (!activated) {
                AppLog.info(logTag, "activeRunnable");
                checkActiveStatus(qrcode);
                handler3.postDelayed(this, 7000);
            } else {
                AppLog.info(logTag, "activeRunnable removeCallbacks");
                handler3.removeCallbacks(this);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onTokenEvent receives refresh results
        // only while this screen exists.
        EventBus.getDefault().register(this);
        channel = AppUtils.getChannel(this);
        DplusEvents.reportActivationPageShow(channel);

        // Without a valid session nothing is loaded: no user info, no QR code and no polling.
        if (UserSession.isSessionValid()) {
            if (!UserSession.isAccessTokenExpired()) {
                token = UserSession.getAccessToken();


                AppLog.info(logTag, "onInit");
                // Scene 1 only refreshes the avatar and VIP state; scene 2 also shows the success
                // dialog.
                loadUserInfo(token,1);//先拉中用户信息，再刷新会员状态
                // Reuses the url saved by requestQrcode instead of asking the server for a new
                // one.
                if (UserSession.isActiveQrCodeValid()) {
                    String activeQrcode = SharedPrefs.getInstance().getString("activeqrcode", "数据异常，请稍后再试");
                    makeQrCode(activeQrcode);
                    Uri uri = Uri.parse(activeQrcode);
                    // Only the qrcode query parameter is polled; for example, a url ending in
                    // ?qrcode=abc gives qrcode = "abc".
                    String activeQrcodeIm = uri.getQueryParameter("qrcode");
                    AppLog.info(logTag, "缓存提取到的qrcode" + activeQrcodeIm);
                    if (activeQrcodeIm != null) {
                        qrcode = activeQrcodeIm;
                        // Removing before posting keeps a single poll chain even if a run is
                        // already scheduled.
                        handler3.removeCallbacks(pollRunnable);
                        handler3.post(pollRunnable);
                    } else {
                        ToastUtils.showLongToast("服务器数据异常，生成二维码失败");
                    }
                } else {
                    AppLog.info(logTag, "过时");
                    requestQrcode();
                }
            } else {
                // The refresh result arrives as a TokenEvent; onTokenEvent then repeats the
                // loading steps.
                UserSession.refreshToken(this);//启动登录登录流程

            }
        }
    }

    /**
     * Fetches a new activation QR url, caches it with its save time and expiry, draws it and
     * restarts polling. The QR image stays hidden behind the loading view until makeQrCode swaps
     * them back. On a failure code or HTTP error only a toast is shown, so the loading view stays
     * visible.
     */
    public void requestQrcode() {
        //获取二维码url 成功过后，生成二维码
        ivQrCode.setVisibility(View.INVISIBLE);
        loadView.setVisibility(View.VISIBLE);
        new ActiveQrcodeReq(token, channel).execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String uuid, Object response) {
                ActiveQrcodeResp activeQrcodeResp = (ActiveQrcodeResp) response;
                AppLog.info(logTag, "ActiveQrcodeResp:  " + activeQrcodeResp.toString());
                // Only code "0000" counts as success, and data must be a JSON object; it is then
                // parsed separately with Gson into ActiveQrcodeResp.Data.
                if ("0000".equals(activeQrcodeResp.getCode())) {
                    if (activeQrcodeResp.getData().isJsonObject()) {
                        JsonObject jsonObject = activeQrcodeResp.getData().getAsJsonObject();
                        ActiveQrcodeResp.Data data = new Gson().fromJson(jsonObject, ActiveQrcodeResp.Data.class);
                        String activeQrcode = data.getQrcode();
                        int expiresAt = data.getExpiresAt();
                        // A null or empty url is ignored without a message: nothing is cached,
                        // drawn or polled.
                        if (activeQrcode != null && !activeQrcode.isEmpty()) {
                            //1、保存到本地数据
                            SharedPrefs.getInstance().putString("activeqrcode", activeQrcode);
                            long currentTimeInMillis = System.currentTimeMillis();
                            // The save time in epoch milliseconds and the server expiry are stored
                            // alongside the url; this class reads back only the url.
                            SharedPrefs.getInstance().putLong("activeqrcodetimestamp", currentTimeInMillis);
                            SharedPrefs.getInstance().putInt("activexpiresin", expiresAt);
                            //2、生成二维码
                            makeQrCode(activeQrcode);
                            //3、轮询二维码状态
                            Uri uri = Uri.parse(activeQrcode);
                            String activeQrcodeIm = uri.getQueryParameter("qrcode");
                            AppLog.debug(logTag, "服务器提取到的qrcode:  " + activeQrcodeIm);
                            if (activeQrcodeIm != null) {
                                qrcode = activeQrcodeIm;
                                // Same single-chain restart as in initData.
                                handler3.removeCallbacks(pollRunnable);
                                handler3.post(pollRunnable);
                            } else {
                                ToastUtils.showLongToast("服务器数据异常");
                            }
                        }
                    } else {
                        ToastUtils.showLongToast("服务器数据异常，生成二维码失败");
                    }
                } else {
                    ToastUtils.showShortToast("获取二维码失败： " + activeQrcodeResp.getCode());

                }
            }

            @Override
            public void onHttpError(String uuid, int errorCode, HttpError error) {
                super.onHttpError(uuid, errorCode, error);
                ToastUtils.showShortToast("获取二维码失败： " + errorCode);
            }
        }, ActiveQrcodeResp.class);
    }


    /**
     * Asks the server for the state of the given qrcode value and acts on it. Status "1" leaves
     * polling running. Status "2" ends polling, clears the cached url, refreshes user info with
     * the success dialog and requests a new code after 1 second. Status "3" clears the cache and
     * requests a new code after 2 seconds.
     */
    public void checkActiveStatus(String qrcode) {
        new ActiveStatusReq(token, qrcode)
                .execute(new SimpleHttpObserver() {
                    @Override
                    public void onHttpSuccess(String uuid, Object response) {
                        ActiveStatusResp activeStatusResp = (ActiveStatusResp) response;
                        AppLog.info(logTag, "ActiveStatusResp:  " + activeStatusResp.toString());
                        if ("0000".equals(activeStatusResp.getCode())) {
                            if (activeStatusResp.getData().isJsonObject()) {
                                JsonObject jsonObject = activeStatusResp.getData().getAsJsonObject();
                                String status = new Gson().fromJson(jsonObject, ActiveStatusResp.Data.class).getStatus();
                                if (status.equals("1")) {
                                    //未激活
                                } else if (status.equals("2")) {
                                    //激活成功
                                    AppLog.info(logTag, "激活成功 ");
                                    //清除活动码
                                    SharedPrefs.getInstance().remove("activeqrcode");
                                    SharedPrefs.getInstance().remove("activeqrcodetimestamp");
                                    SharedPrefs.getInstance().remove("activexpiresin");
                                    // Stops the chain both ways: the flag makes any later run of
                                    // pollRunnable remove itself, and removeCallbacks drops the
                                    // run already scheduled.
                                    activated = true;
                                    handler3.removeCallbacks(pollRunnable);
                                    //延时 Runnable 的执行时间如下
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            requestQrcode();
                                            activated = false;
                                        }
                                    }, 1000);
                                    // Scene 2 makes loadUserInfo show the success dialog with the
                                    // new expiry.
                                    loadUserInfo(token,2);//先拉中用户信息，再刷新会员状态
                                    DplusEvents.reportActivationClick("二维码方式激活成功", channel);
                                } else if (status.equals("3")) {
                                    //二维码失效
                                    AppLog.info(logTag, "二维码失效 ");
                                    // Polling stops here; requestQrcode restarts it with the
                                    // replacement code after 2000 ms.
                                    activated = false;
                                    handler3.removeCallbacks(pollRunnable);
                                    //清除活动码
                                    SharedPrefs.getInstance().remove("activeqrcode");
                                    SharedPrefs.getInstance().remove("activeqrcodetimestamp");
                                    SharedPrefs.getInstance().remove("activexpiresin");
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            requestQrcode();
                                        }
                                    }, 2000);

                                }
                            }
                        } else {
                            // A non-"0000" code leaves the poll chain running, so this toast can
                            // repeat every 7 seconds.
                            AppLog.info(logTag, "获取激活状态失败： " + activeStatusResp.getCode());
                            ToastUtils.showShortToast("获取激活状态失败： " + activeStatusResp.getCode());
                        }
                    }

                    @Override
                    public void onHttpError(String uuid, int errorCode, HttpError error) {
                        super.onHttpError(uuid, errorCode, error);
                        AppLog.info(logTag, "获取激活状态失败：服务器或网络异常 " + errorCode);
                        ToastUtils.showShortToast("获取激活状态失败，服务器或网络异常： " + errorCode);
                    }
                }, ActiveStatusResp.class);
    }


    /**
     * Renders url as a black-on-white QR bitmap in ivQrCode and hides the loading view. ZXing
     * encodes at 480x480 with a margin hint of 20. addQuietZone with 0 then crops the matrix to
     * the bounding box of its dark modules, so the shown image has no white border and its size
     * depends on the content.
     */
    private void makeQrCode(String url) {
        AppLog.info(logTag, "makeQrCode");
        ivQrCode.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.INVISIBLE);
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 20);
        BitMatrix bitMatrix;
        try {
            bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 480, 480, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            bitMatrix = null;
        }
        bitMatrix = addQuietZone(bitMatrix, 0);
        // RGB_565 has no alpha channel, which is enough for two colours; pixels are copied one by
        // one, with i as x and j as y.
        Bitmap bmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
        for (int i = 0; i < bitMatrix.getWidth(); i++) {
            for (int j = 0; j < bitMatrix.getHeight(); j++) {
                bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
            }
        }
        ivQrCode.setImageBitmap(bmp);
    }


    /**
     * Crops matrix to the rectangle around its set bits and pads it with quietZone empty modules
     * on each side. getEnclosingRectangle returns left, top, width and height. For example, with
     * rec = {40, 40, 400, 400} and quietZone 2, the result is 404x404 and source bit (40, 40)
     * lands at (2, 2). With quietZone 0 it is a plain crop.
     */
    private static BitMatrix addQuietZone(BitMatrix matrix, int quietZone) {
        // 扩大画布，增加空白边距
        int temp = 2 * quietZone;
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + temp;
        int resHeight = rec[3] + temp;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        for (int i = quietZone; i < resWidth - quietZone; i++) {
            for (int j = quietZone; j < resHeight - quietZone; j++) {
                if (matrix.get(i - quietZone + rec[0], j - quietZone + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }



    /**
     * Runs on the main thread after UserSession.refreshToken reports back. On success with a valid
     * session it reloads user info and requests a fresh QR code. If the input box holds text, it
     * also retries activateCode with it, completing a click that was interrupted by an expired
     * token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent event) {
        if (event.issuccess) {
            if (UserSession.isSessionValid()) {
                token = UserSession.getAccessToken();
                AppLog.info(logTag, "onTokenEvent");
                loadUserInfo(token,1);//先拉中用户信息，再刷新会员状态
                requestQrcode();
                if (!TextUtils.isEmpty(mediInput.getText().toString())) {
                    activateCode(token, mediInput.getText().toString(), channel);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, empties the input and stops the poll chain on handler3.
        EventBus.getDefault().unregister(this);
        mediInput.setText("");
        handler3.removeCallbacks(pollRunnable);
    }

    /**
     * Checks the typed code before sending: empty input and any length other than 16 get a toast.
     * With an expired token it starts a refresh instead, and onTokenEvent sends the still-typed
     * code once the refresh succeeds.
     */
    @OnClick(R.id.active_certain)
    public void onCertainButtonClick() {
        if (!TextUtils.isEmpty(mediInput.getText().toString())) {
            if (mediInput.getText().toString().length() == 16) {
                if (!UserSession.isAccessTokenExpired()) {
                    token = UserSession.getAccessToken();
                    activateCode(token, mediInput.getText().toString(), channel);
                } else {
                    UserSession.refreshToken(this);//启动登录登录流程
                }
            } else {
                ToastUtils.showShortToast("请输入16位正确的激活码");
            }
        } else {
            ToastUtils.showShortToast("请先输入激活码");
        }
    }

    @OnClick(R.id.active_cancel)
    public void onCancelButtonClick() {
        finish();
    }

    /**
     * Fetches the profile for accessToken and updates the header: the avatar is loaded through the
     * request manager as a 186x186 circle with a placeholder, plus a VIP icon and label. Code
     * "10000" clears tokens, returns to MainActivity and posts LoginoutEvent; HTTP errors are only
     * logged.
     */
    public void loadUserInfo(String accessToken,int scene) {
        new UserInfoReq(accessToken).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String uuid, Object response) {
                Gson gson = new Gson();
                UserInfoResp userInfoResp = (UserInfoResp) response;
                AppLog.info(logTag, "userInfoResp:" + userInfoResp.toString());
                if ("0000".equals(userInfoResp.getCode())) {
                    UserInfoResp.Data data = gson.fromJson(userInfoResp.getData(), UserInfoResp.Data.class);
                    if (userInfoResp != null && data != null) {
                        PlaceholderUtils.getRequestManager(ActivationCodeActivity.this).load(data.getAvatar())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.head_new)
                                        .override(186, 186)
                                        .transform(new CircleTransform(false))
                                ).into(mIvHead);
                        data.getNickname();
                        // A userType above 1 counts as VIP; for example, 2 shows the opened state
                        // and 1 the not-opened state.
                        boolean isvip = data.getUserType() > 1 ? true : false;
                        if (isvip) {
                            mIvVip.setImageResource(R.drawable.activationcode_isvip);
                            mTvVip.setText("已开通");
                        } else {
                            mIvVip.setImageResource(R.drawable.activationcode_novip);
                            mTvVip.setText("未开通");
                        }
                        // Dialog creation and display are wrapped, so a failure only prints a
                        // stack trace and the header update stays in place.
                        if (scene==2) {
                            try {
                                // The expiry is shown exactly as data.getExpiresAt returns it,
                                // without formatting.
                                LotteryActivateVipCardDialog dialog = LotteryActivateVipCardDialog.newInstance("有效期至: " + data.getExpiresAt(), "会员激活成功");
                                dialog.setCallback(new BaseMessageDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show(getSupportFragmentManager(), "showActivateVipCardDialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //保存对象到本地
                    UserSession.setUserInfo(userInfoResp);
                } else if ("10000".equals(userInfoResp.getCode())) {
                    UserSession.clearTokens();
                    Intent intent = new Intent(ActivationCodeActivity.this, MainActivity.class);
                    // If MainActivity is already in the task, CLEAR_TOP finishes the activities
                    // above it, which closes this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    EventBus.getDefault().post(new LoginoutEvent());
                }
            }

            @Override
            public void onHttpError(String uuid, int errorCode, HttpError error) {
                Log.i(logTag, uuid);
            }
        }, UserInfoResp.class);
    }

    //激活码激活
    private void activateCode(String token, String code, String channel) {
        // Sends the typed code with token and channel. "0000" refreshes user info in scene 2,
        // which shows the success dialog. "10000" logs the user out in the same way as
        // loadUserInfo. Any other code shows and reports the server message. The refresh uses the
        // token field; both callers pass that same field.
        new ActiveCodeReq(token, code, channel).execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String uuid, Object response) {
                ActiveCodeResp activeCodeResp = (ActiveCodeResp) response;
                try {
                    if ("0000".equals(activeCodeResp.getCode())) {
                        //需要修改已开通的UI展示
                        loadUserInfo(ActivationCodeActivity.this.token,2);//先拉中用户信息，再刷新会员状态
                        DplusEvents.reportActivationClick("激活码方式激活成功", ActivationCodeActivity.this.channel);
                    } else if ("10000".equals(activeCodeResp.getCode())) {
                        UserSession.clearTokens();
                        Intent intent = new Intent(ActivationCodeActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        EventBus.getDefault().post(new LoginoutEvent());
                    } else {
                        try {
                            String jsonObject = activeCodeResp.getMsg();
                            DplusEvents.reportActivationClick("激活失败 " + jsonObject, ActivationCodeActivity.this.channel);
                            ToastUtils.showShortToast(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Failures while reading the response, such as a null response, are only
                    // logged.
                    Log.e(logTag, "Error parsing response: " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(String uuid, int errorCode, HttpError error) {
                Log.i(logTag, uuid);
                // Network and server failures are both shown as a toast and reported with the
                // error code.
                ToastUtils.showLongToast("服务器网络异常，请稍后再试  " + errorCode);
                DplusEvents.reportActivationClick("激活失败 " + errorCode, ActivationCodeActivity.this.channel);
            }
        }, ActiveCodeResp.class);
    }


}
