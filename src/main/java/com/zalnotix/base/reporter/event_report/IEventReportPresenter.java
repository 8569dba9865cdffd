/*
 * The event-report engine API: setup with a config, pause and resume hooks, reporting and switch
 * updates.
 */
package com.zalnotix.base.reporter.event_report;

import android.content.Context;

import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import java.util.HashMap;

public interface IEventReportPresenter {

    /**
     * Receives the Context and configuration that the other calls rely on, so call it first.
     */
    void init(Context context, EventReporterConfig config);

    void setAllReporterHost(String host, int port);

    void onPause(Context context);

    void onResume(Context context, boolean isFixTimeOnLive);

    void onKillProcess();

    void report(Event event);

    short getEventId();

    HashMap<String, Object> getCommonData();

    Context getContext();

    boolean isEntryAllReporter();

    ReportControlRsp getReportControl();

    /**
     * Replaces the current switch data that getReportControl returns.
     */
    void updateReportControl(ReportControlRsp reportControlData);

    String getImei();

    void setImei(String imei);

    boolean isMobilePlatform();
}
