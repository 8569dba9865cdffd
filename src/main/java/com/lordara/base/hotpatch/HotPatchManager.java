/*
 * Wires Tinker hot patching into the app and records its outcome. installTinker must run once at
 * startup before any patch is applied. requestHotpatch then holds the caller activity weakly and
 * starts a HotPatchReq, whose callbacks pass a local file path to executeHotPatch. The server
 * reply is kept as JSON in a private preferences file, and setErrorMsg and reporter reread it, so
 * both do nothing until a reply has been saved. Each report becomes a UDP event carrying the patch
 * version, download type and error text.
 */
package com.lordara.base.hotpatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.hotpatch.bean.HotPatchReporter;
import com.lordara.base.hotpatch.bean.HotPatchRsp;
import com.lordara.base.hotpatch.reporter.HotPatchApplyReporter;
import com.lordara.base.hotpatch.reporter.HotPatchLoadReporter;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.UDPEvent;

import java.lang.ref.WeakReference;

/**
 * 热修复管理类，通过服务器返回的回包信息，开始热修复
 */
public class HotPatchManager {
    public static final String TAG = "HotPatchManager_Tinker";

    // 保存服务端回包信息的key
    public static final String SP_HOTPATCHRSP = "SP_HOTPATCHRSP";
    // 是否已热修复成功的key
    public static final String SP_HOTPATCH_IS_SUCCESS = "SP_HOTPATCH_IS_SUCCESS";

    /**
     * Set only after install and both ABI library registrations finish, so repeated calls log a
     * warning and return, while an exception before then leaves it false.
     */
    private static boolean isInstalled = false;

    // 是否显示提示框的flag,默认为不显示
    public static boolean sIsShowDialog = false;

    /**
     * Held weakly so a pending patch request does not keep the caller activity alive;
     * getHotPatchAty returns null before the first requestHotpatch or once the activity is
     * collected.
     */
    private static WeakReference<Activity> mActivityWeakReference;

    public static Activity getHotPatchAty() {
        return mActivityWeakReference == null ? null : mActivityWeakReference.get();
    }

    /**
     * 安装热修复，用于init()的时候进行安装，并不是真正的使用热修复,热修复在安装并且服务端来回包，并且开始下载后才生效。
     *
     * @param applicationLike onCreate()参数中使用的那个对象
     */
    public static void installTinker(ApplicationLike applicationLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        //or you can just use DefaultLoadReporter
        HotPatchLoadReporter loadReporter = new HotPatchLoadReporter(applicationLike.getApplication());
        //or you can just use DefaultPatchReporter
        HotPatchApplyReporter patchReporter = new HotPatchApplyReporter(applicationLike.getApplication());
        //you can set your own upgrade patch if you need
        UpgradePatch upgradePatchProcessor = new UpgradePatch();

        Application application = applicationLike.getApplication();
        //or you can just use DefaultPatchListener
        DefaultPatchListener patchListener = new DefaultPatchListener(application);
        // The load and apply reporters, the listener and HotPatchResultService receive Tinker's
        // callbacks; the result service is the class Tinker uses to deliver patch results.
        TinkerInstaller.install(applicationLike, loadReporter, patchReporter, patchListener,
                HotPatchResultService.class, upgradePatchProcessor);
        // 安装补丁中对应ABI的so库
        TinkerLoadLibrary.installNavitveLibraryABI(application, "armeabi");
        TinkerLoadLibrary.installNavitveLibraryABI(application, "armeabi-v7a");
        isInstalled = true;
    }

    /**
     * 应用补丁包，开启热修复
     *
     * @param patchPath 本地补丁包路径
     */
    public static void executeHotPatch(String patchPath) {
        // Hands the path to Tinker, which processes it through the listener and UpgradePatch
        // registered in installTinker, so that must have run first.
        TinkerInstaller.onReceiveUpgradePatch(BaseApplicationLike.getContext(), patchPath);
    }

    /**
     * 开始热修复。
     */
    public static void requestHotpatch(Activity activity) {
        // Fails fast with NullPointerException when initHotPatch returns null or empty, before the
        // activity reference or any request is set up.
        if (TextUtils.isEmpty(BaseApplicationLike.getInstance().initHotPatch())) {
            throw new NullPointerException("It can not request hotpatch, because of iniHotPatch() is null or 空字符串!");
        }
        mActivityWeakReference = new WeakReference<>(activity);
        new HotPatchReq().doRequest();
    }

    private static final short EVENT_ID = 1284;
    private static final String TAG_EVENT_LOG = "HotPatchReporter";

    /**
     * 热修复结果上报
     *
     * @param eventType 热修复结果
     */
    public static synchronized void reporter(int eventType) {
        // Synchronized so concurrent reports read the saved reply one at a time; it returns
        // silently when no reply is saved or the JSON fails to parse, because the event needs the
        // patch version and error text from it.
        BaseApplicationLike.getContext();
        String rspInfo = getHotPatchSp().getString(SP_HOTPATCHRSP);
        L.d(TAG, "hotpatch reporter, the info of patch is " + rspInfo);

        if (TextUtils.isEmpty(rspInfo)) {
            return;
        }

        HotPatchRsp hotPatchRsp = null;
        try {
            hotPatchRsp = EventReporter.GSON.fromJson(rspInfo, HotPatchRsp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (hotPatchRsp == null) {
            return;
        }

        report(getHotPatchReporter(eventType, hotPatchRsp));
    }

    private static HotPatchReporter getHotPatchReporter(int eventType, HotPatchRsp hotPatchRsp) {
        String eventName = getEventName(eventType);
        HotPatchReporter hotPatchReporter = new HotPatchReporter(eventName);
        hotPatchReporter.commonData.put("hotpatch_version", hotPatchRsp.patchVersion);
        // Download type is p2p when the reply's p2p id passes the download library check,
        // otherwise http; an illegal id gives http下载.
        hotPatchReporter.extraData.put("下载类型", (DownloadUtils.isP2pFileIdLegal(hotPatchRsp.p2p) ? "p2p" : "http") + "下载");
        hotPatchReporter.extraData.put("失败原因", hotPatchRsp.errorMsg);

        L.d(TAG, "hotpatch reporter ，上报事件 "+ eventName);
        return hotPatchReporter;
    }

    /**
     * 根据上报类型确定事件名
     *
     * @param eventType 上报类型
     * @return 上报事件名
     */
    private static String getEventName(int eventType) {
        // HOTPATCH_FAIL and any unknown code keep the default, so eventType 0 yields 热修复-失败 and 3
        // yields 热修复-补丁包下载失败.
        String result = "失败";

        switch (eventType) {
            case HotPatchReport.HOTPATCH_SUCCESS:
                result = "成功";
                break;
            case HotPatchReport.HOTPATCH_EFFECT:
                result = "补丁包功能生效";
                break;
            case HotPatchReport.HOTPATCH_DOWNLOAD_FAIL:
                result = "补丁包下载失败";
                break;
            default:
                break;
        }

        return "热修复-" + result;
    }

    /**
     * 开始上报事件
     */
    private static void report(HotPatchReporter hotPatchReporter) {
        // All hot patch outcomes share EVENT_ID and are told apart only by actionName.
        new UDPEvent(EVENT_ID)
                .addActionName(hotPatchReporter.actionName)
                .addCommonData(hotPatchReporter.commonData)
                .addExtObj(hotPatchReporter.extraData)
                .setReporterVersion(3)
                .setLogTag(TAG_EVENT_LOG).report();
    }

    /**
     * 保存热修复信息的sp
     */
    public static SharePreferenceUtils getHotPatchSp() {
        Context context = BaseApplicationLike.getContext();
        // Every reader and writer of hot patch state in this package goes through here, so they
        // share the one sp_hotpatch store in private mode.
        return BaseApplicationLike.getSpMangager().add(context, "sp_hotpatch", Context.MODE_PRIVATE, false);
    }

    /**
     * Read-modify-write of the saved reply. With isCanAppend the message goes on a new line after
     * the existing text; otherwise it replaces that text. For example, existing A plus B gives
     * A\nB. Nothing happens when no reply is saved or it fails to parse, and the rewritten JSON is
     * committed before returning.
     */
    public static void setErrorMsg(String errorMsg, boolean isCanAppend) {
        String rspInfo = getHotPatchSp().getString(SP_HOTPATCHRSP);

        if (TextUtils.isEmpty(rspInfo)) {
            return;
        }

        HotPatchRsp hotPatchRsp = null;
        try {
            hotPatchRsp = EventReporter.GSON.fromJson(rspInfo, HotPatchRsp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (hotPatchRsp == null) {
            return;
        }

        if (isCanAppend) {
            hotPatchRsp.errorMsg += "\n";
            hotPatchRsp.errorMsg += errorMsg;
        } else {
            hotPatchRsp.errorMsg = errorMsg;
        }

        getHotPatchSp().putStringCommit(SP_HOTPATCHRSP, EventReporter.GSON.toJson(hotPatchRsp));
    }
}
