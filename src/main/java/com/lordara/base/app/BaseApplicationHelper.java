/*
 * Supplies per-app configuration and start-up steps to the base application. Subclasses override
 * hooks for hosts, reporting, UUID handling, the update service and proxies, and package-private
 * methods such as initUUID, initReportControl and checkOpenHttpLogger pass those hooks to the
 * shared helpers. initUUID gives AppId its UUID generator, reporter and read/write locations, and
 * registers log receivers on an IO thread. initReportControl sets up report control and registers
 * a broadcast receiver. The helper keeps two pieces of state: the single hot-patch dialog, so only
 * one is on screen, and the registered receiver, so a re-registration can remove the old one
 * first.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lordara.base.R;
import com.lordara.base.app.broadcast_receiver.BaseBroadcastReceiver;
import com.lordara.base.debug.DebugReceiver;
import com.lordara.base.debug.logger.L;
import com.lordara.base.debug.logger.LogReceiver;
import com.lordara.base.pit.activity.base.PitAtyProxy;
import com.lordara.base.pit.service.base.PitServiceProxy;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.version.VCheckRequest;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.ReportControlHelper;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.ActionReportPage;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must implement initHost, initReportPage and isBindVService; every other hook has a
 * default.
 */
public abstract class BaseApplicationHelper {
    private static final String TAG = "#BaseApplicationHelper";


    /**
     * The one hot-patch dialog this helper tracks; safeShowHotPatchDialog replaces it rather than
     * stacking a second one, and it is cleared when no foreground activity can show it.
     */
    private Dialog mHotPatchDialog;
    /**
     * Receiver registered by registerBR, kept so the next registration can unregister it first.
     */
    private BaseBroadcastReceiver mBR;

    /**
     * Returns the application-wide context from BaseApplication, not any activity's context.
     */
    public Context getContext() {
        return BaseApplication.getContext();
    }

    /**
     * 初始化UUID
     */
    void initUUID() {
        // Log and debug receivers are registered off the calling thread, so they may not be
        // registered yet when this method returns.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                registerLogBR();
            }
        });

        // By default the generator is null and the reporter is getDefaultUuidReporter, unless a
        // subclass overrides them.
        AppId.setUuidGeneration(getUuidGeneration());
        AppId.setUuidReporter(getUuidReporter());
        // A null array, which is the default, adds no locations; otherwise each element is added
        // in array order.
        IAppId.IReadWriteUuid[] readWriteUuidArray = getReadWriteUuidArray();
        if (readWriteUuidArray != null) {
            for (IAppId.IReadWriteUuid r : readWriteUuidArray) {
                AppId.addReadWriteUuid(r);
            }
        }
    }


    /**
     * 初始化UUID所在读写位置集合
     */
    protected IAppId.IReadWriteUuid[] getReadWriteUuidArray() {
        return null;
    }


    /*
    * 初始化UUID上报器
    * */
    protected IAppId.IUuidReporter getUuidReporter() {
        return getDefaultUuidReporter();
    }

    /*
    * 初始化UUID生成器
    * */
    protected IAppId.IUuidGeneration getUuidGeneration() {
        return null;
    }

    /**
     * 初始化域名
     */
    protected abstract RequestBuilder initHost();

    /*
    * 初始化actionReportPage
    * 每个子项目必须实现
    * */
    public abstract ActionReportPage initReportPage();


    /*
     * 初始化VService后台服务域名
     */
    public VCheckRequest.Builder initVServiceHttpBuilder() {
        return getDefaultVServiceHttpBuilder();
    }

    /*
    * 如果子项目接入了VService, 可以重写该方法, 返回VService后台服务的备用域名
    * */
    protected String[] initVServiceBackupHost() {
        return null;
    }

    /*
    * 这里控制项目是否为移动定制项目, 默认非移动定制项目
    * */
    public boolean isMobilePlatform() {
        return false;
    }

    /*
    * 用于控制是否校验域名, 默认为false
    * */
    public boolean isCheckMosHost() {
        return false;
    }

    protected int[] getXklPortArray() {
        // Default is an array of three zero entries.
        return new int[3];
    }


    protected boolean isClearDownloadDir() {
        return true;
    }

    public abstract boolean isBindVService();

    /*
    * 是否自动结束VService
    * 默认true
    * */
    public boolean isAutoKillVService() {
        return true;
    }


    public boolean isSkipCheckUdpateAppDownloading() {
        return false;
    }


    public boolean isReportAppOnlineDuration() {
        return true;
    }


    public String[] initAllReporterHost() {
        // Default is an empty array rather than null.
        return new String[0];
    }

    public boolean isEntryAllReporter() {
        return false;
    }

    /*
    * 项目是否默认需要开启事件上报
    * 默认允许事件上报
    * */
    public boolean isStartEventMonitor() {
        return true;
    }

    /**
     * 初始化ROM
     */
    protected int initRomStatus() {
        // Default status is -1 unless a subclass overrides it.
        return -1;
    }

    /**
     * 初始化推送消息处理器
     */
    public PushMsgHandler initPush() {
        return null;
    }


    /**
     * 初始化页面上报黑名单
     */
    protected Class[] getReportPageBlackArray() {
        return null;
    }

    /**
     * 初始化热更新Dialog
     */
    protected Dialog initHotPatchDialog(final Activity activity) {
        // The dialog is not cancelable, so its only exit is the positive button, which dismisses
        // it and then calls killCurrProcess(true).
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.base_hotpatch_dialog_title)
                .setMessage(R.string.base_hotpatch_dialog_msg)
                .setPositiveButton(R.string.base_hotpatch_dialog_btn_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Dismiss is skipped for a finishing activity, and the try block keeps
                            // a failed dismiss from stopping the process kill below.
                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BaseApplicationLike.killCurrProcess(true);
                    }
                })
                .setCancelable(false)
                .create();
    }

    /**
     * 弹出热更新Dialog
     */
    protected void showHotPatchDialog(Activity activity) {
        // When the given activity cannot host the dialog, the current activity is used if the app
        // is in the foreground; otherwise the tracked dialog is dropped and only a warning is
        // logged.
        if (activity == null || activity.isFinishing()) {
            if (BaseApplicationLike.isForeground()) {
                safeShowHotPatchDialog(BaseApplicationLike.getInstance().getCurrAty());
            } else {
                mHotPatchDialog = null;
                L.w("HotPatchManager_Tinker"
                        , "It's force hotpatch, then it will not show hotpatch dialog，" +
                                "because of activity == null || activity.isFinishing() ! Activity = " +
                                ((activity == null) ? "null" : activity.getLocalClassName()));
            }
        } else {
            safeShowHotPatchDialog(activity);
        }
    }

    /**
     * 防止弹窗的时候在另一个地方调用使得多次弹窗覆盖
     */
    protected void safeShowHotPatchDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // An earlier dialog is dismissed if it is showing and then discarded in any case, so
        // repeated calls never leave two dialogs stacked.
        if (mHotPatchDialog != null) {
            if (mHotPatchDialog.isShowing()) {
                try {
                    mHotPatchDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mHotPatchDialog = null;
        }

        mHotPatchDialog = initHotPatchDialog(activity);

        // The activity is checked again just before show, because it may have started finishing
        // while the dialog was being built.
        if (!activity.isFinishing()) {
            mHotPatchDialog.show();
        }
    }

    /**
     * 初始化事件监测性能监测
     */
    void initReportControl() {
        ReportControlHelper.init(getContext());
        registerBR(getContext());

        // When monitoring is off, a newly constructed ReportControlRsp is sent locally instead of
        // requesting control data from the server.
        if (isStartEventMonitor()) {
            ReportControlHelper.reqReportControl();
        } else {
            ReportControlRsp localData = new ReportControlRsp();
            ReportControlHelper.sendReportControlData(localData);
        }
    }


    private void registerBR(Context context) {
        // Unregistering first keeps a second call from leaving the older receiver registered next
        // to the new one.
        unregisterBR(context);
        mBR = new BaseBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for the per-minute time tick, connectivity changes and the
        // report-control data action.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ReportControlHelper.getActionReportControlData());
        context.registerReceiver(mBR, intentFilter);
    }

    private void unregisterBR(Context context) {
        // Any exception from unregistering, such as one for a receiver not registered with this
        // context, is swallowed.
        try {
            if (mBR != null) {
                context.unregisterReceiver(mBR);
            }
        } catch (Exception e) {
        }
    }

    public Dialog getHotPatchDialog() {
        return mHotPatchDialog;
    }

    /**
     * 应用切换模式监听
     */
    public void onChangeHostStatus( int runningMode) {

    }

    /**
     * Replaces the tracked dialog without dismissing the one it held before.
     */
    public void setHotPatchDialog(Dialog dialog) {
        mHotPatchDialog = dialog;
    }


    public int hasAppStartEventId() {
        // Reads APP_START_EVENT_ID from manifest meta-data with 0 as the default; a value of 0 or
        // less counts as missing.
        int eid = MetaUtils.getInt(getContext(), "APP_START_EVENT_ID", 0);
        if (eid <= 0) {
            // The exception is thrown inside a Runnable posted to the UI thread, so this method
            // still returns the bad id and the failure appears on the UI thread.
            BaseApplicationLike.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throw new NullPointerException("The APP_START_EVENT_ID must not be null , " +
                            "you must set APP_START_EVENT_ID in AndroidManifest! ");
                }
            });
        }
        return eid;
    }


    public ActionReportPage hasInitReportPage() {
        ActionReportPage actionReportPage = initReportPage();
        if (actionReportPage == null) {
            // 当初始化完成时，必须有值，如果没有就抛出异常
            BaseApplicationLike.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // As with the event id, the throw happens in the posted Runnable, so null is
                    // still returned to this method's caller.
                    throw new NullPointerException("The actionReportPage can't be null. " +
                            "You have to implement initReportPage in BaseApplication. ");
                }
            });
        }
        return actionReportPage;
    }


    void checkOpenHttpLogger() {
        // One stored flag turns HTTP logging on or off for both downloads and regular requests,
        // keeping them in step.
        boolean open = BaseApplicationLike.getSpBase().getBoolean("SP_HTTP_LOGGER");
        DownloadManager.setOpenHttpLogger(open);
        RequestManager.getInstance().setOpenHttpLogger(open);
    }

    /**
     * A null or empty blacklist allows every page; otherwise the first listed class the activity
     * is an instance of, subclasses included, blocks reporting.
     */
    public boolean canReportPage(Activity activity) {
        Class[] blackArray = getReportPageBlackArray();
        if (blackArray != null && blackArray.length > 0) {
            for (Class clazz : blackArray) {
                if (clazz.isInstance(activity)) {
                    L.w(TAG, "It can not report this page when it is " + clazz.getSimpleName() + " in the report page black list");
                    return false;
                }
            }
        }
        return true;
    }


    private VCheckRequest.Builder getDefaultVServiceHttpBuilder() {
        // Overseas ROMs use a fixed domain with the "hwapk" second domain, and others use
        // RequestManager's domain with "up"; backup hosts come from initVServiceBackupHost, which
        // is null by default, and HTTPS is off.
        return (new VCheckRequest.Builder())
                .setBackUpHost(initVServiceBackupHost())
                .setApi("v2/update/app")
                .setDomainName(RomUtils.isOversea() ? "atvapi.com" : RequestManager.getInstance().getDomainName())
                .setSecondDomainName(RomUtils.isOversea() ? "hwapk" : "up")
                .setHttps(false);

    }

    private IAppId.IUuidReporter getDefaultUuidReporter() {
        return new IAppId.IUuidReporter() {
            @Override
            public void reportReadUuid(final String readUuid) {
                // The report is built and sent on an IO thread, not the thread that read the UUID.
                BaseApplicationLike.runOnIOThread(true, new Runnable() {
                    @Override
                    public void run() {
                        String processName = ProcessUtils.myProcessName(getContext());
                        String packageName = getContext().getPackageName();
                        // Only the process whose name equals the package name reports, so the
                        // app's other processes skip it.
                        if (TextUtils.equals(packageName, processName)) {
                            waitNetworkConnectedToReport();
                        }
                    }

                    private void waitNetworkConnectedToReport() {
                        // Polls every 2000 ms until a network is connected, so while offline this
                        // task blocks its thread for as long as that lasts.
                        while (!NetworkUtils.isNetworkConnected(getContext())) {
                            SystemClock.sleep(2000);
                        }
                        reportUuidReport();
                    }

                    private void reportUuidReport() {
                        // Nothing is sent unless the reporter holds a positive event id.
                        if (EventReporter.getInstance().getEventId() > 0) {
                            Map<String, Object> extX = new HashMap<>(1);
                            // The "from" field carries the readUuid value passed to
                            // reportReadUuid.
                            extX.put("from", readUuid);
                            new UDPEvent(EventReporter.getInstance().getEventId())
                                    .addActionName("AppId读取")
                                    .addExtObj(extX)
                                    .setReporterVersion(3)
                                    .setLogTag("AppIdReporter")
                                    .report();

                        }
                    }
                });
            }
        };
    }

    protected void registerLogBR() {
        // Each registration has its own try block, so a failure registering the log receiver still
        // lets the debug receiver register.
        try {
            LogReceiver.register(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DebugReceiver.register(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These proxy hooks all return null unless a subclass overrides them.
     */
    public PitAtyProxy[] getPitAtyProxy() {
        return null;
    }

    public PitAtyProxy[] getPitAtyProxySingleTask() {
        return null;
    }

    public PitAtyProxy[] getPitAtyProxySingleTop() {
        return null;
    }

    public PitServiceProxy[] getPitServicePoxy() {
        return null;
    }
}
