/*
 * Wraps the cause of a failed event report.
 */
package com.zalnotix.base.reporter.bean;

/**
 * 事件上报失败的原因
 */
public class EventReporterError extends Exception {

    public EventReporterError(Throwable cause) {
        super(cause);
    }
}
