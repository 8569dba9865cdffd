/*
 * Holds the signed-in user's state in static fields, many mirrored in SharedPrefs. The VIP, login,
 * fans-popup and top-bar getters load their JSON from prefs on first use, and the setters write
 * both memory and prefs. Access and refresh tokens, their timestamps and expiry live only in
 * prefs. isSessionValid gates checkSingleLogin, isVipUser and getUsername, and it clears the
 * tokens whenever it fails. checkSingleLogin either asks the server about a still-fresh token or
 * falls through to refreshAccessToken, which stores new tokens and an expiry. Changes are
 * broadcast over EventBus as login, logout, token, order and coupon events.
 */
package com.lordara.video.search.repository;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordara.base.app.AppId;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.task.TaskManager;
import com.lordara.video.search.data.FansPopupResp;
import com.lordara.video.search.data.HotSearchResp;
import com.lordara.video.search.data.LoginResp;
import com.lordara.video.search.data.NaviResp;
import com.lordara.video.search.data.RefreshTokenReq;
import com.lordara.video.search.data.RefreshTokenResp;
import com.lordara.video.search.data.SingleLoginReq;
import com.lordara.video.search.data.SingleLoginResp;
import com.lordara.video.search.data.TopResp;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.data.VipInfoResp;
import com.lordara.video.search.data.bean.Coupon;
import com.lordara.video.search.data.bean.OldOrderInfo;
import com.lordara.video.search.data.bean.RelaxTime;
import com.lordara.video.search.data.event.LoginEvent;
import com.lordara.video.search.data.event.LoginoutEvent;
import com.lordara.video.search.data.event.TokenEvent;
import com.lordara.video.search.data.event.UpdateCouponEvent;
import com.lordara.video.search.data.event.UpdateOrdersEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.GsonUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    private static String accessTokenCache = "";
    private static String refreshTokenCache = "";
    private static String chipIdCache = "";
    private static int clusterId = 0;
    private static String clusterName = "";
    private static String appIdCache = "";
    private static String gitvEmpowerCache = "";
    /**
     * Filled lazily from the "LoginInfo" pref; null means either not loaded yet or nothing stored.
     */
    private static LoginResp loginInfo;
    private static UserInfoResp userInfo;
    /**
     * Overwritten on each getUserInfoData call that finds usable data; it is package-visible, not
     * private.
     */
    static UserInfoResp.Data userInfoData = null;
    private static String loginPhone = "";
    private static String loginPhoneWhole = "";
    private static List<OldOrderInfo> oldOrders;
    private static List<Coupon> coupons;
    private static FansPopupResp fansPopupInfo;
    private static boolean fansFlag;
    private static boolean tokenFlag;
    private static boolean loginEventPending;
    private static String appStartTime = "";
    private static boolean vipUnlocked;
    /**
     * Null means not loaded yet or cleared; getVipInfo refills it from the "VipInfo" pref.
     */
    private static VipInfoResp vipInfo;
    private static boolean couponFlag;
    private static boolean relaxFlagCache;
    private static boolean relaxFlag;
    private static String loginType;
    private static String definition;
    private static int vipDrawFlag;
    /**
     * rotateRelaxTime reorders this same list in place.
     */
    private static List<RelaxTime> relaxTimes;
    private static HotSearchResp hotSearchResp;
    /**
     * Cached parse of the "dynamic_top_bar_content" pref, loaded lazily by getTopBarInfo.
     */
    private static TopResp topBarInfo;

    public static String getLoginPhoneWhole() {
        // Returns the persisted "loginphonewhole" pref, not the in-memory field set by
        // setLoginPhoneWhole; getLoginPhoneWholeValue returns that field instead.
        return getLoginPhoneWholeCached();
    }

    /**
     * @return 获取用户抽奖次数
     */
    public static int getDrawTimes() {
        // Returns 0 when no VIP info is cached in memory or stored in prefs.
        VipInfoResp vip = getVipInfo();
        if (vip == null) return 0;
        return vip.getDrawTimes();
    }

    public static String getLoginPhone() {
        return loginPhone;
    }

    public static void setLoginPhone(String loginPhone) {
        UserSession.loginPhone = loginPhone;
    }

    public static String getLoginPhoneWholeValue() {
        return loginPhoneWhole;
    }

    public static void setLoginPhoneWhole(String loginPhoneWhole) {
        UserSession.loginPhoneWhole = loginPhoneWhole;
    }

    public static VipInfoResp getVipInfo() {
        // When the pref is empty or absent the field stays null, so every later call reads prefs
        // again until something is stored.
        if (vipInfo == null) {
            String json = SharedPrefs.getInstance().getString("VipInfo");
            if (!TextUtils.isEmpty(json)) {
                vipInfo = GsonUtils.fromJson(json, VipInfoResp.class);
            }
        }
        return vipInfo;
    }

    public static void setVipInfo(VipInfoResp vipInfo) {
        // Compares against the field as it stands, without loading from prefs first. So with an
        // old value of null or no phone and a new value with a phone, reportOnOpen runs once for
        // that transition.
        boolean isVipLogin = vipInfo != null
                && !TextUtils.isEmpty(vipInfo.getPhone())
                && (UserSession.vipInfo == null || TextUtils.isEmpty(UserSession.vipInfo.getPhone()));
        if (isVipLogin) {
            TaskManager.getInstance().reportOnOpen();
        }
        // Relies on VipInfoResp.equals, so passing an equal object posts no LoginEvent.
        boolean isVipChange = vipInfo != null && !vipInfo.equals(UserSession.vipInfo);
        // Must be computed before the field is cleared below. getVipInfo may load from prefs, so a
        // stored but not yet loaded VIP still counts as a logout.
        boolean isVipLogout = getVipInfo() != null && vipInfo == null;
        if (vipInfo == null) {
            if (UserSession.vipInfo != null) {
                // This flag is reset only when a VIP was actually held in memory, not on a
                // repeated null.
                SharedPrefs.getInstance().putBoolean("details_play_login_hide_back", false);
            }
            // resetVipSession also wipes the LoginInfo and PLoginInfo prefs and resets the fans,
            // token, login-pending, coupon and relax flags.
            resetVipSession();
        } else {
            SharedPrefs.getInstance().putString("VipInfo", new Gson().toJson(vipInfo));
            UserSession.vipInfo = vipInfo;
        }
        // The event carries the new value, which is null on logout.
        if (isVipChange || isVipLogout) {
            EventBus.getDefault().post(new LoginEvent(vipInfo));
        }
    }

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String loginType) {
        UserSession.loginType = loginType;
    }

    public static String getDefinition() {
        return definition;
    }

    public static void setDefinition(String definition) {
        UserSession.definition = definition;
    }

    public static int getVipDrawFlag() {
        return vipDrawFlag;
    }

    public static void setVipDrawFlag(int vipDrawFlag) {
        UserSession.vipDrawFlag = vipDrawFlag;
    }

    public static void saveAppStartTime(String startTime) {
        UserSession.appStartTime = startTime;
    }

    public static void setVipUnlocked(boolean vipUnlocked) {
        UserSession.vipUnlocked = vipUnlocked;
    }

    public static boolean isLoginEventPending() {
        return loginEventPending;
    }

    public static void setLoginEventPending(boolean loginEventPending) {
        UserSession.loginEventPending = loginEventPending;
    }

    public static boolean isFansFlag() {
        return fansFlag;
    }

    public static void setFansFlag(boolean fansFlag) {
        UserSession.fansFlag = fansFlag;
    }

    public static boolean isTokenFlag() {
        return tokenFlag;
    }

    public static void setTokenFlag(boolean tokenFlag) {
        UserSession.tokenFlag = tokenFlag;
    }

    public static boolean isGitvEmpowered() {
        // Once a non-empty value is cached, the property is not read again in this process; only
        // exactly "1" counts as empowered.
        if (TextUtils.isEmpty(gitvEmpowerCache)) {
            gitvEmpowerCache = PropertyUtils.get("gitv_empower", "0");
        }
        return "1".equals(gitvEmpowerCache);
    }

    public static boolean isRelaxFlag() {
        return relaxFlag;
    }

    public static HotSearchResp getHotSearchResp() {
        return hotSearchResp;
    }

    public static void setHotSearchResp(HotSearchResp hotSearchResp) {
        AppLog.debug("WaSession", hotSearchResp == null ? "HotSearchResp is null" : hotSearchResp.toString());
        UserSession.hotSearchResp = hotSearchResp;
    }

    public static String getAppId() {
        if (TextUtils.isEmpty(appIdCache)) {
            // The app id is cached after the first non-empty result; an empty result is fetched
            // again on the next call.
            appIdCache = AppId.value(MainApplication.getContext());
        }
        return appIdCache;
    }

    public static String getChipId() {
        if (TextUtils.isEmpty(chipIdCache)) {
            chipIdCache = HwInfoUtils.getChipId(MainApplication.getContext());
        }
        // This null guard keeps trim from throwing. The cache keeps the untrimmed value, so
        // trimming repeats on each call.
        if (chipIdCache == null) chipIdCache = "";
        return chipIdCache.trim();
    }

    public static void saveNaviResp(NaviResp bean) {
        // A null response resets the cluster to id 0 and an empty name, in both prefs and memory.
        if (bean == null) {
            saveClusterId(0);
            saveClusterName("");
        } else {
            saveClusterId(bean.clusterId);
            saveClusterName(bean.clusterName);
        }
        // Runs in both branches, after the cluster id and name have been stored.
        DplusEvents.reportPageCommon();
    }

    private static void saveClusterId(int id) {
        SharedPrefs.getInstance().putInt("ClusterId", id);
        clusterId = id;
    }

    private static void saveClusterName(String name) {
        SharedPrefs.getInstance().putString("ClusterName", name);
        clusterName = name;
    }

    public static void setOldOrders(List<OldOrderInfo> orders) {
        oldOrders = orders;
        // A null list posts no UpdateOrdersEvent, so clearSession's setOldOrders(null) is silent.
        if (orders != null) {
            EventBus.getDefault().post(new UpdateOrdersEvent());
        }
    }

    public static List<Coupon> getCoupons() {
        if (coupons == null) {
            // Returns a fresh empty list each time; items added to it are not kept in the session.
            return new ArrayList<>();
        } else {
            return coupons;
        }
    }

    public static void setCoupons(List<Coupon> coupons) {
        UserSession.coupons = coupons;
        if (coupons != null) {
            EventBus.getDefault().post(new UpdateCouponEvent());
        }
    }

    public static boolean isCouponFlag() {
        return couponFlag;
    }

    public static void setCouponFlag(boolean couponFlag) {
        UserSession.couponFlag = couponFlag;
    }

    public static FansPopupResp getFansPopupInfo() {
        if (fansPopupInfo == null) {
            String json = SharedPrefs.getInstance().getString("PLoginInfo");
            if (!TextUtils.isEmpty(json)) {
                fansPopupInfo = GsonUtils.fromJson(json, FansPopupResp.class);
            }
        }
        return fansPopupInfo;
    }

    public static void setFansPopupInfo(FansPopupResp fansPopupInfo) {
        if (fansPopupInfo == null) {
            // Stores "" instead of removing the key; getFansPopupInfo's empty check then treats it
            // as absent.
            SharedPrefs.getInstance().putString("PLoginInfo", "");
            UserSession.fansPopupInfo = null;
        } else {
            SharedPrefs.getInstance().putString("PLoginInfo", new Gson().toJson(fansPopupInfo));
            UserSession.fansPopupInfo = fansPopupInfo;
        }
    }

    public static LoginResp getLoginInfo() {
        // Lazy load that works like getVipInfo: an empty or absent pref leaves the field null and
        // causes a re-read on the next call.
        if (loginInfo == null) {
            String json = SharedPrefs.getInstance().getString("LoginInfo");
            if (!TextUtils.isEmpty(json)) {
                loginInfo = GsonUtils.fromJson(json, LoginResp.class);
            }
        }
        return loginInfo;
    }

    public static void setLoginInfo(LoginResp loginInfo) {
        if (loginInfo == null) {
            // An empty string marks the pref as cleared for getLoginInfo.
            SharedPrefs.getInstance().putString("LoginInfo", "");
            UserSession.loginInfo = null;
        } else {
            SharedPrefs.getInstance().putString("LoginInfo", new Gson().toJson(loginInfo));
            UserSession.loginInfo = loginInfo;
        }

    }

    /**
     * Order matters here. resetVipSession clears the LoginInfo and PLoginInfo prefs but only the
     * vipInfo field, so the later setFansPopupInfo(null) and setLoginInfo(null) calls clear the
     * cached fields. No tokens are touched and no LoginEvent is posted.
     */
    public static void clearSession() {
        resetVipSession();
        setOldOrders(null);
        setFansPopupInfo(null);
        setLoginInfo(null);
    }

    /**
     * Leaves the loginInfo and fansPopupInfo fields in memory, so their getters can still return
     * stale objects until those fields are reset.
     */
    public static void resetVipSession() {
        SharedPrefs.getInstance().putString("VipInfo", "");
        SharedPrefs.getInstance().putString("LoginInfo", "");
        SharedPrefs.getInstance().putString("PLoginInfo", "");
        vipInfo = null;
        setFansFlag(false);
        setTokenFlag(false);
        setLoginEventPending(false);
        setCouponFlag(false);
        setRelaxFlag(false);
    }

    public static String rotateRelaxTime() {
        String rst = "";
        List<RelaxTime> relaxTimes = UserSession.getRelaxTimes();
        // Moves the first entry to the end and returns its text. For example, [A, B, C] returns A
        // and leaves [B, C, A]. A null or empty list returns "". The list must support remove and
        // add.
        if (relaxTimes != null && relaxTimes.size() > 0) {
            RelaxTime time = relaxTimes.get(0);
            rst = time.getText();
            relaxTimes.remove(0);
            relaxTimes.add(time);
            UserSession.setRelaxTimes(relaxTimes);
        }
        return rst;
    }

    public static List<RelaxTime> getRelaxTimes() {
        return relaxTimes;
    }

    public static void setRelaxTimes(List<RelaxTime> relaxTimes) {
        UserSession.relaxTimes = relaxTimes;
    }

    public static TopResp getTopBarInfo() {
        if (topBarInfo == null) {
            String json = SharedPrefs.getInstance().getString("dynamic_top_bar_content");
            if (!TextUtils.isEmpty(json)) {
                topBarInfo = GsonUtils.fromJson(json, TopResp.class);
            }
        }
        return topBarInfo;
    }

    public static void setTopBarInfo(String resp) {
        // Parses first. If parsing yields null, the stored content is cleared; otherwise the raw
        // string is stored so getTopBarInfo can re-parse it later. Both older keys are removed on
        // every call.
        topBarInfo = GsonUtils.fromJson(resp, TopResp.class);
        if (topBarInfo == null) {
            SharedPrefs.getInstance().putString("dynamic_top_bar_content", "");
        } else {
            SharedPrefs.getInstance().putString("dynamic_top_bar_content", resp);
        }
        SharedPrefs.getInstance().remove("top_version");
        SharedPrefs.getInstance().remove("top_content");
    }

    public static void setRelaxFlag(boolean relaxFlag) {
        UserSession.relaxFlag = relaxFlag;
    }

    public static boolean isVip2() {
        // The second getVipInfo call returns the field that the first call filled, so prefs are
        // read at most once here.
        return getVipInfo() != null && getVipInfo().isVip();
    }

    public static boolean hasVipInfo() {
        return getVipInfo() != null;
    }

    /**
     * 获取AccessToken（access_token）
     * 如果 AccessToken 为空，返回默认值 ""
     */
    public static String getAccessToken() {
        // Reads prefs on every call and returns "" when no token is stored.
        return SharedPrefs.getInstance().getString("accesstoken", "");
    }

    /**
     * 获取RefreshToken（refresh_token）
     * 如果 RefreshToken 为空，返回默认值 ""
     */
    public static String getRefreshToken() {
        return SharedPrefs.getInstance().getString("refreshtoken", "");
    }

    public static void checkSingleLogin(BaseActivity activity) {
        // isSessionValid clears the tokens whenever it returns false, so this check has a side
        // effect.
        if (UserSession.isSessionValid()) {
            String accessToken = UserSession.getAccessToken();
            if (!UserSession.isAccessTokenExpired()) {
                SingleLoginReq singleLoginReq = new SingleLoginReq(accessToken);
                singleLoginReq.execute(new IHttpObserver() {
                    @Override
                    public void onHttpSuccess(String url, Object response) {
                        SingleLoginResp singleLoginResp = (SingleLoginResp) response;
                        // "0000" means the token is still accepted and nothing happens. "10000"
                        // forces a logout. Any other code, and any HTTP error, is ignored.
                        if (!"0000".equals(singleLoginResp.getCode())) {
                            if ("10000".equals(singleLoginResp.getCode())) {
                                // The tokens are cleared before MainActivity restarts with
                                // CLEAR_TOP and NEW_TASK, and the LoginoutEvent is posted
                                // afterwards.
                                UserSession.clearTokens();
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                EventBus.getDefault().post(new LoginoutEvent());
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String url, int errorCode, HttpError error) {
                    }
                }, SingleLoginResp.class);
            } else {
                // A token that has expired by the local clock is refreshed instead of being
                // checked with the server.
                refreshToken(activity);
            }
        }
    }

    public static void refreshToken(BaseActivity activity) {
        // May be "" when no refresh token is stored; it is sent as it is.
        String refreshToken = UserSession.getRefreshToken();
        UserSession.refreshAccessToken(refreshToken, activity);
    }

    public static UserInfoResp.Data getUserInfoData() {
        // Re-reads and re-parses the pref on every call with no cache check. It returns null when
        // the pref is empty, the parse fails, or data is not a JSON object; the userInfo field is
        // still updated whenever the outer parse runs.
        String json = SharedPrefs.getInstance().getString("UserInfo");
        if (!TextUtils.isEmpty(json)) {
            userInfo = GsonUtils.fromJson(json, UserInfoResp.class);
            if (userInfo != null && userInfo.getData() != null && userInfo.getData().isJsonObject()) {
                userInfoData = new Gson().fromJson(userInfo.getData(), UserInfoResp.Data.class);
                return userInfoData;
            }
        }
        return null;
    }

    public static void setUserInfo(UserInfoResp response) {
        // Stores the whole response; getUserInfoData later extracts its data object.
        SharedPrefs.getInstance().putString("UserInfo", new Gson().toJson(response));
    }

    // 保存手机号码到本地
    public static void saveLoginPhone(String phone) {
        SharedPrefs.getInstance().putString("loginphone", phone);
    }

    // 获取保存的手机号码
    public static String getSavedLoginPhone() {
        // Returns a fixed placeholder name when no phone number has been saved.
        return SharedPrefs.getInstance().getString("loginphone", "小悦君");
    }

    // 获取登录类型
    public static String getSavedLoginType() {
        return SharedPrefs.getInstance().getString("logintype", "");
    }

    // 保存完整手机号码到本地
    public static void saveLoginPhoneWhole(String phone) {
        SharedPrefs.getInstance().putString("loginphonewhole", phone);
    }

    // 获取保存的完整手机号码
    public static String getLoginPhoneWholeCached() {
        return SharedPrefs.getInstance().getString("loginphonewhole", "");
    }

    /**
     * 清除登出登录态及缓存数据
     */
    public static void clearAllLoginData() {
        // Removes the same twelve keys as clearTokens. In-memory fields such as vipInfo, loginInfo
        // and definition stay untouched, and the loginqrcode keys are kept.
        SharedPrefs.getInstance().remove("refreshtoken");
        SharedPrefs.getInstance().remove("accesstoken");
        SharedPrefs.getInstance().remove("refreshtokentimestamp");
        SharedPrefs.getInstance().remove("UserInfo");
        SharedPrefs.getInstance().remove("refreshtokentimestamp15");
        SharedPrefs.getInstance().remove("expiresin");
        // 清除登录手机号
        SharedPrefs.getInstance().remove("loginphone");
        SharedPrefs.getInstance().remove("loginphonewhole");
        SharedPrefs.getInstance().remove("definition");
        SharedPrefs.getInstance().remove("activeqrcode");
        SharedPrefs.getInstance().remove("activeqrcodetimestamp");
        SharedPrefs.getInstance().remove("activexpiresin");
    }

    /**
     * 清空令牌相关的缓存数据
     */
    public static void clearTokens() {
        // Called from isSessionValid, from a forced single-login logout and from every refresh
        // failure, so any of these wipes the stored phone and the active QR code too.
        SharedPrefs.getInstance().remove("accesstoken");
        SharedPrefs.getInstance().remove("refreshtoken");
        SharedPrefs.getInstance().remove("refreshtokentimestamp");
        SharedPrefs.getInstance().remove("UserInfo");
        SharedPrefs.getInstance().remove("refreshtokentimestamp15");
        SharedPrefs.getInstance().remove("expiresin");
        SharedPrefs.getInstance().remove("loginphone");
        SharedPrefs.getInstance().remove("loginphonewhole");
        SharedPrefs.getInstance().remove("definition");
        SharedPrefs.getInstance().remove("activeqrcode");
        SharedPrefs.getInstance().remove("activeqrcodetimestamp");
        SharedPrefs.getInstance().remove("activexpiresin");
    }

    public static boolean isVipUser() {
        if (UserSession.isSessionValid()) {
            UserInfoResp.Data data = getUserInfoData();
            // Only a userType above 1 counts as VIP, so 2 gives true and 1 gives false.
            return data != null && data.getUserType() > 1;
        }
        return false;
    }

    public static String getUsername() {
        if (isSessionValid()) {
            UserInfoResp.Data data = getUserInfoData();
            if (data != null) {
                return data.getUsername();
            }
        }
        return "";
    }

    /**
     * 检查 AccessToken 是否过期
     */
    public static boolean isAccessTokenExpired() {
        // A missing timestamp reads as 0, so the token counts as expired. With the default 7000
        // seconds, a token saved at time T expires from T + 7,000,000 ms.
        long refreshTokenTime = SharedPrefs.getInstance().getLong("refreshtokentimestamp", 0L);
        int expiresIn = SharedPrefs.getInstance().getInt("expiresin", 7000);

        long currentTime = System.currentTimeMillis();

        return (currentTime - refreshTokenTime) >= expiresIn * 1000;
    }

    /**
     * 检查二维码是否缓存有效或过期
     * return 过期:false   没过期:true
     */
    public static boolean isLoginQrCodeValid() {
        // The login QR code has a fixed 10-minute lifetime, which is 600,000 ms.
        String qrcode = SharedPrefs.getInstance().getString("loginqrcode", "");
        long qrcodeTime = SharedPrefs.getInstance().getLong("loginqrcodetimestamp", 0L);

        //二维码为空
        if (qrcode.isEmpty())
            return false;

        long currentTime = System.currentTimeMillis();
        //如果过期，删除缓存
        if ((currentTime - qrcodeTime) >= 10 * 60 * 1000) {
            AppLog.info("Session", "过时10分钟");
            // The expired entry is deleted, so later calls stop at the empty check.
            SharedPrefs.getInstance().remove("loginqrcode");
            SharedPrefs.getInstance().remove("loginqrcodetimestamp");
            return false;
        }

        return true;
    }

    /**
     * 检查二维码是否缓存有效或过期
     * return 过期:false   没过期:true
     */
    public static boolean isActiveQrCodeValid() {
        String qrcode = SharedPrefs.getInstance().getString("activeqrcode", "");
        long qrcodeTime = SharedPrefs.getInstance().getLong("activeqrcodetimestamp", 0L);
        // This value is in minutes, because it is multiplied by 60 * 1000 below. Zero or a missing
        // key falls back to 120 minutes, which is 7,200,000 ms.
        int expiresIn = SharedPrefs.getInstance().getInt("activexpiresin", 0);

        if (expiresIn <= 0) {
            AppLog.info("Session", "expires_in <= 0");
            //默认2小时过期
            expiresIn = 2 * 60;
        }

        //二维码为空
        if (qrcode.isEmpty()) {
            AppLog.info("Session", "二维码缓存是空的");
            return false;
        }


        long currentTime = System.currentTimeMillis();

        AppLog.info("Session", "expires_in:" + expiresIn);

        //如果过期，删除缓存
        if ((currentTime - qrcodeTime) >= expiresIn * 60 * 1000) {
            AppLog.info("Session", "过时" + 2 * 60 + "分钟");
            // All three keys are removed, so later calls return false at the empty check until a
            // new code is stored.
            SharedPrefs.getInstance().remove("activeqrcode");
            SharedPrefs.getInstance().remove("activeqrcodetimestamp");
            SharedPrefs.getInstance().remove("activexpiresin");

            return false;
        }
        AppLog.info("Session", "没有过时");
        return true;
    }

    /**
     * 判断会话是否有效
     */
    public static boolean isSessionValid() {
        // A null default tells an absent key apart from a stored ""; an empty stored string still
        // passes these checks.
        String refreshToken = SharedPrefs.getInstance().getString("refreshtoken", null);
        String accessToken = SharedPrefs.getInstance().getString("accesstoken", null);
        // An absent key reads as 0, so the elapsed time equals the whole clock reading, which
        // exceeds 1294704000 and makes the session invalid. Each failing branch clears the tokens.
        long refreshTokenSetTime = SharedPrefs.getInstance().getLong("refreshtokentimestamp15", 0L);

        if (refreshToken == null) {
            clearTokens();
            return false;
        }

        if (accessToken == null) {
            clearTokens();
            return false;
        }

        long currentTime = System.currentTimeMillis();
        if ((currentTime - refreshTokenSetTime) > 1294704000L) {
            clearTokens();
            return false;
        }

        return true;
    }

    /**
     * 刷新 AccessToken
     */
    private static void refreshAccessToken(String refreshToken, Activity activity) {
        // The request runs asynchronously, and every outcome is handled in the callbacks below.
        RefreshTokenReq req = new RefreshTokenReq(refreshToken);
        req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String url, Object response) {
                RefreshTokenResp refreshTokenResp = (RefreshTokenResp) response;
                AppLog.info("Session", "UserCenterActivity RefreshTokenResp:" + refreshTokenResp.toString());
                try {
                    if ("0000".equals(refreshTokenResp.getCode())) {
                        // When data is not a JSON object the failure is only logged; the old
                        // tokens stay and no TokenEvent is posted.
                        if (refreshTokenResp != null && refreshTokenResp.getData().isJsonObject()) {
                            DplusEvents.reportRefreshTokenResult("刷新成功");
                            JsonObject data = refreshTokenResp.getData().getAsJsonObject();
                            RefreshTokenResp.Data refreshTokenData = new Gson().fromJson(data, RefreshTokenResp.Data.class);
                            SharedPrefs.getInstance().putString("accesstoken", refreshTokenData.getAccess_token());
                            SharedPrefs.getInstance().putString("refreshtoken", refreshTokenData.getRefresh_token());
                            long currentTime = System.currentTimeMillis();
                            // Resets the start point that isAccessTokenExpired measures from.
                            SharedPrefs.getInstance().putLong("refreshtokentimestamp", currentTime);
                            EventBus.getDefault().post(new TokenEvent(true));

                            //如果过期时间大于0，表示服务器下发过期时间值是有效的，否则使用默认的7000秒，本地减少2分钟缓冲
                            int expiresInSeconds = refreshTokenData.getExpires_in();
                            // A server value of 7200 seconds is stored as 7080, two minutes early.
                            // A value of zero or less falls back to 7000.
                            if (expiresInSeconds > 0) {
                                //提前过期2分钟
                                expiresInSeconds -= 2 * 60;
                            } else {
                                expiresInSeconds = 70 * 100;
                            }
                            SharedPrefs.getInstance().putInt("expiresin", expiresInSeconds);
                        } else {
                            Log.e("Session", "Failed to parse response or missing data.");
                        }
                    } else {
                        // A non-"0000" code clears the tokens and shows a toast but posts no
                        // TokenEvent and does not navigate.
                        clearTokens();
                        DplusEvents.reportRefreshTokenResult("刷新令牌失败 " + refreshTokenResp.getCode());
                        ToastUtils.showLongToast("刷新令牌失败,已退出登录！ " + refreshTokenResp.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the response, such as a missing data
                    // field, is treated as a failed refresh.
                    clearTokens();
                    ToastUtils.showLongToast("刷新令牌失败,已退出登录！");
                    Log.e("Session", "Error parsing response: " + e.getMessage());
                }
            }

            @Override
            public void onHttpError(String url, int errorCode, HttpError error) {
                // On an HTTP failure this posts TokenEvent(false) and clears the tokens. When an
                // activity was given, it then restarts MainActivity through that activity's UI
                // thread and swallows any exception that raises.
                EventBus.getDefault().post(new TokenEvent(false));
                ToastUtils.showLongToast("服务器网络异常 " + errorCode);
                DplusEvents.reportRefreshTokenResult("刷新令牌失败 " + errorCode);
                clearTokens();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                EventBus.getDefault().post(new LoginoutEvent());
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }, RefreshTokenResp.class);
    }
}
