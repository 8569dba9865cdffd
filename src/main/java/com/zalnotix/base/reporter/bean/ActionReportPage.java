/*
 * An immutable pair of event ID and action name for page-exposure reports. ShowPageEventUtils
 * treats an eventId of 0 or less as off.
 */
package com.zalnotix.base.reporter.bean;

/**
 * 页面曝光上报的配置：事件ID及行为名称
 */
public class ActionReportPage {
    public final short eventId;
    public final String actionName;

    public ActionReportPage(short eventId, String actionName) {
        this.eventId = eventId;
        this.actionName = actionName;
    }
}
