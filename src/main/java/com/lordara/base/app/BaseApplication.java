/*
 * Performs process-aware startup of the shared networking, event reporting, download, upgrade and
 * push modules, then tracks activities through its own lifecycle callbacks. A subclass supplies a
 * BaseApplicationHelper through initApplicationListener, and that helper is asked for hosts,
 * platform type and feature flags throughout startup. Every process gets network setup, the main
 * process and the ":v" process also get download setup, and only the main process gets push,
 * online-duration reporting, lifecycle registration and runOnce. Resume and pause move a
 * foreground counter, and a task posted after each pause ends the online session once the counter
 * has fallen to zero. Static accessors delegate to BaseApplicationLike when sInstance (or, for the
 * helper, sApplicationHelper) is null.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordara.base.BaseConfig;
import com.lordara.base.debug.CrashHandler;
import com.lordara.base.debug.logger.L;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.utils.TranslationUtils;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;
import com.lordara.base.utils.sharepreference.SpManager;
import com.lordara.base.version.VManager;
import com.lordara.base.version.utils.VHost;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.generalness.GenManager;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.PushManager;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.app_online_duration.AppOnLineDurationManager;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.show_page.ShowPageEventUtils;
import com.zalnotix.base.uimonitor.UIMonitor;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @desc: app基类
 */
public abstract class BaseApplication extends Application implements
        Application.ActivityLifecycleCallbacks {

    private static final String TAG = "BaseApplication";

    /**
     * 第一次创建Activity
     */
    private volatile boolean mIsFirst = true;
    /**
     * Most recently resumed activity, held weakly so the application does not keep a finished
     * activity in memory.
     */
    private WeakReference<Activity> mCurrAty;
    /**
     * Application实例对象
     */
    private static BaseApplication sInstance;
    /**
     * Set once in init from initApplicationListener; every later helper query in this class reads
     * it, so it is only usable after onCreate has started.
     */
    private static BaseApplicationHelper sApplicationHelper;
    /**
     * 宿主的Activity集合
     */
    private static CopyOnWriteArrayList<Activity> sActivities = new CopyOnWriteArrayList<>();

    /**
     * 前台界面数量
     */
    private static volatile int mForegroundCount = 0;

    /**
     * 是否是调试模式
     */
    private static boolean sIsDebug;

    /**
     * Posted 500 ms after each pause and removed on each resume, so moving from one activity to
     * another cancels it; it only runs when no resume follows the pause in time.
     */
    private Runnable mCheckAppBackgroundTask = new Runnable() {
        @Override
        public void run() {
            // Any count at or below zero means background; resetting to zero keeps a negative
            // count from delaying the next foreground detection.
            if (mForegroundCount <= 0) {
                mForegroundCount = 0;
                BaseApplicationLike.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        AppOnLineDurationManager.getInstance().end("退出应用");
                    }
                });
                ShowPageEventUtils.clear();
                L.w(TAG, "app is background!");
            }
        }
    };
    /**
     * Last answer from the helper's canReportPage; starts true so isReportPage reports true before
     * any page has been checked.
     */
    private static boolean sIsReportPage = true;
    /**
     * Set on create and start and consumed by the next resume, so a resume that follows only a
     * pause does not report the page again.
     */
    private boolean mCanReportPage;
    /**
     * Built on the IO thread in initPushService; stays null when push is disabled or the meta-data
     * value is empty, and is passed again on every resume.
     */
    private PushBuilder mPushBuilder;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate so getContext and the SharedPreferences accessors
        // already work while init runs.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * 基础配置初始化
     */
    private void init() {
        L.i(TAG, "init base configure start ...");
        // Installs the crash handler only on the thread running onCreate, not as the default
        // handler for other threads.
        Thread.currentThread().setUncaughtExceptionHandler(CrashHandler.INSTANCE);
        sIsDebug = AppUtils.isDebug(sInstance);

        sApplicationHelper = initApplicationListener();
        sApplicationHelper.initUUID();
        // TV mode is simply the opposite of the helper's mobile-platform answer.
        AppUtils.sIsTvPlatform = !sApplicationHelper.isMobilePlatform();

        String packageName = sInstance.getPackageName();
        String processName = ProcessUtils.myProcessName(sInstance);
        // For package "a.b" the secondary process name checked is "a.b:v".
        String vProccessName = packageName + ":v";
        boolean isMainProccess = TextUtils.equals(packageName, processName);
        boolean isVProccess = TextUtils.equals(vProccessName, processName);
        RomUtils.setOversea(sApplicationHelper.initRomStatus());
        // 初始化SharePreference
        getSpMangager();
        // 获取手机IMEI
        final boolean imei = isMainProccess || isVProccess;
        // The IMEI work runs off the main thread; the flag passed in is true only in the main and
        // ":v" processes.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                initImei(imei);
            }
        }, true);

        CheckMosHostAty.start(null);
        // The same builder feeds initGen in every process and, in the main process, push setup
        // through initOther.
        RequestBuilder requestBuilder = sApplicationHelper.initHost();
        initGen(requestBuilder, sInstance);
        L.i(TAG, "init base configure end ...");
        // In the ":v" process download and VHost are set up, but isMainProccess is false so the
        // update service is skipped.
        if (isMainProccess || isVProccess) {
            initDownload(sInstance, isMainProccess);
        }
        if (isMainProccess) {
            initOther(requestBuilder, sInstance);

            // Callbacks are registered only in the main process, so the activity list, foreground
            // count and page titles are maintained only there.
            registerActivityLifecycleCallbacks(sInstance);
            initDebugService(sInstance);
            L.i(TAG, "init base runOnce...");
            runOnce();
        }

    }

    /**
     * The HTTP logger check runs on both platforms; the IMEI saved under SP_PERMISSION_IMEI in
     * SP_BASE is handed to the reporter only on mobile.
     */
    private void initImei(boolean isReportImei) {
        if (isReportImei) {
            sApplicationHelper.checkOpenHttpLogger();
            // 获取手机IMEI
            if (sApplicationHelper.isMobilePlatform()) {
                EventReporter.getInstance().setImei(getSpBase().getString("SP_PERMISSION_IMEI"));
            }
        }
    }

    private void initDownload(final BaseApplication application, boolean isMainProccess) {
        DownloadManager.init(application);
        VHost.init(application);

        if (isMainProccess) {
            initUpdateService(application);
        }
    }

    /**
     * 初始化第三方插件
     *
     * @see #runOnce()
     */
    private void initOther(final RequestBuilder requestBuilder, final BaseApplication application) {
        // Runs in order off the main thread at background priority: AppId, report control, push,
        // then the optional download directory cleanup, whose exceptions are caught and printed.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                AppId.value(application);
                sApplicationHelper.initReportControl();
                initPushService(requestBuilder, application);
                if (sApplicationHelper.isClearDownloadDir()) {
                    // 清空旧应用升级路径的APK文件
                    try {
                        BaseConfig.clearDownloadDir(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化网络请求
     */
    private void initGen(RequestBuilder requestBuilder, BaseApplication application) {
        // The context and port array are set on RequestManager before GenManager is initialised on
        // the last line.
        RequestManager.getInstance().setContext(application);

        //设置xkl的端口号
        sApplicationHelper.getXklPortArray();
        RequestManager.getInstance().setXklPortArray(sApplicationHelper.getXklPortArray());

        String reportHost;
        // Host status 2 selects the test domain; otherwise oversea ROMs report to the fixed
        // "atvapi.com" and the rest to the builder's domain.
        if (requestBuilder.getHostStatus() == 2) {
            reportHost = requestBuilder.getTestDomainName();
        } else {
            reportHost = RomUtils.isOversea() ? "atvapi.com" :
                    requestBuilder.getDomainName();
        }
        // The first argument is 5000 for debug builds and 0 otherwise; the event id is narrowed to
        // short, so values outside -32768..32767 wrap around.
        EventReporterConfig eventConfig = new EventReporterConfig(sIsDebug ? 5000 : 0,
                "",
                !sApplicationHelper.isMobilePlatform(),
                requestBuilder.isEnableHostFilter(),
                reportHost,
                (short) sApplicationHelper.hasAppStartEventId(),
                sApplicationHelper.isEntryAllReporter());

        ShowPageEventUtils.setReportPage(sApplicationHelper.hasInitReportPage());

        String[] allReporterHost = sApplicationHelper.initAllReporterHost();
        // A non-empty array must hold the host at index 0 and a decimal port at index 1, e.g.
        // {"h", "8080"} gives port 8080; a single element throws ArrayIndexOutOfBoundsException
        // and a non-numeric port throws NumberFormatException.
        if (allReporterHost.length > 0) {
            EventReporter.getInstance().setAllReporterHost(allReporterHost[0],
                    Integer.parseInt(allReporterHost[1]));
        }

        GenManager.getInstance().init(application, requestBuilder, eventConfig);

    }

    /**
     * 为了初始化一些不需要开机就运行的服务：
     * 1.应用在线时长上报
     * 2.UI监控
     */
    private void initDebugService(final BaseApplication application) {
        // Uses the reporter's event id, so this depends on initGen having run earlier in init.
        if (sApplicationHelper.isReportAppOnlineDuration()) {
            AppOnLineDurationManager.getInstance().init(EventReporter.getInstance().getEventId());
        }

        // The UI monitor runs only in debug builds, matching the finish call in onTerminate.
        if (sIsDebug) {
            UIMonitor.stock(application).play();
        }
    }

    /**
     * 初始化升级SDK
     */
    private void initUpdateService(final BaseApplication application) {
        if (sApplicationHelper.isBindVService()) {
            VManager.getInstance().init(application);
        }
    }

    /**
     * 初始化推送SDK
     */
    private void initPushService(final RequestBuilder requestBuilder, final BaseApplication application) {
        // A null push handler from the helper disables push entirely; the same method is called
        // again below to supply the handler.
        if (sApplicationHelper.initPush() == null) {
            return;
        }
        // The push package name comes from manifest meta-data; an empty result, the default, skips
        // push setup.
        String packageName = MetaUtils.getString(application,
                TranslationUtils.aesCipherStrWithoutUrlcode(false,
                        "4ApTqO5YPJs22ibnXTYHIw==", 48),
                "");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // 初始化推送相关配置
        @HttpConstant.HostStatus int hostStatus = RequestManager.getInstance().getHostStatus();
        String pushPrefix;
        if (hostStatus == 2) {
            pushPrefix = requestBuilder.getTestDomainName();
        } else {
            pushPrefix = requestBuilder.getDomainName();
        }
        String mosHost = PropertyUtils.get("ro.mos.host", (String) null);
        // With package "p" and domain "d": filter off gives "p.d"; filter on with ro.mos.host "m"
        // gives "p.m"; filter on with the property empty gives "p.d".
        pushPrefix = new StringBuilder(packageName).append(".").append(!requestBuilder.isEnableHostFilter() ||
                TextUtils.isEmpty(mosHost) ? pushPrefix : mosHost).toString();

        mPushBuilder = new PushBuilder()
                .setPushHost(pushPrefix)
                .setPushId(MetaUtils.getInt(application, "PUSH_ID", 0))
                .setPushMsgHandler(sApplicationHelper.initPush())
                .setOffline(hostStatus == 1);

        PushManager.getInstance().init(application, mPushBuilder);
    }

    @Override
    public void onTerminate() {
        // 停止Monitor的刷新
        if (sIsDebug) {
            UIMonitor.finish();
        }
        super.onTerminate();
    }

    /**
     * 用于在只想在前台显示的界面上弹出系统提示框
     */
    public Activity getCurrAty() {
        // Null before the first resume or once the activity has been collected.
        return mCurrAty == null ? null : mCurrAty.get();
    }

    /**
     * 获取Application实例对象
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * 获取全局上下文对象
     */
    public static Application getContext() {
        return sInstance == null ? BaseApplicationLike.getContext() :
                sInstance;
    }

    /**
     * 关闭宿主进程中记录的所有Activity并清空集合
     */
    public synchronized static void clearActivities() {
        // Without an instance the call is delegated; otherwise each activity not already finishing
        // is finished and the list emptied. Iteration works on a copy-on-write snapshot, so
        // removals from onActivityDestroyed cannot break the loop.
        if (sInstance == null) {
            BaseApplicationLike.clearActivities();
        } else {
            for (Activity activity : sActivities) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            sActivities.clear();
        }
    }

    /**
     * 系统SharePreference配置
     *
     * @see SharePreferenceUtils
     */
    public synchronized static SharePreferenceUtils getSpBase() {
        // Registers or fetches the private "SP_BASE" store through the manager on every call.
        return getSpMangager().add(getContext(),
                "SP_BASE", Context.MODE_PRIVATE, false);
    }

    /**
     * 获取SharePreference管理对象
     *
     * @see SpManager
     */
    public synchronized static SpManager getSpMangager() {
        return AppUtils.getSpManager(getContext());
    }

    /**
     * 内存不足
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.i(TAG, "onLowMemory.........");
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle bundle) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityCreated()");

        // Only the first activity creation in the process starts this one-time call, run at
        // foreground priority on a cached thread.
        if (mIsFirst) {
            mIsFirst = false;
            BaseApplicationLike.runOnCacheThread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
                    RequestManager.getInstance().addHttpResponse(null);
                }
            });
        }

        mCanReportPage = true;
        // Recorded so clearActivities can finish it later; removed again in onActivityDestroyed.
        sActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityStarted");

        CheckMosHostAty.start(activity);
        mCanReportPage = true;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityResumed");

        mCurrAty = new WeakReference<Activity>(activity);
        mForegroundCount++;

        // Cancels any pending background check, since an activity is now in the foreground.
        BaseApplicationLike.getHandler().removeCallbacks(mCheckAppBackgroundTask);

        if (mCanReportPage) {
            mCanReportPage = false;
            reportPage(activity);
        }

        // Each resume restarts the online-duration session and passes mPushBuilder to push init,
        // which may still be null if initOther's IO task has not finished.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // 上报应用在线时长
                AppOnLineDurationManager.getInstance().start();
                PushManager.getInstance().init(getContext(), mPushBuilder);
            }
        }, true);
    }

    /**
     * If the helper throws, the title and sIsReportPage are left unchanged. A reportable page gets
     * the title "name*json", e.g. name "Home" with data {"id":1} gives "Home*{"id":1}", and a
     * serialisation failure gives "Home*". Other pages keep their title or fall back to the class
     * name.
     */
    private void reportPage(Activity activity) {
        try {
            sIsReportPage = getApplicationHelper().canReportPage(activity);
        } catch (Exception e) {
            return;
        }

        L.d(TAG, "当前页面是否属于页面曝光黑名单：" + !sIsReportPage);

        String aty;
        if (sIsReportPage) {
            if (!(activity instanceof BaseActivity)) {
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new ClassCastException("This Activity is not extends com.lordara.base.app.BaseActivity.");
                    }
                });
            }

            BaseActivity baseActivity = (BaseActivity) activity;
            String name = baseActivity.getActivityName();
            // A null or empty activity name gives an empty prefix before the "*".
            StringBuilder title = new StringBuilder(TextUtils.isEmpty(name) ? "" : name);

            String extData;
            Map<String, Object> data = baseActivity.getActivityExtData();
            try {
                extData = EventReporter.GSON.toJson(data);
            } catch (Exception e) {
                e.printStackTrace();
                extData = "";
            }
            aty = title.append("*").append(extData).toString();
        } else {
            try {
                aty = activity.getTitle().toString();
            } catch (Exception e) {
                aty = activity.getLocalClassName();
            }
        }
        L.v(TAG, "aty title = " + aty);
        activity.setTitle(aty);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityPaused");
        // Paired with the increment in onActivityResumed; the count is only checked by the delayed
        // task, not here.
        mForegroundCount--;
        L.i(TAG, "mForegroundCount : " + mForegroundCount);

        // The 500 ms delay gives the next activity time to resume and cancel the check.
        BaseApplicationLike.postDelayed(mCheckAppBackgroundTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityStopped");
    }

    /**
     * 保存实例
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        L.i(TAG, activity.getLocalClassName() + " : onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityDestroyed()");
        // Removed so clearActivities never finishes an activity that is already destroyed.
        sActivities.remove(activity);
    }

    /**
     * 是否是调试模式
     *
     * @return true:Debug模式，false：Release模式
     */
    public static boolean isDebug() {
        // Reflects AppUtils.isDebug as read at the start of init.
        return sInstance == null ? BaseApplicationLike.isDebug() : sIsDebug;
    }

    /**
     * 是否处于前台
     */
    public static boolean isForeground() {
        // True while more resumes than pauses have been counted.
        return sInstance == null ? BaseApplicationLike.
                isForeground() : mForegroundCount > 0;
    }

    /**
     * 业务扩展端对象
     */
    public static BaseApplicationHelper getApplicationHelper() {
        return sApplicationHelper == null ? BaseApplicationLike.
                getApplicationHelper() : sApplicationHelper;
    }

    /**
     * Reflects the helper's decision for the most recently resumed page.
     */
    public static boolean isReportPage() {
        return sInstance == null ? BaseApplicationLike.
                isReportPage() : sIsReportPage;
    }

    /**
     * 变更HOST状态
     *
     * @param hostStatus 目标HOST状态
     */
    public static void changeHostStatus(@HttpConstant.HostStatus int hostStatus) {
        BaseApplicationLike.changeHostStatus(hostStatus);
    }

    /**
     * 杀死当前进程
     *
     * @param isRemoveTask true:销毁当前进程 false:销毁进程但不删除进程任务；
     */
    public static void killCurrProcess(boolean isRemoveTask) {
        BaseApplicationLike.killCurrProcess(isRemoveTask);
    }

    /**
     * 初始化应用监听抽象类
     *
     * @return {@link BaseApplicationHelper}
     */
    public abstract BaseApplicationHelper initApplicationListener();

    /**
     * Hook called once at the end of main-process init, after lifecycle callbacks are registered;
     * the default does nothing.
     */
    protected void runOnce() {

    }
}
