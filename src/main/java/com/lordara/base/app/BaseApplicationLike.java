/*
 * Serves as the Tinker application delegate that sets up shared services at process start, then
 * tracks activities for foreground state and page titles. onBaseContextAttached runs first,
 * installing MultiDex and storing the static instance and Application that init() reads during
 * onCreate. init asks the subclass for a helper and a patch version, then configures hosts,
 * requests and reporting in every process. It adds download setup in the main and ":v" processes,
 * and push, lifecycle callbacks and debug monitors in the main process alone. The lifecycle
 * callbacks keep a static activity list and a foreground counter, and static accessors fall back
 * to BaseApplication when this delegate does not exist.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.lordara.base.BaseConfig;
import com.lordara.base.debug.CrashHandler;
import com.lordara.base.debug.logger.L;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.base.hotpatch.HotPatchManager;
import com.lordara.base.hotpatch.HotPatchReport;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.utils.ThreadUtils;
import com.lordara.base.utils.TranslationUtils;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;
import com.lordara.base.utils.sharepreference.SpManager;
import com.lordara.base.version.VManager;
import com.lordara.base.version.utils.VHost;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.generalness.GenManager;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * BaseApplication基类
 */
public abstract class BaseApplicationLike extends DefaultApplicationLike implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BaseApplicationLike";
    /**
     * Name of the shared-preference file that getSpBase opens in private mode.
     */
    public static final String SP_BASE = "SP_BASE";
    private static boolean sIsDebug; //是否Debug版本
    protected static BaseApplicationLike sInstance;   //BaseApplicationLike实例
    protected static Application sApplication;   //Application实例

    private static BaseApplicationHelper sApplicationHelper;//Application辅助类
    private static String sHotpatchVersion; //热补丁版本号
    /**
     * Holds the result of the latest canReportPage check in reportPage; it starts true, so
     * isReportPage returns true before any activity resumes.
     */
    private static boolean sIsReportPage = true;  //是否可以上报页面
    /**
     * Built by initPushService on an IO thread and left null when push is off; onActivityResumed
     * hands it to PushManager again on every resume.
     */
    private PushBuilder mPushBuilder;

    /**
     * Cleared by the first onActivityCreated, so the warm-up request runs once per process.
     */
    private volatile boolean mIsFirst = true; //是否刚启动APP
    /**
     * Set in onActivityStarted and consumed in onActivityResumed, so a page is handled only on a
     * resume that follows a start, not on a resume that follows a bare pause.
     */
    private boolean mCanReportPage; //是否可以上报页面事件

    private WeakReference<Activity> mCurrAty; //当前activity
    /**
     * Copy-on-write so clearActivities can iterate while lifecycle callbacks add or remove
     * entries.
     */
    private static CopyOnWriteArrayList<Activity> sActivities = new CopyOnWriteArrayList<>();  //Activity栈

    /**
     * Raised on resume and lowered on pause; when activity A opens B, A's pause drops it to 0 and
     * B's resume lifts it back to 1.
     */
    private static volatile int mForegroundCount = 0;  //正在显示activity个数

    /**
     * Posted 500 ms after each pause and removed on each resume, so it runs after a pause only if
     * no activity resumed in that window; it then ends online-duration tracking and clears
     * shown-page state.
     */
    private Runnable mCheckAppBackgroundTask = new Runnable() {
        @Override
        public void run() {
            if (mForegroundCount <= 0) {
                // Resets a negative count to zero so the next resume counts from one.
                mForegroundCount = 0;
                runOnIOThread(new Runnable() {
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

    public BaseApplicationLike(Application application, int tinkerFlags, boolean
            tinkerLoadVerifyFlag, long applicationStartElapsedTime, long
                                       applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex goes into the base context before any secondary-dex class is used; the statics
        // set here are what init() reads in onCreate.
        MultiDex.install(base);
        sInstance = this;
        sApplication = getApplication();
    }

    /**
     * 1初始化公共配置项
     */
    private void init() {
        L.i(TAG, "init base configure start ...");
        Application applicationContext = sApplication;
        BaseApplicationLike baseApplicationLike = sInstance;

        // A non-empty version from the subclass both installs Tinker and tags HTTP requests with
        // it; a null or empty value skips both.
        sHotpatchVersion = initHotPatch();
        if (!TextUtils.isEmpty(sHotpatchVersion)) {
            //安装热补丁
            HotPatchManager.installTinker(baseApplicationLike);
            //设置热补丁版本
            HttpConfig.setPatchVersion(sHotpatchVersion);
        }

        // Only the thread running onCreate gets this crash handler; other threads keep whatever
        // handler they have.
        Thread.currentThread().setUncaughtExceptionHandler(CrashHandler.INSTANCE);

        //初始化
        sIsDebug = AppUtils.isDebug(applicationContext);
        // The helper is stored statically before the other steps because almost every later step,
        // including the background tasks, reads sApplicationHelper.
        sApplicationHelper = initApplicationListener();
        sApplicationHelper.initUUID();
        AppUtils.sIsTvPlatform = !sApplicationHelper.isMobilePlatform();
        String processName = ProcessUtils.myProcessName(applicationContext);
        String packageName = applicationContext.getPackageName();
        // For a package "a.b" the secondary process is "a.b:v"; the main process and this one get
        // the IMEI and logger setup and the download setup.
        String vSpProcessName = packageName + ":v";
        boolean isMainProcess = TextUtils.equals(packageName, processName);
        boolean isVspProcess = TextUtils.equals(vSpProcessName, processName);
        RomUtils.setOversea(sApplicationHelper.initRomStatus());
        getSpMangager(); //初始化spBase文件

        //异步获取imei
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // The process check is computed on the calling thread and captured here; the IMEI
                // is read from SP_BASE under "SP_PERMISSION_IMEI" on mobile platforms only.
                initImei(isMainProcess || isVspProcess);
            }
        }, true);

        //初始化跳板机
        CheckMosHostAty.start(null);
        //初始化域名
        RequestBuilder httpBuilder = sApplicationHelper.initHost();
        //初始化RequestManager
        initGen(httpBuilder, applicationContext);


        L.i(TAG, "init base configure end ...");

        //初始化下载
        if (isMainProcess || isVspProcess) {
            initDownload(applicationContext, isMainProcess);
        }

        if (isMainProcess) {
            //初始化其他控件
            initOther(httpBuilder, applicationContext);
            //注册Activity生命周期回调
            applicationContext.registerActivityLifecycleCallbacks(baseApplicationLike);
            //初始化调试相关控件
            initDebugService(applicationContext);

            L.i(TAG, "init base runOnce...");
            runOnce();
        }
    }

    /**
     * 初始化Imei
     *
     * @param isNormalProcess 是否是需要初始化的Prcoess
     */
    private void initImei(boolean isNormalProcess) {
        if (isNormalProcess) {
            sApplicationHelper.checkOpenHttpLogger();
            if (sApplicationHelper.isMobilePlatform()) {
                EventReporter.getInstance().setImei(getSpBase().getString("SP_PERMISSION_IMEI"));
            }
        }
    }

    private void initDownload(Application applicationContext, boolean isMainProcess) {
        DownloadManager.init(applicationContext, sHotpatchVersion);
        //初始化版本模块类
        VHost.init(applicationContext);

        if (isMainProcess) {
            //初始化VServcieManager
            initUpdateService(applicationContext);
        }
    }

    /**
     * 初始化其他相关控件
     */
    private void initOther(final RequestBuilder httpBuilder, final Application applicationContext) {
        //异步初始化其他控件
        Runnable initOtherRunnable = new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                //获取AppId
                AppId.value(applicationContext);
                //初始化上报控制信息类
                sApplicationHelper.initReportControl();
                //初始化消息推送服务
                initPushService(httpBuilder, applicationContext);
                //合并补丁上报
                reportHotPatchEffect();
                if (sApplicationHelper.isClearDownloadDir()) {
                    try {
                        BaseConfig.clearDownloadDir(applicationContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        runOnIOThread(initOtherRunnable);
    }

    /**
     * 初始化RequestManager相关
     */
    private void initGen(RequestBuilder httpBuilder, Application applicationContext) {
        RequestManager.getInstance().setContext(applicationContext);
        RequestManager.getInstance().setXklPortArray(sApplicationHelper.getXklPortArray());
        String allReporterHost;
        // Host status 2 selects the test domain; otherwise overseas ROMs use a fixed reporting
        // host and all others use the normal domain.
        if (httpBuilder.getHostStatus() == 2) {
            allReporterHost = httpBuilder.getTestDomainName();
        } else if (RomUtils.isOversea()) {
            allReporterHost = "atvapi.com";
        } else {
            allReporterHost = httpBuilder.getDomainName();
        }

        // Debug builds pass 5000 ms as the first value and release builds 0; the start event id is
        // narrowed to a short, so values above 32767 wrap.
        EventReporterConfig config = new EventReporterConfig(
                sIsDebug ? 5000L : 0L,
                sHotpatchVersion,
                !sApplicationHelper.isMobilePlatform(),
                httpBuilder.isEnableHostFilter(),
                allReporterHost,
                (short) sApplicationHelper.hasAppStartEventId(),
                sApplicationHelper.isEntryAllReporter()
        );
        ShowPageEventUtils.setReportPage(sApplicationHelper.hasInitReportPage());

        String[] allReporterHosts = sApplicationHelper.initAllReporterHost();
        // The array is read as host then port, so a non-empty result needs at least two entries
        // with a numeric second one, or parseInt or the index throws.
        if (allReporterHosts.length > 0) {
            EventReporter.getInstance().setAllReporterHost(allReporterHosts[0], Integer.parseInt(allReporterHosts[1]));
        }

        // Runs after the reporter host and page flag are set, and receives the config built above.
        GenManager.getInstance().init(applicationContext, httpBuilder, config);
    }

    /**
     * 合并补丁上报
     */
    private void reportHotPatchEffect() {
        // The success flag is reported once and then reset with a synchronous commit, so the same
        // patch is not reported again on the next start.
        boolean hotpatchEffect = HotPatchManager.getHotPatchSp().getBoolean("SP_HOTPATCH_IS_SUCCESS");
        if (hotpatchEffect) {
            HotPatchManager.reporter(HotPatchReport.HOTPATCH_EFFECT);
            HotPatchManager.getHotPatchSp().putBooleanCommit("SP_HOTPATCH_IS_SUCCESS", false);
        }
    }

    /**
     * 初始化调试相关控件
     */
    private void initDebugService(Application applicationContext) {
        if (sApplicationHelper.isReportAppOnlineDuration()) {
            //初始化AppOnlineDurationManager
            int appStartEventId = EventReporter.getInstance().getEventId();
            AppOnLineDurationManager.getInstance().init(appStartEventId);
        }
        if (sIsDebug) {//测试环境
            //初始化UI绘制监控
            UIMonitor.stock(applicationContext).play();
        }
    }

    /**
     * 初始化VServcieManager
     */
    private void initUpdateService(Application applicationContext) {
        if (sApplicationHelper.isBindVService()) {
            VManager.getInstance().init(applicationContext);
        }
    }

    /**
     * 初始化消息推送服务
     */
    private void initPushService(RequestBuilder httpBuilder, Application applicationContext) {
        // A null handler means the app has no push; initPush is called again below to supply the
        // handler.
        if (sApplicationHelper.initPush() == null) {
            return;
        }
        // The meta-data key is decrypted at runtime. A missing or empty value, with no setting
        // video.push.host, disables push.
        String pushHostHead = MetaUtils.getString(applicationContext, TranslationUtils.aesCipherStrWithoutUrlcode(false, "4ApTqO5YPJs22ibnXTYHIw==", 48), System.getProperty("video.push.host", ""));
        if (TextUtils.isEmpty(pushHostHead)) {
            return;
        }

        // Status comes from RequestManager here, unlike initGen, which asks httpBuilder; 2 picks
        // the test domain and 1 marks push as offline.
        int hostStatus = RequestManager.getInstance().getHostStatus();
        String pushHost;
        if (hostStatus == 2) {
            pushHost = httpBuilder.getTestDomainName();
        } else {
            pushHost = httpBuilder.getDomainName();
        }

        // The push host is the meta-data prefix, a dot, then the domain; prefix "push" and domain
        // "example.org" give "push.example.org", and when host filtering is on and ro.mos.host is
        // set, that property replaces the domain.
        StringBuilder sb = new StringBuilder(pushHostHead).append(".");
        String mosUrl = PropertyUtils.get("ro.mos.host", (String) null);
        if (httpBuilder.isEnableHostFilter() && !TextUtils.isEmpty(mosUrl)) {
            pushHost = mosUrl;
        }

        sb.append(pushHost);
        // PUSH_ID meta-data defaults to 0 when absent.
        mPushBuilder = new PushBuilder()
                .setPushHost(sb.toString())
                .setPushId(MetaUtils.getInt(applicationContext, "PUSH_ID", 0))
                .setPushMsgHandler(sApplicationHelper.initPush())
                .setOffline(hostStatus == 1);

        PushManager.getInstance().init(applicationContext, mPushBuilder);
    }

    /**
     * 2需子类实现，必须实现
     */
    public abstract BaseApplicationHelper initApplicationListener();

    /**
     * 3需子类实现
     *
     * @return 返回设置热补丁的版本号
     */
    public abstract String initHotPatch();

    @Override
    public void onTerminate() {
        // Stops the UI monitor that initDebugService starts in debug builds.
        if (sIsDebug) {
            UIMonitor.finish();
        }
        super.onTerminate();
    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrAty() {
        // Weak reference so a finished activity can be collected; returns null before the first
        // resume or after collection.
        return mCurrAty == null ? null : mCurrAty.get();
    }

    /**
     * 主进程初始化完成后调用的方法
     */
    protected void runOnce() {
    }

    /**
     * 确保UI线程执行
     */
    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * These wrappers forward to ThreadUtils unchanged; what mustRun and isDelay do is decided
     * there.
     */
    public static Future<?> runOnCacheThread(Runnable runnable) {
        return ThreadUtils.runOnCacheThread(runnable);
    }

    public static void runOnCacheThread(boolean mustRun, Runnable runnable) {
        ThreadUtils.runOnCacheThread(mustRun, runnable);
    }

    public static Future<?> runOnIOThread(Runnable runnable) {
        return ThreadUtils.runOnIOThread(runnable);
    }

    public static void runOnIOThread(Runnable runnable, boolean isDelay) {
        ThreadUtils.runOnIOThread(runnable, isDelay);
    }

    public static void runOnIOThread(boolean mustRun, Runnable runnable) {
        ThreadUtils.runOnIOThread(mustRun, runnable);
    }

    public static Future<?> runOnSingleThread(Runnable runnable) {
        return ThreadUtils.runOnSingleThread(runnable);
    }

    public static void runOnSingleThread(boolean mustRun, Runnable runnable) {
        ThreadUtils.runOnSingleThread(mustRun, runnable);
    }

    public static void postDelayed(Runnable runnable, final long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }

    public static ExecutorService getIOThreadPool() {
        return ThreadUtils.getIOThreadPool();
    }

    public static ExecutorService getCacheThreadPool() {
        return ThreadUtils.getCacheThreadPool();
    }

    public static ExecutorService getSingleThreadPool() {
        return ThreadUtils.getSingleThreadPool();
    }

    public static Handler getHandler() {
        return ThreadUtils.getHandler();
    }

    /**
     * 获取Application
     */
    public static Application getContext() {
        // Falls back to BaseApplication when this delegate has not attached, so callers get a
        // context from whichever application class is active.
        return sApplication == null ? BaseApplication.getContext() : sApplication;
    }

    /**
     * 获取BaseApplicationLike实例
     */
    public static BaseApplicationLike getInstance() {
        return sInstance;
    }

    public static synchronized void clearActivities() {
        // Without a delegate the BaseApplication list is cleared instead; otherwise each activity
        // not already finishing is finished and the list emptied, so the later onActivityDestroyed
        // removals find nothing.
        if (sInstance == null) {
            BaseApplication.clearActivities();
            return;
        }
        //退出所有activity
        for (Activity aty : sActivities) {
            if (aty != null && !aty.isFinishing()) {
                aty.finish();
            }
        }
        sActivities.clear();
    }

    public static synchronized SharePreferenceUtils getSpBase() {
        // Opens SP_BASE through the shared SpManager on each call.
        return getSpMangager().add(getContext(), SP_BASE, Context.MODE_PRIVATE, false);
    }

    public static synchronized SpManager getSpMangager() {
        return AppUtils.getSpManager(getContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.i(TAG, "onLowMemory.........");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityCreated()");
        // The first activity created in the process starts a one-off background request with a
        // null response argument at foreground priority.
        if (mIsFirst) {
            mIsFirst = false;
            runOnCacheThread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    RequestManager.getInstance().addHttpResponse(null);
                }
            });
        }
        sActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityStarted");
        mCanReportPage = true;
        //检测跳板机
        CheckMosHostAty.start(activity);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityResumed");
        mCurrAty = new WeakReference<>(activity);
        mForegroundCount++;
        // Cancels any pending background check, so a quick pause and resume never counts as
        // leaving the app.
        getHandler().removeCallbacks(mCheckAppBackgroundTask);
        if (mCanReportPage) {
            //获取当前page
            mCanReportPage = false;
            reportPage(activity);
        }

        // Each resume restarts online-duration tracking, shows the forced patch dialog when
        // flagged, and passes mPushBuilder to PushManager again; that field is written by
        // initPushService on another thread.
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                //开启APP在线时长监控
                AppOnLineDurationManager.getInstance().start();

                //热补丁
                showHotPatchDialog(HotPatchManager.sIsShowDialog, activity);

                //推送
                PushManager.getInstance().init(getContext(), mPushBuilder);
            }
        }, true);
    }

    private void reportPage(final Activity activity) {
        String aty = "";
        try {
            // An exception from the helper ends the method without changing the title.
            sIsReportPage = getApplicationHelper().canReportPage(activity);
        } catch (Exception e) {
            return;
        }
        L.d(TAG, "当前页面是否属于页面曝光黑名单：" + !sIsReportPage);
        if (sIsReportPage) {
            //可上报页面事件
            if (!(activity instanceof BaseActivity)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new ClassCastException("This Activity is not extends com.lordara.base.app.BaseActivity.");
                    }
                });
            }
            BaseActivity baseAty = (BaseActivity) activity;
            String title = baseAty.getActivityName();
            // The title becomes name, "*", then the extra data as JSON; name "Home" with {"id":1}
            // gives "Home*{"id":1}", an empty name gives "*" plus the JSON, and a failed
            // conversion leaves the JSON part empty.
            StringBuilder bd = new StringBuilder(TextUtils.isEmpty(title) ? "" : title);
            Map<String, Object> data = baseAty.getActivityExtData();
            String extJson = "";
            try {
                extJson = EventReporter.GSON.toJson(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bd.append("*").append(extJson);
            aty = bd.toString();
        } else {
            //不可上报页面事件
            try {
                // Pages not reported keep their current title, falling back to the class name when
                // reading it throws, for example on a null title.
                CharSequence sequence = activity.getTitle();
                aty = sequence.toString();
            } catch (Exception e) {
                aty = activity.getLocalClassName();
            }
        }
        L.v(TAG, "aty title = " + aty);
        // Both branches end by writing their result into the activity title.
        activity.setTitle(aty);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityPaused");
        mForegroundCount--;
        L.i(TAG, "mForegroundCount : " + mForegroundCount);
        // Each pause posts the background check; the next resume cancels it.
        postDelayed(mCheckAppBackgroundTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        L.i(TAG, activity.getLocalClassName() + " : onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        L.i(TAG, activity.getLocalClassName() + " : onActivityDestroyed()");
        // Keeps the list to activities not yet destroyed; the instance added in onActivityCreated
        // is matched by equals.
        sActivities.remove(activity);
    }

    public void showHotPatchDialog(boolean isForceHotpatch, final Activity activity) {
        // Acts only when the force flag is set; the dialog goes through the UI thread because
        // onActivityResumed calls this from an IO task.
        if (!isForceHotpatch) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.d("HotPatchManager_Tinker", "It's force hotpatch, then it will show force hotpatch dialog!");
                sApplicationHelper.showHotPatchDialog(activity);
            }
        });
    }

    /**
     * 开发版本或测试版本
     */
    public static boolean isDebug() {
        // This and getContext test sApplication, while isForeground and isReportPage test
        // sInstance and getApplicationHelper tests the helper itself.
        return sApplication == null ? BaseApplication.isDebug() : sIsDebug;
    }

    /**
     * 是否应用处于前台
     */

    public static boolean isForeground() {
        // Foreground means at least one activity resumed and not yet paused.
        return sInstance == null ? BaseApplication.isForeground() : (mForegroundCount > 0);
    }

    public static BaseApplicationHelper getApplicationHelper() {
        return sApplicationHelper == null ? BaseApplication.getApplicationHelper() : sApplicationHelper;
    }

    public static boolean isReportPage() {
        return sInstance == null ? BaseApplication.isReportPage() : sIsReportPage;
    }

    /**
     * 切换网络环境
     *
     * @param hostStatus 当前域名
     */
    public static void changeHostStatus(final @HttpConstant.HostStatus int hostStatus) {
        //杀死vservice进程
        VManager.getInstance().sendKillVServiceBR();
        //保存切换网络记录
        BaseApplication.getApplicationHelper().onChangeHostStatus(hostStatus);

        // The kill broadcast and the helper record run on the caller's thread; the IO task then
        // switches RequestManager, waits one second, finishes the activities and restarts through
        // killCurrProcess(true).
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                //切换网络环境
                RequestManager.getInstance().changeHostStatus(hostStatus);
                SystemClock.sleep(1000);
                //退出所有activity
                clearActivities();
                //重启APP
                killCurrProcess(true);
            }
        });
    }

    public static void killCurrProcess(boolean restart) {
        // Order matters: end tracking, finish activities, let the reporter handle the kill, set
        // the restart alarm, then kill this pid, after which nothing else runs.
        AppOnLineDurationManager.getInstance().end("进程杀掉");
        clearActivities();
        EventReporter.getInstance().onKillProcess();
        if (restart) {
            restartApp();
        }
        Process.killProcess(Process.myPid());
    }


    private static void restartApp() {
        final Context context = getContext();
        // 以下用来模拟重启APP
        final String packageName = context.getPackageName();
        // Restart uses action "<package>.RESTART" limited to this package, so an activity in the
        // app must declare that action to be launched.
        Intent intent = new Intent(packageName + ".RESTART");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager no restart is scheduled and the process still dies; otherwise
        // the alarm fires one second from now.
        if (mgr != null) {
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        }
    }

    public static String getHotpatchVersion() {
        // Set from initHotPatch during init; null before onCreate or when the subclass returns
        // null.
        return sHotpatchVersion;
    }
}
