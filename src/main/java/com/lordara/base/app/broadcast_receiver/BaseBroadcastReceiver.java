package com.lordara.base.app.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.ReportControlHelper;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

/**
 * Registered by BaseApplicationHelper. The report control data from ReportControlHelper goes to
 * the EventReporter; then, and on each clock tick and network change, the app start event is
 * reported where its own checks allow it.
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ReportControlHelper.getActionReportControlData())) {
            Object data = intent.getExtras() == null ? null : intent.getExtras().get("ReportControlData");
            EventReporter.getInstance().updateReportControl((ReportControlRsp) data);
        }
        ReportControlHelper.reportAppStartEvent();
    }
}
