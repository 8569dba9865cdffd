/*
 * Reports an app start event a limited number of times per day and app version, using a count kept
 * encrypted in shared preferences. report() runs quick guards on the caller's thread, then posts a
 * task through runOnIOThread that checks the network and compares the stored count with the report
 * control's appStartCount before doReport() sends the event. A static flag blocks new reports
 * while one is in flight, and either listener callback clears it. Only a successful send
 * increments the stored count.
 */
package com.zalnotix.base.reporter.app_start;

import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.TimeUtils;
import com.lordara.base.utils.TranslationUtils;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventListener;
import com.zalnotix.base.reporter.http_reporter.HttpReporterUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @des 应用启动事件
 */
public class AppStartEvent {

    private static final String APP_START_EVENT = "应用启动";
    private static final String APP_START = "APP_START";
    private static final String EVENT_LOG_TAG = "应用启动事件";
    private static final String SP_REPORT = "SP_REPORT";

    /**
     * Static, so it is shared by all instances. doReport sets it and both listener callbacks clear
     * it, and report() returns early while it is true.
     */
    private static AtomicBoolean sIsReporting = new AtomicBoolean(false);

    /**
     * 解析 缓存值
     *
     * @return cache data --> [ count, date, versionCode ]
     */
    private static String[] parseCache(String cache) {
        // Decrypts the stored text and splits it on the literal "**" that saveCache writes between
        // fields, giving count at index 0, date at 1 and version code at 2.
        return TranslationUtils.aesCipherStr(false, cache, 32).split("\\*\\*");
    }

    private static String getCache() {
        return getSp().getString(APP_START);
    }

    /**
     * 更新 缓存值
     *
     * @param increase true:自增; false:自减
     */
    private static void updateCache(boolean increase) {
        String currentDate = TimeUtils.getTime(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_DATE);
        int count;
        try {
            String cache = getCache();
            // An empty or unreadable cache, or one from another day or version, counts as 1 before
            // the increment or decrement. The first successful report therefore stores 2.
            String[] strings = TextUtils.isEmpty(cache) ? null : parseCache(cache);
            count = strings == null || !TextUtils.equals(strings[1], currentDate)
                    || Integer.parseInt(strings[2]) != PackageUtils.getVersionCode(EventReporter.getInstance().getContext())
                    ? 1 : Integer.parseInt(strings[0]);
        } catch (Exception e) {
            // A parse failure, such as a missing field or a non-numeric count, also restarts from
            // 1.
            e.printStackTrace();
            count = 1;
        }

        if (increase) {
            count++;
        } else {
            count--;
        }
        // The count restarts on a new day or version. The stored date and version code are
        // refreshed here.
        saveCache(count, currentDate);
    }

    private static void saveCache(int count, String currentDate) {
        // The plain text is count**date**versionCode. It is encrypted with the same third
        // aesCipherStr argument that parseCache passes to decrypt, so the two calls must stay in
        // step.
        String cache = count + "**" + currentDate + "**" + PackageUtils.getVersionCode(EventReporter.getInstance().getContext());
        getSp().putStringCommit(APP_START, TranslationUtils.aesCipherStr(true, cache, 32));
        LogUtils.d(APP_START_EVENT, "saveEventData ：" + cache);
    }

    public static SharePreferenceUtils getSp() {
        return AppUtils.getSpManager(EventReporter.getInstance().getContext())
                .add(EventReporter.getInstance().getContext(), SP_REPORT, true);
    }

    /**
     * 是否可以上报，条件：
     * 1、是同一天上报的 并且 count <= appStartCount
     * 2、是不同的一天，可以上报
     */
    private static boolean canReport(ReportControlRsp rsp, int count, String currentDate, String lastDate) {
        // Example with appStartCount 3 on one day: with no cache the event is reported and 2 is
        // stored. Stored 2 and stored 3 both pass and store 3 and 4, and stored 4 fails, so three
        // reports go out per day.
        return !TextUtils.equals(lastDate, currentDate) || count <= rsp.appStartCount;
    }


    public void report() {
        // Each guard logs its reason and returns without touching the cache or the in-flight flag.
        if (TextUtils.isEmpty(RequestManager.getInstance().getDomainName())) {
            LogUtils.w(APP_START_EVENT, "当前App没有设置一级域名，生成无效的上报域名，则无法执行应用启动事件上报...");
            return;
        }

        if (sIsReporting.get()) {
            LogUtils.d(APP_START_EVENT, "应用启动正在上报中...");
            return;
        }

        if (EventReporter.getInstance().getEventId() <= 0) {
            LogUtils.w(APP_START_EVENT, "事件ID为空，无法执行应用启动上报...");
            return;
        }

        if (EventReporter.getInstance().getReportControl() == null) {
            LogUtils.w(APP_START_EVENT, "事件上报控制对象为空，无法执行应用启动上报...");
            return;
        }

        // The network check and canReport, which reads and decrypts the preference, run inside the
        // posted task rather than on the caller's thread.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkConnected(BaseApplicationLike.getContext())) {
                    LogUtils.w(APP_START_EVENT, "网络未连接，无法执行应用启动上报...");
                    return;
                }

                if (!canReport(EventReporter.getInstance().getReportControl())) {
                    return;
                }

                doReport();
            }
        });
    }

    /**
     * 上报
     */
    private void doReport() {
        sIsReporting.set(true);
        // The same event ID goes to HttpReporterUtils and then to a UDPEvent with the action name,
        // default common data and an empty common map. Only the UDPEvent listener drives the flag
        // and the cache.
        HttpReporterUtils.report(EventReporter.getInstance().getEventId(), APP_START_EVENT, null);
        new UDPEvent(EventReporter.getInstance().getEventId())
                .addActionName(APP_START_EVENT)
                .setReporterVersion(3)
                .setAddDefaultCommon(true)
                .addCommonData(new HashMap<>())
                .setLogTag(EVENT_LOG_TAG)
                .setListener(new IEventListener() {
                    @Override
                    public void onReportSuccess(Event event) {
                        BaseApplicationLike.runOnIOThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(APP_START_EVENT, "应用启动UDP上报成功");
                                // Only a confirmed send increments the stored count. The
                                // preference write is posted back through runOnIOThread.
                                updateCache(true);
                                sIsReporting.set(false);
                            }
                        });
                    }

                    @Override
                    public void onReportError(Event event, EventReporterError e) {
                        LogUtils.w(APP_START_EVENT, "应用启动UDP上报失败，errMsg = " + e.toString());
                        // A failure leaves the cache unchanged, so a later report() call can retry
                        // without using up the day's allowance.
                        sIsReporting.set(false);
                    }
                })
                .report();
    }

    private boolean canReport(ReportControlRsp reportControl) {
        // Starts true, so an empty cache or any exception while reading or parsing allows the
        // report.
        boolean isReport = true;
        String currentDate = TimeUtils.getTime(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_DATE);
        L.d(APP_START_EVENT, "curDate = " + currentDate);

        try {
            String cache = getCache();
            L.d(APP_START_EVENT, "cache = " + cache);
            if (!TextUtils.isEmpty(cache)) {
                String[] strings = parseCache(cache);
                int lastVersionCode = Integer.parseInt(strings[2]);
                int currVersionCode = PackageUtils.getVersionCode(EventReporter.getInstance().getContext());
                // A different version code always allows the report, in line with updateCache,
                // which restarts the count at 1 for a new version.
                if (lastVersionCode != currVersionCode) {
                    isReport = true;
                    L.d(APP_START_EVENT, "lastVersionCode != currVersionCode ：count = 1, appStartCount = " + reportControl.appStartCount);
                } else {
                    int count = Integer.parseInt(strings[0]);
                    String lastDate = strings[1];
                    isReport = canReport(reportControl, count, currentDate, lastDate);
                    L.d(APP_START_EVENT, "lastVersionCode == currVersionCode : count = " + count + " lastDate = " + lastDate + " , appStartCount = " + reportControl.appStartCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d(APP_START_EVENT, "isReport = " + isReport);
        return isReport;
    }
}
