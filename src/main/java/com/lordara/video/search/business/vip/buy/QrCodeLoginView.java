/*
 * Shows a WeChat login QR code on screen and turns a completed scan into a stored session. The
 * main path reuses a cached QR URL or asks the backend for one, draws it with ZXing, and polls its
 * status every 7 seconds through pollTask. Polling ends in one of two ways: expiry fetches a new
 * code after 2 seconds, and success stores the tokens and starts fetchBenefit (which then calls
 * fetchUserInfo) alongside fetchLoginInfo. A second path gets an SDK ticket, signs it with SHA-1
 * and starts the WeChat SDK's IDiffDevOAuth; its auth code goes through loginByWechatCode into the
 * same chain. Both paths share the loggedIn flag, the main-thread handler and the SharedPrefs
 * token keys, and the dismiss listener fires when fetchUserInfo gets its answer.
 */
package com.lordara.video.search.business.vip.buy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.lottery.dialog.BaseMessageDialog;
import com.lordara.video.search.business.lottery.dialog.LotteryActivateVipCardDialog;
import com.lordara.video.search.data.BenefitResp;
import com.lordara.video.search.data.LoginInfoReq;
import com.lordara.video.search.data.LoginInfoResp;
import com.lordara.video.search.data.LoginQrcodeReq;
import com.lordara.video.search.data.LoginQrcodeResp;
import com.lordara.video.search.data.PhoneLoginResp;
import com.lordara.video.search.data.SdkTicketReq;
import com.lordara.video.search.data.SdkTicketResp;
import com.lordara.video.search.data.UserInfoReq;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.WechatLoginReq;
import com.lordara.video.search.data.WechatLoginResp;
import com.lordara.video.search.data.WechatQrcodeLoginReq;
import com.lordara.video.search.data.WechatQrcodeLoginResp;
import com.lordara.video.search.data.bebefitReq;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.LoginSohuEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.request.VipInfoRequester;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.iml.SimpleHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信扫码登录视图：展示登录二维码并轮询登录状态。
 */
public class QrCodeLoginView extends ContentFrameView {
    /**
     * Used twice: as the "appid" entry in the signed parameter map and as the first argument to
     * IDiffDevOAuth.auth. The signature only matches when both uses carry the same value.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private ActionListener dismissListener;
    /**
     * Value of the "qrcode" query parameter taken from the QR URL. pollTask passes it as the key
     * to pollLoginStatus. It stays null until refresh or getWeChatQrCode extracts it.
     */
    private String qrCode;
    private static String LOG_TAG = "QRCodeLoginView";
    TvFrameLayout loadingFrame;
    /**
     * Seconds since the epoch when the current code was requested. It is also written to
     * SharedPrefs under "timestamp", and pollLoginStatus reads it from there, not from this field.
     */
    long timestamp;
    /**
     * These three values only feed the DplusEvents reports. They keep their "" and 0 defaults when
     * the lookups in refresh fail.
     */
    private String channel = "";
    private String deviceModel = "";
    private int versionCode = 0;
    /**
     * Main-looper handler that schedules pollTask. Every path stops polling by calling
     * removeCallbacks(pollTask) on this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true by either login path. pollTask checks it before each request, so a run that was
     * already queued when login succeeded ends without sending another poll.
     */
    private boolean loggedIn = false;
    /**
     * The context passed to the constructor. fetchBenefit casts it to BaseActivity to get a
     * fragment manager for its dialog.
     */
    private Context appContext;
    // 每7秒调用一次后台轮询接口
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Each run sends a request and queues the next run before that request's answer
            // arrives. A status handler that wants polling to stop must therefore remove the
            // queued run. On expiry loggedIn stays false, so removeCallbacks is the only thing
            // that stops the loop.
            if (!loggedIn) {
                AppLog.info(LOG_TAG, "weChatLoginReqTask");
                pollLoginStatus(qrCode);
                // 设置下一次执行时间
                handler.postDelayed(this, 7000);
            } else {
                // 如果已经登录成功，停止轮询
                handler.removeCallbacks(this);
            }
        }
    };


    private ImageView qrCodeImage;
    /**
     * The whole UI and the first QR request are built right here by refresh. The views and the
     * polling state exist as soon as the view is constructed.
     */
    public QrCodeLoginView(Context context) {
        super(context);
        this.appContext = context;
        refresh();

    }

    @Override
    protected void refresh() {
        inflate(getContext(), R.layout.view_qr_code_login, this);
        qrCodeImage = findViewById(R.id.qr_code_image);
        loadingFrame = findViewById(R.id.wechat_loading_qrcode);
        // The channel is sent with the QR request and in the login reports.
        channel = AppUtils.getChannel(appContext);

        // A failure to read the model property or the version code is swallowed. Only the
        // analytics values are affected.
        try {
            deviceModel = PropertyUtils.get("ro.product.model");
            versionCode = PackageUtils.getVersionCode(getContext());

        } catch (Exception e) {
            // 获取失败时保留默认值
        }

        // A cached code that UserSession still accepts is redrawn without a network call.
        // Otherwise a new code is requested from the backend.
        if (UserSession.isLoginQrCodeValid()){
            // If the key is missing, the fallback text itself is drawn as the code. That text has
            // no qrcode query parameter, so the toast below is shown and polling does not start.
            String url = SharedPrefs.getInstance().getString("loginqrcode","数据异常，请稍后再试");
            makeQrCode(url);

            Uri uri = Uri.parse(url);
            String qrcodeValue = uri.getQueryParameter("qrcode");
            if (qrcodeValue != null) {
                qrCode = qrcodeValue;
                // Removing before posting keeps a single polling chain when an earlier one is
                // still queued. Using post instead of postDelayed makes the first poll run at once
                // rather than after 7 seconds.
                handler.removeCallbacks(pollTask);
                handler.post(pollTask);
            } else {
                ToastUtils.showLongToast("服务器数据异常，生成二维码失败");
            }

        }else {
            getWeChatQrCode();
        }
    }

    /**
     * Makes the code visible and hides the loading frame before encoding, then replaces the
     * ImageView's bitmap with the rendered matrix.
     */
    private void makeQrCode(String url) {
        AppLog.info(LOG_TAG, "makeQrCode");
        qrCodeImage.setVisibility(VISIBLE);
        loadingFrame.setVisibility(INVISIBLE);
        // 二维码内容，可以是 URL 或任意文本
        String qrCodeContent = url;

        // 设置二维码的属性
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // For QR codes ZXing counts this margin in modules, not pixels, and uses it only to pick
        // the module scale. The border it creates is cropped off again by addQuietZone below.
        hints.put(EncodeHintType.MARGIN, 20);

        BitMatrix bitMatrix = null;
        try {
            // 二维码尺寸
            int size = 480;
            // Example: content needing 25 modules plus 20 margin modules on each side gives 65
            // units. 480 / 65 leaves 7 px per module, so the symbol is 175 px wide, centred inside
            // the 480 px matrix.
            bitMatrix = qrCodeWriter.encode(qrCodeContent, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // With a quiet zone of 0 this is a pure crop to the dark modules' bounding box. The bitmap
        // therefore has no white border, and its size is the symbol size (175 in the example
        // above), not 480.
        BitMatrix processedBitMatrix = addQuietZone(bitMatrix, 0);

        // 将 BitMatrix 转换为 Bitmap
        Bitmap qrCodeBitmap = Bitmap.createBitmap(processedBitMatrix.getWidth(), processedBitMatrix.getHeight(), Bitmap.Config.RGB_565);
        for (int x = 0; x < processedBitMatrix.getWidth(); x++) {
            for (int y = 0; y < processedBitMatrix.getHeight(); y++) {
                // Set bits become opaque black and clear bits opaque white. RGB_565 drops alpha,
                // which is harmless for these two colours.
                qrCodeBitmap.setPixel(x, y, processedBitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }

        // 将生成的二维码设置给 ImageView 显示
        qrCodeImage.setImageBitmap(qrCodeBitmap);
    }
    /**
     * getEnclosingRectangle gives left, top, width and height of all set bits. The new matrix is
     * that box grown by quietZone on every side, and each bit is copied shifted by quietZone minus
     * the box origin. Example: quietZone 2 and a 175-wide box at (152,152) give a 179x179 matrix,
     * and source pixel (152,152) lands at (2,2).
     */
    private static BitMatrix addQuietZone(BitMatrix matrix, int quietZone) {
        int margin = quietZone * 2;
        int width = 0;
        int height = 0;
        int[] rect = matrix.getEnclosingRectangle();

        width = rect[2] + margin;
        height = rect[3] + margin;

        BitMatrix newMatrix = new BitMatrix(width, height);
        for (int x = quietZone; x < width - quietZone; x++) {
            for (int y = quietZone; y < height - quietZone; y++) {
                if (matrix.get(x - quietZone + rect[0], y - quietZone + rect[1])) {
                    newMatrix.set(x, y);
                }
            }
        }
        return newMatrix;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info(LOG_TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.info(LOG_TAG, "onDetachedFromWindow");
        // Polling stops when the view leaves the window. onAttachedToWindow does not restart it;
        // only refresh or a successful getWeChatQrCode posts pollTask again.
        handler.removeCallbacks(pollTask);
    }

    /**
     * Expects the ticket returned by getSdkTicket. Builds the nonce and timestamp, signs them with
     * the ticket, and starts authorization with oAuthListener.
     */
    private void startWeChatOAuth(String sdkTicket){

        AppLog.info(LOG_TAG, "loadQrcode");
        IDiffDevOAuth api = DiffDevOAuthFactory.getDiffDevOAuth();


        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        // The nonce is eight random decimal digits and may start with zero, for example
        // "04718263".
        for (int i = 0; i < 8; i++) {
            sb.append(random.nextInt(10));
        }
        String nonceStr = sb.toString();
        // The timestamp is local time formatted as yyyyMMddHHmmss. The same string is signed and
        // passed to auth, so the two cannot differ.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String scope = "snsapi_userinfo";
        Map<String, String> map = new TreeMap<>();
        map.put("appid", APP_ID);
        map.put("sdk_ticket", sdkTicket);
        map.put("noncestr", nonceStr);
        map.put("timestamp", timeStamp);
        // If SHA-1 is unavailable the exception is printed and auth is still called with a null
        // signature.
        String signature = null;
        try {
            signature = buildSignature(map);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        System.out.println("生成的签名: " + signature);

        // Clearing the listeners, stopping and detaching any earlier session first means only this
        // call's oAuthListener receives the following callbacks.
        api.removeAllListeners();
        api.stopAuth();
        api.detach();
        api.auth(APP_ID, scope, nonceStr,timeStamp, signature, oAuthListener);
    }
    /**
     * Receives the SDK's events. A new QR image is shown, a scan is only logged, and a successful
     * finish hands the code to loginByWechatCode.
     */
    OAuthListener oAuthListener = new OAuthListener() {
        @Override
        public void onAuthGotQrcode(String qrcodeUrl, byte[] imgBuf) {
            AppLog.info(LOG_TAG, "二维码：" + qrcodeUrl);

            // The image is fetched from the SDK's URL with disk caching off, so each new code is
            // downloaded fresh. The imgBuf bytes are ignored. The result replaces whatever
            // qrCodeImage showed, including a ZXing-drawn code.
            PlaceholderUtils.getRequestManager(appContext)
                    .load(qrcodeUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .into(new com.bumptech.glide.request.target.SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                            showQrDrawable((Drawable) resource, transition);
                        }

                        public void showQrDrawable(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            qrCodeImage.setImageDrawable(resource);
                        }
                    });
        }

        @Override
        public void onQrcodeScanned() {
            //微信侧已扫描该二维码。
            AppLog.info(LOG_TAG, "onQrcodeScanned");
        }

        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            // Login proceeds only for an OK error code with a non-null auth code. Any other result
            // is just logged and the displayed code is left in place.
            if (errCode == OAuthErrCode.WechatAuth_Err_OK && authCode != null) {
                // 授权成功，拿到 authCode
                AppLog.info(LOG_TAG, "onAuthFinish  oAuthErrCode:"+ errCode);
                loginByWechatCode(authCode);


            } else {
                AppLog.info(LOG_TAG, "Authorization failed, error code: " + errCode);
                if (authCode == null){
                    AppLog.info(LOG_TAG, "The code received is null");
                }
                // 授权失败，错误码为 errCode
            }

        }
    };

    /**
     * Joins the entries in key order as key=value pairs separated by "&", then returns the SHA-1
     * hex of that string. Example: appid=A&noncestr=04718263&sdk_ticket=T&timestamp=S. The map
     * needs at least one entry; an empty map makes deleteCharAt(-1) throw.
     */
    public String buildSignature(Map<String, String> params) throws NoSuchAlgorithmException {
        // 字典序排序参数
        Map<String, String> sortedParams = new TreeMap<>(params);

        // 拼接参数
        StringBuilder signatureBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            signatureBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        signatureBuilder.deleteCharAt(signatureBuilder.length() - 1); // 删除最后一个'&'

        String signatureString = signatureBuilder.toString();

        // 计算SHA-1散列
        return sha1Hex(signatureString);
    }

    /**
     * SHA-1 yields 20 bytes, which become 40 lowercase hex characters. "%02x" formats a negative
     * byte as its unsigned value, so -1 becomes "ff". getBytes uses the platform default charset.
     */
    private String sha1Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] digest = md.digest(input.getBytes());

        // 转换为十六进制字符串
        StringBuilder hexString = new StringBuilder();
        for (byte b : digest) {
            hexString.append(String.format("%02x", b));
        }

        return hexString.toString();
    }

    /**
     * The listener runs after fetchUserInfo gets either a response or an error. Without it the
     * view stays in place after login.
     */
    public void setOnDismissListener(ActionListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * Exchanges the OAuth auth code for tokens. On "0000" it stores them exactly as a status-3
     * poll does, then starts the benefit and login-info requests.
     */
    private void loginByWechatCode(String wechatCode){

        WechatLoginReq phoneLoginRequest= new WechatLoginReq(wechatCode);
        phoneLoginRequest.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {
                WechatLoginResp loginResp = (WechatLoginResp) o;
                // 检查响应中的状态码是否表示登录成功
                try {
                    if ("0000".equals(loginResp.getCode())) {
                        // 登录成功
                        loggedIn = true;
                        // Login here came from the OAuth path, so the backend QR poll is stopped
                        // as well.
                        handler.removeCallbacks(pollTask);
                        // 解析成功的 resp 中的 data 字段
                        if (loginResp.getData().isJsonObject()) {
                            JsonObject jsonObject = loginResp.getData().getAsJsonObject();
                            // 手动创建一个 Gson 实例
                            Gson gson = new Gson();
                            // The data is parsed as PhoneLoginResp.Data, which carries the access
                            // token, refresh token and expiry fields read below.
                            PhoneLoginResp.Data data = gson.fromJson(jsonObject, PhoneLoginResp.Data.class);
                            SharedPrefs.getInstance().putString("accesstoken",data.getAccess_token());
                            SharedPrefs.getInstance().putString("refreshtoken", data.getRefresh_token());
                            // One millisecond timestamp is stored under both refresh keys, so the
                            // two start out equal.
                            long currentTimestamp = System.currentTimeMillis();
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp",currentTimestamp);
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp15",currentTimestamp);
                            // Example: 7200 is stored as 7080; 0 or a negative value is stored as
                            // 7000.
                            int expiresIn = data.getExpires_in();
                            //提前120秒
                            if (expiresIn > 0) { // 确保过期时间有效
                                expiresIn -= 120; // 提前120秒
                            } else{
                                expiresIn = 7000;
                            }
                            SharedPrefs.getInstance().putInt("expiresin", expiresIn);
                            ToastUtils.showLongToast("登录成功！");
                            // fetchBenefit goes on to fetchUserInfo. fetchLoginInfo is started
                            // right after it, and the two requests have no ordering between them.
                            fetchBenefit(data.getAccess_token());
                            fetchLoginInfo(data.getAccess_token());
                        } else {
                            // 处理 data 字段缺失或为空的情况
                            Log.e(LOG_TAG, "Failed to parse response or missing data.");
                            ToastUtils.showLongToast(loginResp.getMsg() + "  登录失败！" + loginResp.getCode());
                        }
                    } else {
                        ToastUtils.showLongToast(loginResp.getMsg() + "  登录失败！" + loginResp.getCode());
                    }
                }catch (Exception e){
                    Log.e(LOG_TAG, "Error parsing response: " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {
                Toast.makeText(appContext, "登录失败！请稍后再试！" + errCode, Toast.LENGTH_SHORT).show();
            }
        }, WechatLoginResp.class);
    }


    /**
     * Last step of the login chain. It stores the user, announces the login and requests VIP info,
     * then always fires the dismiss listener, whether the call succeeded or failed.
     */
    public void fetchUserInfo(String token) {
        UserInfoReq userInfoReq = new UserInfoReq(token);
        userInfoReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {
                UserInfoResp userInfoResp = (UserInfoResp) o;
                AppLog.info(LOG_TAG, "UserInfoResp:" + userInfoResp.toString());
                if ("0000".equals(userInfoResp.getCode())) {
                    // 获取数据体部分
                    UserInfoResp.Data data = new Gson().fromJson(userInfoResp.getData(), UserInfoResp.Data.class);
                    // 解析成功的 resp 中的 data 字段
                    if (userInfoResp.getData().isJsonObject()) {
                        // The user info is stored only while UserSession reports a valid session,
                        // which relies on the tokens written earlier in the chain.
                        if(UserSession.isSessionValid()){
                            UserSession.setUserInfo(userInfoResp);
                            try {
                                DplusEvents.reportLoginSuccess("微信扫码方式登录成功",channel,deviceModel,versionCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //广播用户登录成功状态
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginSohuEvent());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent(null));
                            // the VIP info of the new login: its answer is stored and posted (UserSession.setVipInfo)
                            new VipInfoRequester().requestVipInfo(null);

                        }else {
                            ToastUtils.showLongToast("获取用户信息失败");
                        }
                    }
                } else {
                    ToastUtils.showLongToast(userInfoResp.getMsg() + "  获取用户信息失败！" + userInfoResp.getCode());
                }
                // This runs for every success response, whatever its code, so the view is
                // dismissed even when user info could not be read.
                if (dismissListener != null){
                    dismissListener.onAction();
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {
                if (dismissListener != null){
                    AppLog.info(LOG_TAG, "getUserInfo onDismiss");
                    dismissListener.onAction();
                }
                ToastUtils.showLongToast("  获取用户信息失败！" + errCode);
            }
        }, UserInfoResp.class);
    }

    private void fetchLoginInfo(String token) {
        // Reports the login with the "wx" type tag. Both answers are ignored.
        LoginInfoReq loginInfoReq = new LoginInfoReq(token,"wx",getContext());
        loginInfoReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {

            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {

            }
        }, LoginInfoResp.class);
    }

    /**
     * Every branch calls fetchUserInfo once: an empty list, a non-"0000" code, an HTTP error, or a
     * gift. The login chain therefore continues no matter how this request ends.
     */
    private void fetchBenefit(String access_token){
        bebefitReq bebefitReq = new bebefitReq(access_token);
        bebefitReq.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {
                BenefitResp benefitResp = (BenefitResp) o;
                if ("0000".equals(benefitResp.getCode())){
                    List<BenefitResp.Data> dataList = benefitResp.getData();
                    if (dataList == null || dataList.isEmpty() ){
                        DplusEvents.reportGiftMemberCallback("本次未赠送  " + benefitResp.getCode());
                        fetchUserInfo(access_token);
                    }else {
                        // fetchUserInfo is called before the dialog code, so a failure inside the
                        // try (for example the BaseActivity cast) cannot skip it.
                        fetchUserInfo(access_token);
                        try {
                            // Only the first entry's description is reported, shown in the dialog
                            // and shown as a toast.
                            String message = dataList.get(0).getDesc();
                            DplusEvents.reportGiftMemberCallback(message);
                            LotteryActivateVipCardDialog dialog = LotteryActivateVipCardDialog.newInstance(
                                    message,
                                    "赠送福利");
                            dialog.setCallback(new BaseMessageDialog.ButtonClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(((BaseActivity)appContext).getSupportFragmentManager(), "showActivateVipCardDialog");

                            Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
                            toast.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else {
                    DplusEvents.reportGiftMemberCallback("本次未赠送 " + benefitResp.getCode());
                    fetchUserInfo(access_token);
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {
                DplusEvents.reportGiftMemberCallback("访问接口失败：" + errCode);
                fetchUserInfo(access_token);
            }
        }, BenefitResp.class);
    }

    /***                生成二维码流程                  **/

    public void getSdkTicket(){
        // Starts the OAuth path: it fetches an SDK ticket and, one second later, calls
        // startWeChatOAuth with it. Data that is not a JSON object ends the flow with no message.
        SdkTicketReq sdkTicketReq= new SdkTicketReq();
        sdkTicketReq.execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {
                SdkTicketResp sdkTicketResp = (SdkTicketResp) o;
                if ("0000".equals(sdkTicketResp.getCode())) {
                    // 解析成功的 resp 中的 data 字段
                    if (sdkTicketResp.getData().isJsonObject()) {
                        JsonObject jsonObject = sdkTicketResp.getData().getAsJsonObject();
                        // 手动创建一个 Gson 实例
                        Gson gson = new Gson();
                        SdkTicketResp.Data data = gson.fromJson(jsonObject, SdkTicketResp.Data.class);
                        String sdkTicket = data.getSdkTicket();
                        AppLog.info(LOG_TAG, "sdkticket received");
                        // This local handler hides the field of the same name. The delayed OAuth
                        // start is not cancelled by removeCallbacks on the field or by detaching.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 在这里执行需要延迟执行的代码
                                startWeChatOAuth(sdkTicket);
                            }
                        }, 1000);
                    }
                }else {
                    Toast.makeText(getContext(), "获取SdkTicket失败，生成二维码失败： ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {
                super.onHttpError(requestTag, errCode, httpError);
                Toast.makeText(getContext(), "获取SdkTicket失败，生成二维码失败： " + errCode, Toast.LENGTH_SHORT).show();
            }
        }, SdkTicketResp.class);
    }

    /**
     * Shows the loading frame, requests a new code, caches it with its time, draws it and starts
     * polling with its qrcode parameter.
     */
    public void getWeChatQrCode(){
        qrCodeImage.setVisibility(INVISIBLE);
        loadingFrame.setVisibility(VISIBLE);
        // 当前时间戳
        timestamp = System.currentTimeMillis()/1000;
        AppLog.info(LOG_TAG, "timestamp:  " + timestamp);
        SharedPrefs.getInstance().putLong("timestamp", timestamp);
        LoginQrcodeReq qrcodeReq= new LoginQrcodeReq(timestamp,channel);
        qrcodeReq.execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {
                LoginQrcodeResp qrcodeResp = (LoginQrcodeResp) o;
                AppLog.info(LOG_TAG, "LoginQrcodeResp:  " + qrcodeResp.toString());
                if ("0000".equals(qrcodeResp.getCode())) {
                    // 解析成功的 resp 中的 data 字段
                    if (qrcodeResp.getData().isJsonObject()) {
                        JsonObject jsonObject = qrcodeResp.getData().getAsJsonObject();
                        // 手动创建一个 Gson 实例
                        Gson gson = new Gson();
                        LoginQrcodeResp.Data data = gson.fromJson(jsonObject, LoginQrcodeResp.Data.class);
                        String qrcode = data.getQrcode();
                        // A missing or empty qrcode ends here with no message, and the loading
                        // frame stays visible.
                        if (qrcode != null && !qrcode.isEmpty()) {
                            SharedPrefs.getInstance().putString("loginqrcode",qrcode);
                            long currentTimestamp = System.currentTimeMillis();
                            // Stored in milliseconds, unlike the seconds value under "timestamp".
                            SharedPrefs.getInstance().putLong("loginqrcodetimestamp",currentTimestamp);
                            makeQrCode(qrcode);

                            Uri uri = Uri.parse(qrcode);
                            String qrcodeValue = uri.getQueryParameter("qrcode");
                            AppLog.debug(LOG_TAG, "提取到的qrcode:  " + qrcodeValue);
                            if (qrcodeValue != null) {
                                qrCode = qrcodeValue;
                                handler.removeCallbacks(pollTask);
                                handler.post(pollTask);
                            } else {
                                ToastUtils.showLongToast("服务器数据异常，生成二维码失败");
                            }

                        }
                    }else {
                        ToastUtils.showLongToast("服务器数据异常，生成二维码失败");
                    }
                }else {
                    Toast.makeText(getContext(), "获取二维码失败： " + qrcodeResp.getCode(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {
                super.onHttpError(requestTag, errCode, httpError);
                Toast.makeText(getContext(), "获取二维码失败： " + errCode, Toast.LENGTH_SHORT).show();
            }
        }, LoginQrcodeResp.class);
    }

    /**
     * Sends one status request for the given key, using the stored seconds timestamp, and acts on
     * the status it gets back.
     */
    public void pollLoginStatus(String qrcodeKey){
        // 当前时间戳（秒级）
        long nowSeconds = System.currentTimeMillis() / 1000;
        // 检查是否存在时间戳
        long timestamp = SharedPrefs.getInstance().getLong("timestamp", nowSeconds);
        AppLog.info(LOG_TAG, "timestampCache:  " + timestamp);
        WechatQrcodeLoginReq wechatQrcodeLoginReq = new WechatQrcodeLoginReq(qrcodeKey,timestamp);
        wechatQrcodeLoginReq.execute(new SimpleHttpObserver() {
            @Override
            public void onHttpSuccess(String requestTag, Object o) {
                WechatQrcodeLoginResp qrcodeLoginResp = (WechatQrcodeLoginResp) o;
                AppLog.info(LOG_TAG, "WechatQrcodeLoginResp:  " + qrcodeLoginResp.toString());
                if ("0000".equals(qrcodeLoginResp.getCode())) {
                    // 解析成功的 resp 中的 data 字段
                    if (qrcodeLoginResp.getData().isJsonObject()) {
                        JsonObject jsonObject = qrcodeLoginResp.getData().getAsJsonObject();
                        // 手动创建一个 Gson 实例
                        Gson gson = new Gson();
                        WechatQrcodeLoginResp.Data data = gson.fromJson(jsonObject, WechatQrcodeLoginResp.Data.class);
                        String status = data.getStatus();
                        // Status "1" changes nothing, so the queued pollTask run polls again. "2"
                        // means expired, "3" means logged in, and any other value is ignored.
                        if (status.equals("1")){
                            //loading
                        }else if (status.equals("2")){
                            //二维码过期，清空缓存，重新获取二维码
                            loggedIn = false;
                            handler.removeCallbacks(pollTask);
                            SharedPrefs.getInstance().remove("loginqrcode");
                            SharedPrefs.getInstance().remove("loginqrcodetimestamp");
                            // After 2 seconds a fresh code is requested. On success
                            // getWeChatQrCode also restarts polling with the new key.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 在这里执行需要延迟执行的代码
                                    getWeChatQrCode();
                                }
                            }, 2000);

                        }else if (status.equals("3")){
                            //用户登录成功
                            SharedPrefs.getInstance().remove("loginqrcode");
                            SharedPrefs.getInstance().remove("loginqrcodetimestamp");
                            loggedIn = true;

                            handler.removeCallbacks(pollTask);
                            String phoneNum = data.getMobile();
                            if (phoneNum != null && !phoneNum.isEmpty()){
                                // Example: "13812345678" is saved as "138****5678" plus the whole
                                // number. A number shorter than 7 characters makes substring
                                // throw, and nothing here catches it.
                                UserSession.saveLoginPhone(phoneNum.substring(0, 3) + "****" + phoneNum.substring(7));
                                UserSession.saveLoginPhoneWhole(phoneNum);
                            }

                            // Only this backend-QR path writes "logintype"; loginByWechatCode does
                            // not.
                            SharedPrefs.getInstance().putString("logintype","1");
                            SharedPrefs.getInstance().putString("accesstoken",data.getAccess_token());
                            SharedPrefs.getInstance().putString("refreshtoken", data.getRefresh_token());
                            long currentTimestamp = System.currentTimeMillis();
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp",currentTimestamp);
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp15",currentTimestamp);
                            int expiresIn = data.getExpires_in();
                            //提前120秒
                            if (expiresIn > 0) { // 确保过期时间有效
                                expiresIn -= 120; // 提前120秒
                            } else{
                                expiresIn = 7000;
                            }
                            SharedPrefs.getInstance().putInt("expiresin", expiresIn);
                            ToastUtils.showShortToast("登录成功！");
                            fetchBenefit(data.getAccess_token());
                            fetchLoginInfo(data.getAccess_token());
                        }
                    }
                }else {
                    // An error code neither stops polling nor clears the cache. The next queued
                    // run still polls, and the failure is reported through reportLoginSuccess with
                    // a failure message.
                    Toast.makeText(getContext(), "获取登录状态失败： " + qrcodeLoginResp.getCode(), Toast.LENGTH_SHORT).show();
                    DplusEvents.reportLoginSuccess("获取登录状态失败 " + qrcodeLoginResp.getCode(),channel,deviceModel,versionCode);
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError httpError) {
                super.onHttpError(requestTag, errCode, httpError);
                // A network error leaves the already queued run in place, so polling carries on
                // every 7 seconds.
                Toast.makeText(getContext(), "获取登录状态失败，服务器网络异常： " + errCode, Toast.LENGTH_SHORT).show();
                DplusEvents.reportLoginSuccess("获取登录状态失败，服务器网络异常 " + errCode,channel,deviceModel,versionCode);
            }
        }, WechatQrcodeLoginResp.class);
    }


}
