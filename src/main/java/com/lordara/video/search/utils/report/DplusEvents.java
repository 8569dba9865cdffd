/*
 * Sends analytics events for user actions across the app, such as page views, clicks, app
 * installs, playback, coupons, VIP payments and activities. Each public report method builds a
 * fresh HashMap of event-specific fields and passes it, with a fixed action name, to report3.
 * report3 wraps the map in a UDPEvent together with device and session data from getCommonData,
 * then sends it. The class keeps no fields, so the only state involved is what getCommonData reads
 * from the application context, system properties and UserSession at the moment of each report.
 * reportPageCommon feeds the same common data to the page-exposure reporter.
 */
package com.lordara.video.search.utils.report;

import android.os.Process;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.base.PrisonBreakMenuManager;
import com.lordara.video.search.data.UserInfoResp;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SystemUtils;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.show_page.ShowPageEventUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static and there are no fields, so nothing is shared between calls inside this
 * class; each call builds its own map and its own UDPEvent.
 */
public class DplusEvents {


    /**
     * 通过UDPEvent上报事件，附带公共数据
     */
    static void report3(String actionName, HashMap<String, Object> map) {
        // Every action goes out with the same event id and reporter version; only the action name
        // and the ext map tell events apart. getCommonData is called anew for each event, so
        // login, VIP and other session values are read at send time. A login just before a report
        // is therefore already reflected in that report.
        new UDPEvent((short) 1037)
                .addActionName(actionName)
                .addCommonData(DplusEvents.getCommonData())
                .addExtObj(map)
                .setReporterVersion(3)
                .report();
        // The debug line is written after report() and only when L.isOpenLog() is true, so logging
        // never changes what is sent. The map is printed through its toString, in HashMap
        // iteration order.
        if (L.isOpenLog()) {
            AppLog.debug("DplusReporter", "[" + actionName + "]:" + map);
        }
    }

    /**
     * Builds a new map on each call with no caching. The result always holds the login, process
     * and session-flag keys. The version, channel and model keys appear only when their lookups
     * succeed. The VIP expiry key appears only for a logged-in VIP user.
     */
    public static Map<String, Object> getCommonData() {
        Map<String, Object> commonData = new HashMap<>();
        // Channel and model are read into locals before any put, and version is the first put, so
        // if any of the three lookups throws, none of the three keys is added. The exception is
        // swallowed, and the rest of the map is still built and returned.
        try {
            String channel = AppUtils.getChannel(MainApplication.getContext());
            String model = PropertyUtils.get("ro.product.model");
            commonData.put("version", PackageUtils.getVersionCode(MainApplication.getContext()));
            commonData.put("channel", channel);
            commonData.put("model", model);
        } catch (Exception e) {
        }

        // The user data is read once, so the null check and the field reads below all use the same
        // object, even if the session is updated meanwhile.
        UserInfoResp.Data userInfoData = UserSession.getUserInfoData();

        // Both conditions must hold. A valid session whose user data is null takes the logged-out
        // branch and reports empty strings, just as having no session does.
        if (UserSession.isSessionValid() && userInfoData != null) {
            AppLog.info("DplusReporter", "getCommonData");
            commonData.put("登录状态", "已登录");
            commonData.put("用户名", userInfoData.getUsername());
            commonData.put("用户昵称", userInfoData.getNickname());
            commonData.put("绑定手机", UserSession.getLoginPhoneWholeCached());
            // The bound-phone status is taken from the saved login phone, not from the cached full
            // number put just above. TextUtils.isEmpty is true for both null and "", so either one
            // gives the unbound label.
            commonData.put("绑定手机状态", TextUtils.isEmpty(UserSession.getSavedLoginPhone()) ? "未绑定" : "已绑定");
            String vipInfo;
            // The expiry time is added only for VIP users. For a non-VIP user, and in the
            // logged-out branch, the key is absent rather than empty.
            if (UserSession.isVipUser()) {
                vipInfo = "已开通";
                commonData.put("会员到期时间", userInfoData.getExpiresAt());
            } else {
                vipInfo = "未开通";
            }
            commonData.put("会员状态", vipInfo);
        } else {
            // This branch writes the same keys as the logged-in branch, except the VIP expiry
            // time, with empty strings, so a logged-out event still carries every other user key.
            commonData.put("登录状态", "未登录");
            commonData.put("用户名", "");
            commonData.put("用户昵称", "");
            commonData.put("绑定手机", "");
            commonData.put("绑定手机状态", "");
            commonData.put("会员状态", "");
        }

        // These keys are added in both branches. The process id is stored as a string, and each
        // boolean flag is stored as a 是/否 style label rather than a Boolean.
        commonData.put("越狱状态", PrisonBreakMenuManager.isPrisonBreakEnabled() ? "已越狱" : "未越狱");
        commonData.put("进程号", String.valueOf(Process.myPid()));
        commonData.put("是否GITV授权成功", UserSession.isRelaxFlag() ? "是" : "否");

        commonData.put("是否支持GITV授权", UserSession.isGitvEmpowered() ? "是" : "否");

        return commonData;
    }

    //设置页面曝光上报的公共数据
    public static void reportPageCommon() {
        // The map is built once, from the session state at this call, and handed over. Any later
        // change in login or VIP state reaches page-exposure reports only after this method is
        // called again.
        ShowPageEventUtils.setReporterPageCommon(getCommonData());
    }

    //切换弹窗点击确认时上报，区分当前模式是极速还是高级
    public static void reportSwitchMode(boolean fast) {
        // fast true gives the fast-mode label and false gives the advanced-mode label; there is no
        // third value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("当前模式", fast ? "极速" : "高级");
        report3("切换弹窗-点击-确认", map);
    }

    //点击确认时上报
    public static void reportStartupAdConfirm(String adName) {
        // The four startup-ad methods all send the ad name under the same key, and only the action
        // name separates confirm, skip, image shown and QR code shown.
        HashMap<String, Object> map = new HashMap<>();
        map.put("名称", adName);
        report3("开机广告-点击-确认", map);
    }

    //点击跳过按钮时上报
    public static void reportStartupAdSkip(String adName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("名称", adName);
        report3("开机广告-点击-跳过", map);
    }

    //展示图片时
    public static void reportStartupAdImageShow(String adName) {
        // Same payload as confirm and skip; the action marks that an image ad was displayed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("名称", adName);
        report3("开机广告-展示-图片", map);
    }

    //展示二维码时
    public static void reportStartupAdQrShow(String adName) {
        // Same payload as the image event; the action marks that a QR-code ad was displayed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("名称", adName);
        report3("开机广告-展示-二维码", map);
    }

    //推荐页展示到”换一换“时上报
    public static void reportRecommendRefreshShow() {
        // An empty map is still passed, so the event carries only its action name and the common
        // data.
        HashMap<String, Object> map = new HashMap<>();
        report3("推荐页-展示-换一换", map);
    }

    //推荐页”换一换“点击时上报
    public static void reportRecommendRefreshClick() {
        // Same empty payload as the refresh-shown event; only the action name differs.
        HashMap<String, Object> map = new HashMap<>();
        report3("推荐页-点击-换一换", map);
    }

    // 首页内容曝光
    public static void reportHomeContentExposure(String navTag, String trafficSource, String channel) {
        // channel and navTag are stored as given, even when null. Only trafficSource is normalized
        // from null to "", so the traffic-source key always holds a non-null value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("导航标签", navTag);
        if (trafficSource == null) {
            trafficSource = "";
        }
        map.put("流量来源", trafficSource);
        report3("首页-展现-内容", map);
    }

    //点击首页某个坑位
    public static void reportHomeSlotClick(long albumId, String albumName, String recommendWay, String channel) {
        // The album name is stored under two keys, album name and slot name, and the id is boxed
        // as a Long.
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel", channel);
        map.put("专辑ID", albumId);
        map.put("专辑名称", albumName);
        map.put("坑位名称", albumName);
        map.put("推荐方式", recommendWay);
        report3("首页-点击-坑位", map);
    }

    public static void reportHomeSlotClickExtra(HashMap<String, Object> extra) {
        // Uses the same action name as reportHomeSlotClick, but the caller's map is forwarded as
        // the whole payload. Both paths therefore produce the same event type with payloads shaped
        // by their callers.
        report3("首页-点击-坑位", extra);
    }

    //应用曝光时上报
    public static void reportAppExposure(String appName, String packageName, boolean backgroundInstall, boolean initiativeInstall, int versionCode, boolean customShortcuts, HashMap<String, Object> extra) {
        // The booleans become labels: backgroundInstall true gives the install-success label, and
        // initiativeInstall and customShortcuts give 是/否. putAll runs after the fixed keys, so an
        // extra entry with the same key wins; for example, an extra 应用名 entry replaces appName. A
        // null extra is skipped.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用状态", backgroundInstall ? "安装成功" : "未安装成功");
        map.put("预下载类型", initiativeInstall ? "是" : "否");
        map.put("应用版本号", versionCode);
        map.put("是否自定义", customShortcuts ? "是" : "否");
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用曝光", map);
    }

    //点击应用时上报
    public static void reportAppClick(String appName, String packageName, boolean backgroundInstall, boolean initiativeInstall, int versionCode, boolean customShortcuts, HashMap<String, Object> extra) {
        // Payload built exactly as in reportAppExposure, with the same override rule for extra;
        // only the action name differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用状态", backgroundInstall ? "安装成功" : "未安装成功");
        map.put("预下载类型", initiativeInstall ? "是" : "否");
        map.put("应用版本号", versionCode);
        map.put("是否自定义", customShortcuts ? "是" : "否");
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用点击", map);
    }

    //应用下载结束时上报
    public static void reportAppDownloadEnd(String appName, String packageName, int versionCode, boolean initiativeInstall, boolean downloadSuccess, String cause, HashMap<String, Object> extra) {
        // The status label comes from downloadSuccess. The failure-cause key is written in every
        // case, so a successful download still carries it, holding whatever cause was passed, null
        // included.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用版本号", versionCode);
        map.put("预下载类型", initiativeInstall ? "是" : "否");
        map.put("应用状态", downloadSuccess ? "下载成功" : "下载失败");
        map.put("下载失败原因", cause);
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用下载结束", map);
    }

    //应用打开成功时上报
    public static void reportAppOpenSuccess(String appName, String packageName, int versionCode, HashMap<String, Object> extra) {
        // The extra entries are merged last, so they override the three fixed keys on a key clash.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用版本号", versionCode);
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用打开成功", map);
    }

    //应用打开失败时上报
    public static void reportAppOpenFail(String appName, String packageName, int versionCode, String cause, HashMap<String, Object> extra) {
        // Same shape as the open-success event plus a cause key; the extra entries still override
        // on a clash.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用版本号", versionCode);
        map.put("失败原因", cause);
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用打开失败", map);
    }

    //应用开始安装时上报
    public static void reportAppInstallStart(String appName, String packageName, int versionCode, HashMap<String, Object> extra) {
        // Install start and install success use the same three fixed keys and the same merge
        // order.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用版本号", versionCode);
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用开始安装", map);
    }

    //应用安装成功时上报
    public static void reportAppInstallSuccess(String appName, String packageName, int versionCode, HashMap<String, Object> extra) {
        // Same payload as reportAppInstallStart under the success action name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名", appName);
        map.put("包名", packageName);
        map.put("应用版本号", versionCode);
        if (extra != null) {
            map.putAll(extra);
        }
        report3("应用安装成功", map);
    }

    //点击”退出了“时上报
    public static void reportExitTipLeave() {
        // The three exit-tip button events send no fields of their own; only the action name tells
        // them apart.
        HashMap<String, Object> map = new HashMap<>();
        report3("退出提示-点击-退出了", map);
    }

    //点击”再转转“时上报
    public static void reportExitTipReplay() {
        HashMap<String, Object> map = new HashMap<>();
        report3("退出提示-点击-再转转", map);
    }

    //点击”返回“时上报
    public static void reportExitTipBack() {
        HashMap<String, Object> map = new HashMap<>();
        report3("退出提示-点击-返回", map);
    }

    //点击坑位时上报
    public static void reportExitTipSlotClick(String slotName) {
        // The slot name goes under the same generic name key used by the startup-ad and ad-dialog
        // events.
        HashMap<String, Object> map = new HashMap<>();
        map.put("名称", slotName);
        report3("退出提示-点击-坑位", map);
    }

    //点击”立即播放“时上报
    public static void reportExitTipPlayNow(String albumName, String channel) {
        // Play-now, exposure and collect on the exit tip all send album name and channel under the
        // same two keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("专辑名称", albumName);
        map.put("所属频道", channel);
        report3("退出提示-点击-立即播放", map);
    }

    //曝光坑位时上报
    public static void reportExitTipExposure(String albumName, String channel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("所属频道", channel);
        map.put("专辑名称", albumName);
        report3("退出提示-曝光-坑位", map);
    }

    //点击”收藏“时上报
    public static void reportExitTipCollect(String albumName, String channel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("专辑名称", albumName);
        map.put("所属频道", channel);
        report3("退出提示-点击-收藏", map);
    }

    //热播榜的坑位被点击时上报
    public static void reportHotRankSlotClick(String albumName, String navTag) {
        // The ranking and star-detail click events send only names, no ids.
        HashMap<String, Object> map = new HashMap<>();
        map.put("专辑名称", albumName);
        map.put("导航标签", navTag);
        report3("热播榜-点击-坑位", map);
    }

    //明星排行榜的坑位被点击时上报
    public static void reportStarRankSlotClick(String tagName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("明星名称", tagName);
        report3("明星排行榜-点击-坑位", map);
    }

    //明星详情的坑位被点击时上报
    public static void reportStarDetailSlotClick(String tagName, String albumName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("明星名称", tagName);
        map.put("专辑名称", albumName);
        report3("明星详情页-点击-坑位", map);
    }

    //下载失败
    public static void reportAppDownloadFail(String appUrl, int versionCode, String appName, String cause) {
        // Free space on the data directory and on the sd card is queried at report time, in
        // whatever unit SystemUtils returns. The keys here are not the ones reportAppDownloadEnd
        // uses: app name goes under 应用名称, not 应用名.
        HashMap<String, Object> map = new HashMap<>();
        map.put("应用名称", appName);
        map.put("应用链接", appUrl);
        map.put("失败原因", cause);
        map.put("data的剩余空间", SystemUtils.getDataDirAvailableSize());
        map.put("sdcard的剩余空间", SystemUtils.getSdCardAvailableSize());
        map.put("应用版本号", versionCode);
        report3("应用安装页-状态-下载应用失败", map);
    }

    //安装失败
    public static void reportAppInstallFail(boolean systemInstall, String versionCode, String appName) {
        // systemInstall true gives the system-install label and false gives the silent-install
        // label. The version code arrives here as a String, so it is sent as text.
        HashMap<String, Object> map = new HashMap<>();
        map.put("安装类型", systemInstall ? "系统安装" : "静默安装");
        map.put("应用版本号", versionCode);
        map.put("应用名称", appName);
        report3("应用安装页-状态-安装失败", map);
    }

    //点击返回时
    public static void reportAppInstallBack(int nowProgress, String appName) {
        HashMap<String, Object> map = new HashMap<>();
        // The progress value from the install page is stored as an Integer under the waiting-time
        // key.
        map.put("等待时间", nowProgress);
        map.put("应用名称", appName);
        report3("应用安装页-点击-返回", map);
    }

    //搜索页内容曝光
    public static void reportSearchExposure(String source) {
        HashMap<String, Object> map = new HashMap<>();

        // source is stored as given, with no null-to-empty step, unlike the home exposure event.
        map.put("流量来源", source);

        report3("搜索页-展现-内容", map);
    }

    //点击坑位
    public static void reportSearchSlotClick(String slotAlbum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("专辑名称", slotAlbum);
        report3("搜索页-点击-坑位", map);
    }

    //点击热词
    public static void reportSearchHotwordClick(String keyword) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("热词", keyword);
        report3("搜索页-点击-热词", map);
    }

    //点击搜索历史
    public static void reportSearchHistoryClick(String keyword) {
        HashMap<String, Object> map = new HashMap<>();
        // The history keyword is stored under the album-name key, as the search slot and recommend
        // events do.
        map.put("专辑名称", keyword);
        report3("搜索页-点击-搜索历史", map);
    }

    //点击推荐的视频坑位
    public static void reportSearchRecommendSlotClick(String album) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("专辑名称", album);
        report3("搜索页-点击-推荐的视频坑位", map);
    }

    //赠送会员回调上报
    public static void reportGiftMemberCallback(String success) {
        HashMap<String, Object> map = new HashMap<>();
        // The callback outcome is sent as the caller's string, not as a boolean.
        map.put("赠送会员回调通知", success);
        report3("赠送会员上报", map);
    }

    //登录上报
    public static void reportLoginSuccess(String way, String channel, String model, int version) {
        HashMap<String, Object> map = new HashMap<>();

        // version, channel and model come from the caller. getCommonData also attaches its own
        // version, channel and model through addCommonData, so this event carries these values in
        // both the common data and the ext map.
        map.put("version", version);
        map.put("channel", channel);
        map.put("model", model);

        map.put("登录回调通知", way);
        report3("登录上报", map);
    }

    //退出登录上报
    public static void reportLogoutClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("点击退出登录", "退出登录");
        report3("退出登录上报", map);
    }

    // 刷新令牌上报
    public static void reportRefreshTokenResult(String result) {
        HashMap<String, Object> map = new HashMap<>();
        // The refresh result is passed through as a string.
        map.put("是否成功", result);
        report3("刷新令牌上报", map);
    }

    // 后台设置软解上报
    public static void reportBackgroundSettingsSoftDecode(String channel, String model, String encode) {
        HashMap<String, Object> map = new HashMap<>();

        // Channel and model are supplied by the caller, and the encoding type is the caller's
        // encode value.
        map.put("channel", channel);
        map.put("model", model);
        map.put("编码类型", encode);

        report3("后台设置软解上报", map);
    }

    // 硬解码
    public static void reportUserHardDecode(String encode) {
        HashMap<String, Object> map = new HashMap<>();

        // The encoding type is the fixed hard-decode label, so every event of this action carries
        // the same value.
        map.put("编码类型", "硬解");

        report3("用户设置硬解上报", map);
    }

    // 软解码
    public static void reportUserSoftDecode(String channel, String model) {
        HashMap<String, Object> map = new HashMap<>();

        // Channel and model come from the caller, and the encoding type is the fixed soft-decode
        // label.
        map.put("channel", channel);
        map.put("model", model);

        map.put("编码类型", "软解");

        report3("用户设置软解上报", map);
    }

    //曝光-激活码界面
    public static void reportActivationPageShow(String channel) {
        HashMap<String, Object> map = new HashMap<>();

        // Activation page exposure sends only the caller's channel.
        map.put("channel", channel);

        report3("曝光-激活码界面", map);
    }

    //点击-激活码激活
    public static void reportActivationClick(String result, String channel) {
        HashMap<String, Object> map = new HashMap<>();

        // The activation result is sent as the caller's string, next to the channel.
        map.put("channel", channel);

        map.put("激活状态", result);

        report3("点击-激活码激活", map);
    }

    //管理自动续费页-展现-内容
    public static void reportAutoRenewPageShow(String nextTime) {
        HashMap<String, Object> map = new HashMap<>();

        // The next renewal time is passed through unformatted, as the caller's string.
        map.put("下次自动续费时间", nextTime);

        report3("管理自动续费页-展现-内容", map);
    }

    //管理自动续费页-点击-取消自动续费
    public static void reportAutoRenewCancelClick(String s) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("取消自动续费", s);

        report3("管理自动续费页-点击-取消自动续费", map);
    }

    // 开通会员页-支付类型切换时上报
    public static void reportVipPaySwitchClick(String s) {
        HashMap<String, Object> map = new HashMap<>();

        // The payment type label is the caller's string; no code mapping is applied here, unlike
        // reportVipPayResult.
        map.put("支付类型", s);

        report3("开通会员页-点击-切换支付类型", map);
    }

    // 开通会员页-展现-内容
    public static void reportVipPageExposure(String tagName, String category) {
        // tagName is reported as the traffic source, and category goes under the channel key.
        String trafficSource = tagName;

        HashMap<String, Object> map = new HashMap<>();

        map.put("流量来源", trafficSource);
        map.put("渠道", category);

        report3("开通会员页-展现-内容", map);
    }

    //搜狐SDK初始化
    public static void reportSouSdkInit(String result, String ip) {

        HashMap<String, Object> map = new HashMap<>();

        // The init result and the ip are both sent as the caller's strings.
        map.put("搜狐SDK初始化结果", result);
        map.put("ip", ip);

        report3("搜狐SDK初始化", map);

    }

    //获取安卓id失败
    public static void reportSouSdkAndroidIdFail(String reason) {

        HashMap<String, Object> map = new HashMap<>();

        // The failure reason is the only field.
        map.put("搜狐SDK获取安卓id失败", reason);

        report3("获取安卓id失败", map);

    }

    //搜狐SDK登录认证
    public static void reportSouSdkLoginAuth(String result, String androidId) {

        HashMap<String, Object> map = new HashMap<>();

        // The androidId argument is sent under the account key.
        map.put("搜狐SDK登录认证结果", result);
        map.put("account", androidId);

        report3("搜狐SDK登录认证", map);

    }

    //搜狐SDK播放认证
    public static void reportSouSdkPlayAuth(String result, String androidId, String vid, String pid) {

        HashMap<String, Object> map = new HashMap<>();

        // Same account key as login auth, plus the vid and pid strings of the item being
        // authorized.
        map.put("搜狐SDK播放认证结果", result);
        map.put("account", androidId);
        map.put("vid", vid);
        map.put("pid", pid);

        report3("搜狐SDK播放认证", map);

    }

    // 开通会员页-扫码支付-支付结果
    public static void reportVipPayResult(String name, String type, String result) {
        HashMap<String, Object> map = new HashMap<>();

        // The plan name goes in unchanged.
        map.put("套餐名字", name);
        // type must be non-null, because equals is called on it. "1" and "2" are replaced by the
        // two payment-method names written here; any other value passes through, so "3" is sent as
        // "3".
        if (type.equals("1")) {
            type = "支付宝";
        } else if (type.equals("2")) {
            type = "微信";
        }
        map.put("支付类型", type);
        map.put("支付状态", result);

        report3("开通会员页-扫码支付-支付结果", map);
    }

    // 开通会员页-展示-退出弹框
    public static void reportVipExitDialogShow(String name) {
        HashMap<String, Object> map = new HashMap<>();

        // The exit-dialog show and click events share the name key; the click also records which
        // button was pressed.
        map.put("名称", name);

        report3("开通会员页-展示-退出弹框", map);
    }

    // 开通会员页-点击-退出弹框
    public static void reportVipExitDialogClick(String name, String click) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("点击按钮", click);
        map.put("名称", name);

        report3("开通会员页-点击-退出弹框", map);
    }

    // 优惠券入口点击上报
    public static void reportVipCouponEntryClick() {
        HashMap<String, Object> map = new HashMap<>();

        // An empty payload; the action name alone marks the coupon-entry click.
        report3("开通会员页-点击-优惠券入口", map);
    }

    // 优惠券气泡显示
    public static void reportVipCouponShow(String name) {
        HashMap<String, Object> map = new HashMap<>();

        // The coupon name is the only field of the bubble event.
        map.put("优惠券名称", name);

        report3("开通会员页-展示-优惠券气泡", map);
    }

    // 会员权益入口上报
    public static void reportVipBenefitEntryClick() {
        HashMap<String, Object> map = new HashMap<>();


        report3("开通会员页-点击-会员权益入口", map);
    }

    // 会员权益页点击事件上报
    public static void reportMemberBenefitClick(String icon) {
        HashMap<String, Object> map = new HashMap<>();

        // Benefit click and benefit show both store the image name under the same key.
        map.put("图片名称", icon);

        report3("会员权益页-点击-按钮", map);
    }

    // 会员权益页展示事件上报
    public static void reportMemberBenefitShow(String name) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("图片名称", name);

        report3("会员权益页-展示-图片", map);
    }

    // 优惠券中心点击事件上报
    public static void reportCouponCenterClick(String couponName) {
        HashMap<String, Object> map = new HashMap<>();

        // The three coupon-center events share the coupon-name key.
        map.put("优惠券名", couponName);

        report3("优惠券中心-点击-优惠券", map);
    }

    // 优惠券中心展示事件上报
    public static void reportCouponCenterShow(String couponName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("优惠券名", couponName);

        report3("优惠券中心-展示-优惠券", map);
    }

    // 优惠券中心弹窗点击上报
    public static void reportCouponCenterDialogClick(String name) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("优惠券名", name);

        report3("优惠券中心-点击-优惠券弹框", map);
    }

    /**
     * 优惠券弹框状态
     *
     * @param result     状态结果
     * @param couponName 优惠券名
     */
    public static void reportCouponStatusDialog(String result, String couponName) {
        HashMap<String, Object> map = new HashMap<>();

        // Both values are the caller's strings, stored as given.
        map.put("状态结果", result);
        map.put("优惠券名", couponName);

        report3("优惠券中心-状态-优惠券弹框", map);
    }

    // 全屏播放-点击-弹框事件上报
    public static void reportFullScreenDialogClick(String name) {
        HashMap<String, Object> map = new HashMap<>();

        // This full-screen dialog event reuses the coupon-name key for the name passed in.
        map.put("优惠券名", name);

        report3("全屏播放-点击-弹框", map);
    }

    // 开通会员页-状态-领取优惠券成功时上报
    public static void reportVipCouponClaimSuccess(String couponType, String couponName) {
        HashMap<String, Object> map = new HashMap<>();

        // The coupon type and name are both passed through as strings.
        map.put("类型", couponType);
        map.put("优惠券名", couponName);

        report3("开通会员页-状态-领取优惠券成功", map);
    }

    // 频道页内容曝光时上报
    public static void reportChannelContentExposure(String channelName, String secondaryLabelName, String cameFrom) {
        HashMap<String, Object> map = new HashMap<>();

        // cameFrom is stored under the traffic-source key, with no null handling.
        map.put("所属频道", channelName);
        map.put("二级导航标签", secondaryLabelName);
        map.put("流量来源", cameFrom);

        report3("频道页-展现-内容", map);
    }

    // 频道页点击筛选时上报
    public static void reportChannelFilterClick(String channelName) {
        HashMap<String, Object> map = new HashMap<>();

        // The filter click sends only the channel name.
        map.put("所属频道", channelName);

        report3("频道页-点击-筛选", map);
    }

    // 频道页点击坑位时上报
    public static void reportChannelSlotClick(String channelName, String secondaryLabelName, long id, long albumId, String albumName) {
        HashMap<String, Object> map = new HashMap<>();

        // Both ids are boxed as Long values, next to the channel, secondary tag and album name.
        map.put("所属频道", channelName);
        map.put("二级导航标签", secondaryLabelName);
        map.put("视频Id", id);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);

        report3("频道页-点击-坑位", map);

    }

    // 频道页点击广告坑位时上报
    public static void reportChannelAdSlotClick(String channelName, String secondaryLabelName) {
        HashMap<String, Object> map = new HashMap<>();

        // The ad-slot event uses shorter channel and tag keys than reportChannelSlotClick, so the
        // two actions do not share key names.
        map.put("频道", channelName);
        map.put("标签", secondaryLabelName);

        report3("频道页-点击-广告坑位", map);

    }

    // 筛选页点击标签时上报
    public static void reportFilterTagClick(String channelName, String tagCategory, String thirdLevelTag) {
        HashMap<String, Object> map = new HashMap<>();

        // The three filter-tag levels are sent as given.
        map.put("所属频道", channelName);
        map.put("标签类别", tagCategory);
        map.put("三级标签", thirdLevelTag);

        report3("筛选页-点击-标签", map);

    }

    // 筛选页点击结果坑位时上报
    public static void reportFilterSlotClick(String channelName, long videoId, long albumId, String albumName) {
        HashMap<String, Object> map = new HashMap<>();

        // Same id and name keys as the channel slot click, minus the secondary tag.
        map.put("所属频道", channelName);
        map.put("视频Id", videoId);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);

        report3("筛选页-点击-坑位", map);
    }

    // 我的优惠券页点击优惠券时上报
    public static void reportMyCouponClick(String couponType, String couponPrice) {
        HashMap<String, Object> map = new HashMap<>();

        // The price arrives as a String and is sent as text.
        map.put("类型", couponType);
        map.put("可优惠的价格", couponPrice);

        report3("我的优惠券-点击-优惠券", map);
    }

    // 历史和收藏页点击坑位时上报
    public static void reportHistoryFavoriteSlotClick(long albumId, long videoId, String channelName, String albumName, String topicName) {
        HashMap<String, Object> map = new HashMap<>();

        // The channel name is stored under the navigation-tag key, not the channel key used
        // elsewhere.
        map.put("导航标签", channelName);
        map.put("视频Id", videoId);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("专题名称", topicName);

        report3("历史和收藏页-点击-坑位", map);

    }

    // 历史和收藏页内容曝光时上报
    public static void reportHistoryFavoriteExposure(String trafficSource) {
        HashMap<String, Object> map = new HashMap<>();

        // The history and favorite exposure sends only the traffic source.
        map.put("流量来源", trafficSource);

        report3("历史和收藏页-展现-内容", map);
    }

    // 少儿历史和收藏页点击坑位时上报
    public static void reportKidsHistorySlotClick(long albumId, long videoId, String channelName, String albumName, String topicName) {
        HashMap<String, Object> map = new HashMap<>();

        // Same five keys as reportHistoryFavoriteSlotClick; only the action name marks the kids
        // section.
        map.put("导航标签", channelName);
        map.put("视频Id", videoId);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("专题名称", topicName);

        report3("少儿历史和收藏页-点击-坑位", map);

    }

    // 少儿历史和收藏页内容曝光时上报
    public static void reportKidsHistoryExposure(String trafficSource) {
        HashMap<String, Object> map = new HashMap<>();

        // Same payload as the non-kids exposure, under its own action name.
        map.put("流量来源", trafficSource);

        report3("少儿历史和收藏页-展现-内容", map);
    }

    // 点击动画明星坑位时上报
    public static void reportAnimeStarClick(String starName, String channelName) {
        HashMap<String, Object> map = new HashMap<>();

        // The star name and the channel, stored under the navigation-tag key.
        map.put("明星", starName);
        map.put("导航标签", channelName);

        report3("动画明星-点击-坑位", map);

    }

    // 吸粉弹框展现时上报
    public static void reportFansPopupShow() {
        HashMap<String, Object> map = new HashMap<>();

        // The three fans-popup events and the check-in event send only an action name.
        report3("曝光-吸粉弹出框", map);

    }

    // 点击吸粉弹框返回按钮时上报
    public static void reportFansPopupBack() {
        HashMap<String, Object> map = new HashMap<>();

        report3("吸粉弹出框-点击-返回", map);

    }

    // 领取红包成功时上报
    public static void reportFansRedPacketClaim() {
        HashMap<String, Object> map = new HashMap<>();

        report3("吸粉弹出框-状态-成功领取红包", map);

    }

    // 签到成功时上报
    public static void reportCheckInSuccess() {
        HashMap<String, Object> map = new HashMap<>();

        report3("签到-状态-签到成功", map);

    }

    /**
     * 升级提示弹窗中用户点击快速升级时上报
     *
     * @param newVersion 新的版本
     */
    public static void reportUpgradeQuickClick(int newVersion) {
        HashMap<String, Object> map = new HashMap<>();

        // The version is turned into a string before it is stored, so 205 is sent as "205" rather
        // than as an Integer, unlike the int version codes elsewhere.
        map.put("新版本号", String.valueOf(newVersion));

        report3("升级提示-点击-快速升级", map);

    }

    /**
     * 升级提示弹窗中用户点击残忍拒绝时上报
     *
     * @param newVersion 新的版本
     */
    public static void reportUpgradeLaterClick(int newVersion) {
        HashMap<String, Object> map = new HashMap<>();

        // Same string conversion as the quick-upgrade event.
        map.put("新版本号", String.valueOf(newVersion));

        report3("升级提示-点击-残忍拒绝", map);

    }

    /**
     * 升级提示弹窗中用户点击返回时上报
     *
     * @param newVersion 新的版本
     */
    public static void reportUpgradeBackClick(int newVersion) {
        HashMap<String, Object> map = new HashMap<>();

        // Same string conversion as the other upgrade events.
        map.put("新版本号", String.valueOf(newVersion));

        report3("升级提示-点击-返回", map);

    }

    // 通用搜索结果页点击坑位时上报
    public static void reportGeneralSearchSlotClick(String keyword, String albumName) {
        HashMap<String, Object> map = new HashMap<>();

        // Keyword and album name, both as given.
        map.put("关键词", keyword);
        map.put("专辑名称", albumName);

        report3("通用搜索结果页-点击-坑位", map);

    }

    // 视频详情页展示上报
    public static void reportVideoDetailExposure(long videoID, long albumId, String albumName, String tag, String track) {
        HashMap<String, Object> map = new HashMap<>();

        // track is stored under the traffic-source key, and tag under the channel key.
        map.put("视频Id", videoID);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("所属频道", tag);
        map.put("流量来源", track);

        report3("视频详情页-展现-内容", map);

    }

    // 视频详情页-点击-开通会员上报
    public static void reportDetailVipClick(long videoID, long albumId, String albumName, String tag) {
        HashMap<String, Object> map = new HashMap<>();

        // The open, renew and buy clicks on the detail page send the same four keys and differ
        // only in action name.
        map.put("视频Id", videoID);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("所属频道", tag);

        report3("视频详情页-点击-开通会员", map);

    }

    // 视频详情页-点击-续费会员上报
    public static void reportDetailRenewClick(long videoID, long albumId, String albumName, String tag) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("视频Id", videoID);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("所属频道", tag);

        report3("视频详情页-点击-续费会员", map);

    }

    // 视频详情页-点击-购买本片上报
    public static void reportDetailBuyClick(long videoID, long albumId, String albumName, String tag) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("视频Id", videoID);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("所属频道", tag);

        report3("视频详情页-点击-购买本片", map);

    }

    // 视频详情页-点击-广告坑位
    public static void reportDetailAdSlotClick(String albumName, String tag) {
        HashMap<String, Object> map = new HashMap<>();

        // The ad-slot click carries no ids, only album name and channel.
        map.put("专辑名称", albumName);
        map.put("所属频道", tag);

        report3("视频详情页-点击-广告坑位", map);

    }

    // 视频详情页-点击-收藏上报
    public static void reportDetailFavoriteClick(long videoID, long albumId, String albumName, String channelName, boolean isFavorite) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("视频Id", videoID);
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("所属频道", channelName);
        // isFavorite true gives the favorite label and false gives the unfavorite label, so one
        // action covers both directions.
        map.put("操作类型", isFavorite ? "收藏" : "取消收藏");

        report3("视频详情页-点击-收藏", map);

    }

    // 视频详情页-点击-坑位上报
    public static void reportDetailSlotClick(String albumName, String videoName, String leanBackName, String actress) {
        HashMap<String, Object> map = new HashMap<>();

        // albumName and leanBackName are stored as given, while a null videoName becomes "".
        map.put("专辑名称", albumName);
        map.put("视频名称", videoName == null ? "" : videoName);
        map.put("栏目显示标题", leanBackName);
        // A null actress leaves the key out entirely, so this event's key set varies between
        // calls.
        if (actress != null) {//有明星名字时才上报
            map.put("明星名字", actress);
        }

        report3("视频详情页-点击-坑位", map);

    }

    /**
     * 全屏退出展现
     */
    public static void reportFullScreenExitExposure() {
        HashMap<String, Object> map = new HashMap<>();

        // The exit-button exposure and click events carry no fields of their own.
        report3("全屏播放-曝光-退出按钮", map);

    }

    /**
     * 全屏退出点击
     */
    public static void reportFullScreenExitClick() {
        HashMap<String, Object> map = new HashMap<>();

        report3("全屏播放-点击-退出按钮", map);

    }

    /**
     * 全屏推荐展现
     */
    public static void reportFullScreenRecommendExposure(String name, long albumId, long videoId) {
        HashMap<String, Object> map = new HashMap<>();

        // The recommend exposure and click events share the same three keys.
        map.put("专辑名称", name);
        map.put("专辑ID", albumId);
        map.put("视频ID", videoId);

        report3("全屏播放-曝光-视频推荐", map);

    }

    /**
     * 全屏推荐点击
     */
    public static void reportFullScreenRecommendClick(String name, long albumId, long videoId) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("专辑名称", name);
        map.put("专辑ID", albumId);
        map.put("视频ID", videoId);

        report3("全屏播放-点击-视频推荐", map);

    }

    // 自动播放上报
    public static void reportAutoPlaySlotExposure(long albumId, String albumName) {
        HashMap<String, Object> map = new HashMap<>();

        // Only album id and name are sent for the autoplay slot.
        map.put("专辑ID", albumId);
        map.put("专辑名称", albumName);

        report3("自动播放-曝光-坑位", map);

    }

    // 广告弹窗展现上报
    public static void reportAdDialogExposure(String name) {
        HashMap<String, Object> map = new HashMap<>();

        // The four ad-dialog events all use the name key; the action name tells exposure, detail
        // click, back and countdown end apart.
        map.put("名称", name);

        report3("广告弹窗-展现-内容", map);
    }

    // 广告弹窗点击查看详情上报
    public static void reportAdDialogClick(String name) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("名称", name);

        report3("广告弹窗-点击-查看详情", map);
    }

    // 广告弹窗返回上报
    public static void reportAdDialogBack(String name) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("名称", name);

        report3("广告弹窗-点击-返回", map);
    }

    // 广告弹窗倒计时结束上报
    public static void reportAdDialogCountdownEnd(String name) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("名称", name);

        report3("广告弹窗-状态-倒计时结束", map);
    }

    // 绑定手机弹窗展现上报
    public static void reportBindPhoneDialogExposure(String reportType) {
        HashMap<String, Object> map = new HashMap<>();

        // The reportType argument goes under the generic name key.
        map.put("名称", reportType);

        report3("绑定手机弹窗-展现-内容", map);
    }

    // 单片购买页展现上报
    public static void reportSingleBuyExposure(String trafficSource) {
        HashMap<String, Object> map = new HashMap<>();

        // The single-purchase exposure sends only the traffic source.
        map.put("流量来源", trafficSource);

        report3("单片购买页-展现-内容", map);
    }

    // 单片购买页加入会员点击上报
    public static void reportSingleBuyJoinMember(String albumName) {
        HashMap<String, Object> map = new HashMap<>();

        // Joining membership from the single-purchase page records just the album name.
        map.put("专辑名称", albumName);

        report3("单片购买页-点击-加入会员", map);
    }

    // 视频播放开始上报
    public static void reportVideoPlayStart(String channelCode, long albumId, String albumName, long videoId, String videoName, String tag, String videoType, boolean isVip,
                                            String bundleId, String bundleName, boolean isPlayAd) {
        HashMap<String, Object> map = new HashMap<>();

        // isVip and isPlayAd become 是/否 labels, and channelCode is sent under the source key.
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("视频Id", videoId);
        map.put("视频名称", videoName);
        map.put("视频的类型", videoType);
        map.put("所属频道", tag);
        map.put("是否会员视频", isVip ? "是" : "否");
        map.put("来源", channelCode);
        map.put("是否播过广告", isPlayAd ? "是" : "否");

        // 有轮播频道信息时上传轮播频道ID和名称
        if (bundleId != null && bundleName != null) {
            map.put("轮播频道ID", bundleId);
            map.put("轮播频道名", bundleName);
        }

        report3("视频播放-开始", map);
    }

    // 视频播放结束上报，播放时长由毫秒换算为分钟
    public static void reportVideoPlayEnd(String channelCode, long albumId, String albumName, long videoId, String videoName, String tag,
                                          String videoType, boolean isVip, long millis, String bundleId, String bundleName) {
        HashMap<String, Object> map = new HashMap<>();

        // The same fixed keys as the play-start event, without the ad flag.
        map.put("专辑Id", albumId);
        map.put("专辑名称", albumName);
        map.put("视频Id", videoId);
        map.put("视频名称", videoName);
        map.put("视频的类型", videoType);
        map.put("所属频道", tag);
        map.put("是否会员视频", isVip ? "是" : "否");
        map.put("来源", channelCode);
        // The cast to double keeps the fractional part. For example, 90000 ms gives 1.5, sent as
        // "1.50", and 125000 ms gives "2.08"; integer division would have given 2, sent as "2.00".
        // The fixed locale keeps the decimal point whatever locale the device uses.
        map.put("播放时长", String.format(Locale.CHINA, "%.2f", (double) millis / 60000));

        // 有轮播频道信息时上传轮播频道ID和名称
        if (bundleId != null && bundleName != null) {
            map.put("轮播频道ID", bundleId);
            map.put("轮播频道名", bundleName);
        }

        report3("视频播放-结束", map);
    }

    public static void reportVideoPlayError(int errorWhat, long videoId, String videoName) {

        HashMap<String, Object> map = new HashMap<>();

        // The error code is stored as an Integer under a key whose text ends in a space, so it
        // does not match a key without the space.
        map.put("视频Id", videoId);
        map.put("视频名称", videoName);

        map.put("错误码 ", errorWhat);

        report3("视频播放错误", map);
    }

    // 反馈提示框上报
    public static void reportFeedbackDialog(String type) {
        HashMap<String, Object> map = new HashMap<>();

        // The feedback dialog type is the caller's string.
        map.put("类型", type);

        report3("反馈提示框", map);
    }

    // 全屏播放-展示-优惠券上报
    public static void reportFullScreenCouponExposure(String couponName) {
        HashMap<String, Object> map = new HashMap<>();

        // Same coupon-name key as the other coupon events.
        map.put("优惠券名", couponName);

        report3("全屏播放-展示-优惠券", map);
    }

    // 任务页-展示-弹框上报
    public static void reportTaskDialogExposure(String dialogName) {
        HashMap<String, Object> map = new HashMap<>();

        // The dialog name for the task page; the next two events use the task-name key instead.
        map.put("弹窗名称", dialogName);
        report3("任务页-展示-弹框", map);
    }

    // 全局页-展示-浮层上报
    public static void reportGlobalFloatExposure(String taskName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("任务名称", taskName);

        report3("全局页-展示-浮层", map);
    }

    // 任务页-点击-坑位上报
    public static void reportTaskSlotClick(String taskName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("任务名称", taskName);
        report3("任务页-点击-坑位", map);
    }

    // 轮播页面创建上报
    public static void reportCarouselPageCreate() {
        HashMap<String, Object> map = new HashMap<>();
        // The pid and process name are read at call time in the calling process, so each event
        // records which process created the carousel page.
        map.put("进程号", String.valueOf(Process.myPid()));
        map.put("进程名称", ProcessUtils.myProcessName(MainApplication.getContext()));
        report3("轮播页面创建", map);
    }

    // 轮播页面初始化上报
    public static void reportCarouselPageInit(String title) {
        HashMap<String, Object> map = new HashMap<>();
        // Same process fields as reportCarouselPageCreate, plus the channel title.
        map.put("进程号", String.valueOf(Process.myPid()));
        map.put("进程名称", ProcessUtils.myProcessName(MainApplication.getContext()));
        map.put("频道名称", title);
        report3("轮播页面初始化", map);
    }

    // 推荐列表-点击-封面
    public static void reportRecommendCoverClick(String albumName, long albumId, String videoName, long videoId, String columnName) {
        HashMap<String, Object> map = new HashMap<>();

        // Album and video each send a name and a Long id, next to the content-group name.
        map.put("专辑名称", albumName);
        map.put("专辑ID", albumId);

        map.put("视频名称", videoName);
        map.put("视频ID", videoId);

        map.put("内容组名", columnName);

        report3("推荐列表-点击-封面", map);

    }

    // 退出预览页-展示-弹框
    public static void reportPreviewExitDialogExposure() {
        HashMap<String, Object> map = new HashMap<>();

        // The dialog name is a fixed label, identical in the preview-exit exposure and click
        // events.
        map.put("弹框名称", "预览页退出弹框图");

        report3("退出预览页-展示-弹框", map);

    }

    // 退出预览页-点击-弹框
    public static void reportPreviewExitDialogClick(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("弹框名称", "预览页退出弹框图");
        // The click event adds the pressed button next to the same fixed dialog label.
        map.put("按钮名称", buttonName);

        report3("退出预览页-点击-弹框", map);

    }

    // 选择标签-点击-按钮
    public static void reportSelectTabButtonClick(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();

        // The button name is the only field.
        map.put("按钮名称", buttonName);
        report3("选择标签-点击-按钮", map);

    }

    // 选择频道标签-点击-标签
    public static void reportChannelTagClick(String tagName, boolean isChecked) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("标签名称", tagName);
        // isChecked true gives the select label and false gives the deselect label.
        // reportTypeTagClick uses the same rule under its own action.
        map.put("操作", isChecked ? "选择标签" : "取消标签");

        report3("选择频道标签-点击-标签", map);

    }

    // 选择类型标签-点击-标签
    public static void reportTypeTagClick(String tagName, boolean isChecked) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("标签名称", tagName);
        // Same label mapping as reportChannelTagClick.
        map.put("操作", isChecked ? "选择标签" : "取消标签");

        report3("选择类型标签-点击-标签", map);

    }

    // 曝光-选择频道标签页
    public static void reportChannelTagPageExposure() {
        HashMap<String, Object> map = new HashMap<>();


        // The two tag-page exposures and the three trial-end events carry no fields of their own.
        report3("曝光-选择频道标签页", map);

    }

    // 曝光-选择风格标签页
    public static void reportStyleTagPageExposure() {
        HashMap<String, Object> map = new HashMap<>();


        report3("曝光-选择风格标签页", map);

    }

    // 试看结束-展示-弹窗
    public static void reportTrialEndDialogExposure() {
        HashMap<String, Object> map = new HashMap<>();


        report3("试看结束-展示-弹窗", map);

    }

    // 试看结束-点击-弹窗
    public static void reportTrialEndDialogClick() {
        HashMap<String, Object> map = new HashMap<>();


        report3("试看结束-点击-弹窗", map);

    }

    // 试看结束-按返回键
    public static void reportTrialEndBackKey() {
        HashMap<String, Object> map = new HashMap<>();


        report3("试看结束-按返回键", map);

    }

    // 送爱奇艺会员页-点击-按钮
    public static void reportArtMemberButtonClick(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();

        // The gift-member page click sends only the button name.
        map.put("按钮名称", buttonName);

        report3("送爱奇艺会员页-点击-按钮", map);

    }

    // 活动入口坑位-展现-内容
    public static void reportActivityEntryExposure(long activityId) {
        HashMap<String, Object> map = new HashMap<>();

        // The activity id is boxed as a Long. The entry exposure and click share this single key.
        map.put("活动ID", activityId);

        report3("活动入口坑位-展现-内容", map);

    }

    // 活动入口坑位-点击-坑位
    public static void reportActivityEntryClick(long activityId) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("活动ID", activityId);

        report3("活动入口坑位-点击-坑位", map);

    }

    // 奖励提示-点击-按钮
    public static void reportRewardPromptClick(long activityId, String buttonName) {
        HashMap<String, Object> map = new HashMap<>();

        // Prompt click and prompt exposure both take an activity id and a button name under the
        // same keys.
        map.put("活动ID", activityId);
        map.put("按钮名称", buttonName);

        report3("奖励提示-点击-按钮", map);

    }

    // 奖励提示-展现-弹框
    public static void reportRewardPromptExposure(long activityId, String buttonName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("活动ID", activityId);
        map.put("按钮名称", buttonName);

        report3("奖励提示-展现-弹框", map);

    }

    // 提现活动登录页-展现-内容
    public static void reportActivityWithdrawLoginExposure(long activityId) {
        HashMap<String, Object> map = new HashMap<>();

        // The withdraw login page sends only the activity id.
        map.put("活动ID", activityId);

        report3("提现活动登录页-展现-内容", map);

    }

    // 活动详情页-展现-弹框
    public static void reportActivityDetailDialogExposure(long activityId, String dialogName) {
        HashMap<String, Object> map = new HashMap<>();

        // The dialog name is sent alongside the activity id.
        map.put("活动ID", activityId);
        map.put("弹框名称", dialogName);

        report3("活动详情页-展现-弹框", map);

    }

    // 活动详情页-展示-视频封面
    public static void reportActivityDetailCoverExposure(String activityName, String columnName, String slotName) {
        HashMap<String, Object> map = new HashMap<>();

        // Cover exposure and cover click send the same three name keys.
        map.put("活动名称", activityName);
        map.put("栏目名称", columnName);
        map.put("坑位名称", slotName);

        report3("活动详情页-展示-视频封面", map);

    }

    // 活动详情页-点击-视频封面
    public static void reportActivityDetailCoverClick(String activityName, String columnName, String slotName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("活动名称", activityName);
        map.put("栏目名称", columnName);
        map.put("坑位名称", slotName);

        report3("活动详情页-点击-视频封面", map);

    }

    // 曝光-提现活动页
    public static void reportWithdrawActivityExposure(String buttonName) {
        HashMap<String, Object> map = new HashMap<>();

        // The buttonName argument is stored under the activity-name key.
        map.put("活动名称", buttonName);

        report3("曝光-提现活动页", map);
    }

    // 任务页-点击-按钮
    public static void reportLotteryTaskClick() {
        HashMap<String, Object> map = new HashMap<>();

        // The button name is a fixed label, not a parameter.
        map.put("按钮名称", "去抽奖");

        report3("任务页-点击-按钮", map);
    }

    // 续费管理页-展示-内容
    public static void reportRenewManageExposure() {
        HashMap<String, Object> map = new HashMap<>();

        report3("续费管理页-展示-内容", map);
    }

    // 续费管理页-点击-按钮
    public static void reportLotteryMachineClick(int count) {
        HashMap<String, Object> map = new HashMap<>();

        // The button label is fixed. The count is turned into a string by concatenation, so 3 is
        // sent as "3".
        map.put("按钮名称", "抽奖机会");
        map.put("抽奖机会数量", count + "");

        report3("续费管理页-点击-按钮", map);
    }

    // 抽奖详情页-点击-坑位
    public static void reportLotteryDetailSlotClick(String activityName, String slotName) {
        HashMap<String, Object> map = new HashMap<>();

        // Activity and slot names are stored as given.
        map.put("活动名称", activityName);
        map.put("坑位名称", slotName);

        report3("抽奖详情页-点击-坑位", map);
    }

    // 抽奖详情页-展示-弹窗
    public static void reportLotteryDetailDialogExposure(String activityName, String dialogName, String prizeName) {
        HashMap<String, Object> map = new HashMap<>();

        // Activity, dialog and prize names are all passed through.
        map.put("活动名称", activityName);
        map.put("弹窗名称", dialogName);
        map.put("奖品名称", prizeName);

        report3("抽奖详情页-展示-弹窗", map);
    }

    // 曝光-抽奖页
    public static void reportLotteryPageExposure(String activityName) {
        HashMap<String, Object> map = new HashMap<>();

        // The lottery page exposure sends only the activity name.
        map.put("活动名称", activityName);

        report3("曝光-抽奖页", map);
    }

    // 协议声明弹窗-点击-按钮
    public static void reportAgreementDialogClick(String buttonName, String version) {
        HashMap<String, Object> map = new HashMap<>();

        // The agreement version is a String and goes in unchanged; the two other agreement events
        // use the same key.
        map.put("按钮名称", buttonName);
        map.put("协议版本号", version);

        report3("协议声明弹窗-点击-按钮", map);
    }

    // 曝光-用户协议页
    public static void reportAgreementPageExposure(String tag, String version) {
        HashMap<String, Object> map = new HashMap<>();

        // tag is stored under the menu-name key, next to the version.
        map.put("菜单名称", tag);
        map.put("协议版本号", version);

        report3("曝光-用户协议页", map);
    }

    // 协议声明弹窗-展示-内容
    public static void reportAgreementDialogExposure(String version) {
        HashMap<String, Object> map = new HashMap<>();

        // The dialog exposure carries only the agreement version.
        map.put("协议版本号", version);

        report3("协议声明弹窗-展示-内容", map);
    }
}
