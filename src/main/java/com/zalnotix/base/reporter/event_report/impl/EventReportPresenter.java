/*
 * Starts the MobclickAgent analytics library from app metadata and sends event reports through a
 * serial queue. init must run first. It keeps the application context, copies the config into
 * fields, and starts MobclickAgent only when the UMENG_APPKEY metadata is non-empty. report wraps
 * each event, together with a snapshot of the current host, port, domain and report-control
 * settings, in a UdpEventReportTask. These tasks run one at a time, in submission order, on an IO
 * thread. Page resume and pause are sent to MobclickAgent as separate IO-thread tasks.
 */
package com.zalnotix.base.reporter.event_report.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.ThreadUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.DefaultCommonData;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventReportPresenter;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventReportPresenter implements IEventReportPresenter {
    private static String TAG = "#EventReportPresenter";

    private Context mContext;
    private boolean mIsEnableHostFilter;
    private boolean mIsEntryAllReporter;
    private boolean mCanUmeng;
    private boolean mIsMobilePlatform;
    private String mImei;
    private String mDomainName;
    private String mAllReporterHost;
    private int mAllReporterPort;
    /**
     * Static, so it is shared by all instances; the most recent init decides the value that
     * getCommonData passes on.
     */
    private static String sHotPatchVersion;
    /**
     * Stays -1 until init receives a non-null config.
     */
    private short mEventId = -1;

    /**
     * Volatile because updateReportControl and report may run on different threads. Each report
     * captures the reference when submitted, so a later update does not change tasks already
     * queued.
     */
    private volatile ReportControlRsp mReportControlRsp = null;
    private ConcurrentLinkedQueue<Runnable> mTaskQueue = new ConcurrentLinkedQueue<>();
    /**
     * True while a drainer loop owns mTaskQueue; together with the queue it ensures at most one
     * drainer runs at a time.
     */
    private AtomicBoolean mIsTaskRunning = new AtomicBoolean(false);

    @Override
    public void init(Context context, EventReporterConfig config) {
        // With a null config every setting keeps its default: mCanUmeng is false, so page calls do
        // nothing, and the event id stays -1.
        this.mContext = context.getApplicationContext();
        if (config != null) {
            initReporterParam(config);
            initReporter(config.sessionMillis);
        }
    }

    @Override
    public void onKillProcess() {
        try {
            MobclickAgent.onKillProcess(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Context context, boolean isEntryPlayer) {
        umengReportPage(context, true);
    }

    @Override
    public void onPause(Context context) {
        umengReportPage(context, false);
    }

    private void umengReportPage(final Context context, final boolean isOnResume) {
        // Nothing is posted when MobclickAgent was not started, and the caller's context is
        // captured for the background call.
        if (mCanUmeng) {
            runTask(new Runnable() {
                @Override
                public void run() {
                    if (isOnResume) {
                        MobclickAgent.onResume(context);
                    } else {
                        MobclickAgent.onPause(context);
                    }
                }
            });
        }
    }

    @Override
    public void setAllReporterHost(String host, int port) {
        mAllReporterHost = host;
        mAllReporterPort = port;
    }

    @Override
    public HashMap<String, Object> getCommonData() {
        // Builds a new map on each call.
        return new DefaultCommonData(getContext(), sHotPatchVersion).data;
    }

    @Override
    public void report(Event event) {
        // The event must be a UDPEvent, otherwise the cast throws here on the caller's thread.
        // Settings changed after this call do not affect this task.
        runTaskEventReport(new UdpEventReportTask(getContext(), (UDPEvent) event, mCanUmeng, mAllReporterHost, mAllReporterPort, mDomainName, mIsEnableHostFilter, mReportControlRsp));
    }

    private void runTaskEventReport(Runnable runnable) {
        // The task is queued before the flag is tested, so a drainer that is already running can
        // pick it up.
        mTaskQueue.offer(runnable);
        // Only the caller that flips the flag from false to true starts a drainer; the others just
        // leave their task in the queue.
        if (mIsTaskRunning.compareAndSet(false, true)) {
            ThreadUtils.runOnIOThread(true, new Runnable() {
                @Override
                public void run() {
                    Runnable runnable;
                    do {
                        while ((runnable = mTaskQueue.poll()) != null) {
                            runnable.run();
                        }
                        // The flag is cleared and the queue checked again. This covers a task
                        // offered after poll returned null: its submitter's compareAndSet failed,
                        // so this loop reclaims the flag and runs it. If another thread wins the
                        // flag first, this loop exits.
                        mIsTaskRunning.set(false);
                    } while (!mTaskQueue.isEmpty() && mIsTaskRunning.compareAndSet(false, true));
                }
            });
        }
    }

    private void runTask(Runnable runnable) {
        // Page calls skip the report queue and are posted to the IO thread directly.
        ThreadUtils.runOnIOThread(runnable, true);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isEntryAllReporter() {
        return mIsEntryAllReporter;
    }

    @Override
    public void updateReportControl(ReportControlRsp controlRsp) {
        // A null argument becomes an empty ReportControlRsp, so the getter returns null only
        // before the first update.
        this.mReportControlRsp = controlRsp != null ? controlRsp : new ReportControlRsp();
    }

    @Override
    public ReportControlRsp getReportControl() {
        return mReportControlRsp;
    }

    @Override
    public String getImei() {
        return mImei;
    }

    @Override
    public void setImei(String imei) {
        mImei = imei;
    }

    @Override
    public boolean isMobilePlatform() {
        return mIsMobilePlatform;
    }

    @Override
    public short getEventId() {
        return mEventId;
    }

    private void initReporterParam(EventReporterConfig config) {
        sHotPatchVersion = config.hotPatchVersion;
        // The mobile flag is the inverse of the config's TV flag.
        mIsMobilePlatform = !config.isTvPlatform;
        mDomainName = config.domainName;
        mIsEnableHostFilter = config.isEnableHostFilter;
        mIsEntryAllReporter = config.isEntryAllReporter;
        mEventId = config.eventId;
    }

    private void initReporter(long sessionMillis) {
        String umengKey = MetaUtils.getString(mContext, "UMENG_APPKEY", "");
        mCanUmeng = !TextUtils.isEmpty(umengKey);
        if (mCanUmeng) {
            String channel = MetaUtils.getString(mContext, "LINKIN_CHANNEL", Build.MODEL);
            // Falls back to the device model when the channel metadata is missing or empty.
            channel = TextUtils.isEmpty(channel) ? Build.MODEL : channel;
            // Mobile platforms use E_UM_NORMAL and all others use E_UM_ANALYTICS_OEM.
            MobclickAgent.EScenarioType type = mIsMobilePlatform ? MobclickAgent.EScenarioType.E_UM_NORMAL : MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM;
            initUmeng(umengKey, channel, type);
            // A session interval of zero or below falls back to 30 000 ms.
            MobclickAgent.setSessionContinueMillis(sessionMillis <= 0 ? 30 * 1000 : sessionMillis);
        } else {
            // With a null key, initUmeng sets mCanUmeng to false and starts nothing.
            initUmeng(null, null, MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM);
        }
    }

    private void initUmeng(String key, String channel, MobclickAgent.EScenarioType type) {
        // mCanUmeng is set again from the key actually passed, so it matches whether the library
        // was started.
        mCanUmeng = !TextUtils.isEmpty(key);
        if (mCanUmeng) {
            MobclickAgent.setDebugMode(AppUtils.isDebug(mContext));
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(mContext, key, channel, type);
            MobclickAgent.startWithConfigure(config);
        }
    }

}
