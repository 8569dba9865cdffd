/*
 * An immutable set of event-reporting settings, assigned once in the constructor.
 */
package com.zalnotix.base.reporter.bean;

/**
 * 事件上报的配置
 */
public class EventReporterConfig {
    public final long sessionMillis;
    public final String hotPatchVersion;
    public final boolean isTvPlatform;
    public final boolean isEnableHostFilter;
    public final String domainName;
    public final short eventId;
    public final boolean isEntryAllReporter;

    /**
     * Seven positional arguments, three of them booleans in a row, so a swap compiles silently;
     * check the order when adding fields.
     */
    public EventReporterConfig(long sessionMillis, String hotPatchVersion, boolean isTvPlatform,
                               boolean isEnableHostFilter, String domainName, short eventId,
                               boolean isEntryAllReporter) {
        this.sessionMillis = sessionMillis;
        this.hotPatchVersion = hotPatchVersion;
        this.isTvPlatform = isTvPlatform;
        this.isEnableHostFilter = isEnableHostFilter;
        this.domainName = domainName;
        this.eventId = eventId;
        this.isEntryAllReporter = isEntryAllReporter;
    }
}
