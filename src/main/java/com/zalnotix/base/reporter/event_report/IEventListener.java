/*
 * A callback for the outcome of a single event report.
 */
package com.zalnotix.base.reporter.event_report;

import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterError;

/**
 * 事件上报结果的回调，在上报线程中执行
 */
public interface IEventListener {

    void onReportSuccess(Event event);

    void onReportError(Event event, EventReporterError e);
}
