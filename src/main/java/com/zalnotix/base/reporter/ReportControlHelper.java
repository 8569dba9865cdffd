/*
 * Holds the static helpers around report-control data and the app-start event. init builds a
 * broadcast action and a reusable Intent. reqReportControl starts a ReportControlReq, which later
 * calls sendReportControlData to broadcast the resulting ReportControlRsp under that action.
 * reportAppStartEvent sends the start event only from the process whose name equals the package
 * name.
 */
package com.zalnotix.base.reporter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.reporter.app_start.AppStartEvent;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

/**
 * 负责 ： 应用启动事件。
 * 请求 ：事件开关控制。
 */
public class ReportControlHelper {
    // 开关控制接口数据
    private static String sActionReportControlData;
    // 开关控制接口数据Intent
    private static Intent sIntentReportControlData;

    /**
     * One AppStartEvent is shared by every reportAppStartEvent call.
     */
    private static AppStartEvent sAppStartEvent = new AppStartEvent();

    /**
     * @param context AppContext
     */
    public static void init(Context context) {
        // The action's key part comes from a string resource passed through
        // TranslationUtils.aesCipherStr with false and 16, then joined with the package name by
        // "_".
        String reportControlSp = context.getString(R.string.brreport_control_data);
        String packageName = context.getPackageName();
        String reportControlKey = TranslationUtils.aesCipherStr(false, reportControlSp, 16);
        // broadcast action for send report control data
        sActionReportControlData = reportControlKey + "_" + packageName;
        // A single Intent is built here and reused for every broadcast, so it and the action stay
        // null until init runs.
        sIntentReportControlData = new Intent(sActionReportControlData);
    }

    /**
     * 仅在主进程中发送应用启动事件。
     */
    public static void reportAppStartEvent() {
        Context context = BaseApplication.getContext();
        // Secondary processes have names that differ from the package name, so they skip the
        // report.
        String runProcessName = ProcessUtils.myProcessName(context);
        String packageName = context.getPackageName();
        if (TextUtils.equals(packageName, runProcessName)) {
            sAppStartEvent.report();
        }
    }

    public static void reqReportControl() {
        new ReportControlReq().request();
    }

    /**
     * Lets receivers register for the same action the broadcasts use; returns null before init.
     */
    public static String getActionReportControlData() {
        return sActionReportControlData;
    }

    public static void sendReportControlData(ReportControlRsp reportControlData) {
        // Broadcasts are dropped silently if init has not run yet.
        if (sIntentReportControlData != null) {
            // Overwrites the previous "ReportControlData" extra on the shared Intent before each
            // send.
            sIntentReportControlData.putExtra("ReportControlData", reportControlData);
            BaseApplicationLike.getContext().sendBroadcast(sIntentReportControlData);
        }
    }
}
