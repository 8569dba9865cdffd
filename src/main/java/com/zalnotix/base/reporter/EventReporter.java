/*
 * Provides one process-wide entry point for event reporting that forwards every call unchanged to
 * a single EventReportPresenter. Callers reach it through getInstance(). init should come before
 * the other calls, because the presenter receives its context and config there. The static GSON
 * instance is also shared by other reporter classes, which use it to turn report-control data to
 * and from JSON.
 */
package com.zalnotix.base.reporter;

import android.content.Context;

import com.google.gson.Gson;
import com.lordara.base.utils.JsonUtils;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventReportPresenter;
import com.zalnotix.base.reporter.event_report.impl.EventReportPresenter;

import java.util.HashMap;

/**
 * 事件上报总集
 */
public class EventReporter implements IEventReportPresenter {
    public static final String TAG = "EventReporter";
    /**
     * Shared serializer; ReportControlReq uses it to write and parse the cached ReportControlRsp
     * JSON.
     */
    public static final Gson GSON = JsonUtils.getGson();
    public static final String APP_START_EVENT_ID = "APP_START_EVENT_ID";

    /**
     * Assigned once in the constructor and never replaced, so all state lives in this one
     * presenter.
     */
    private IEventReportPresenter mPresenter;

    /**
     * Private so the only instance is the one created by SingletonHolder.
     */
    private EventReporter() {
        mPresenter = new EventReportPresenter();
    }

    @Override
    public void init(Context context, EventReporterConfig config) {
        mPresenter.init(context, config);
    }

    @Override
    public void setAllReporterHost(String host, int port) {
        mPresenter.setAllReporterHost(host, port);
    }

    @Override
    public void onPause(Context context) {
        mPresenter.onPause(context);
    }

    @Override
    public void onResume(Context context, boolean isFixTimeOnLive) {
        mPresenter.onResume(context, isFixTimeOnLive);
    }

    @Override
    public void onKillProcess() {
        mPresenter.onKillProcess();
    }

    @Override
    public void report(Event event) {
        mPresenter.report(event);
    }

    @Override
    public short getEventId() {
        return mPresenter.getEventId();
    }

    @Override
    public final HashMap<String, Object> getCommonData() {
        return mPresenter.getCommonData();
    }

    @Override
    public Context getContext() {
        return mPresenter.getContext();
    }

    @Override
    public boolean isEntryAllReporter() {
        return mPresenter.isEntryAllReporter();
    }

    @Override
    public ReportControlRsp getReportControl() {
        return mPresenter.getReportControl();
    }

    @Override
    public void updateReportControl(ReportControlRsp reportControlData) {
        mPresenter.updateReportControl(reportControlData);
    }

    @Override
    public String getImei() {
        return mPresenter.getImei();
    }

    @Override
    public void setImei(String newImei) {
        mPresenter.setImei(newImei);
    }

    @Override
    public boolean isMobilePlatform() {
        return mPresenter.isMobilePlatform();
    }

    /**
     * The holder class is loaded only on first call, so the instance is created lazily, and JVM
     * class initialization makes that creation happen once even across threads.
     */
    public static EventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }
}
