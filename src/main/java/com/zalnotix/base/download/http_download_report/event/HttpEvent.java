/*
 * Base of the HTTP download report events; the package-private fields are what gets serialized, so
 * renaming one changes the report.
 */
package com.zalnotix.base.download.http_download_report.event;

import com.zalnotix.base.download.downloader.BaseDownloader;
import com.zalnotix.base.download.downloader.BaseEvent;
import com.zalnotix.base.reporter.EventReporter;

/**
 * HTTP 下载上报事件，字段在创建时取自下载器
 */
public abstract class HttpEvent extends BaseEvent {
    String url;
    String fileid;
    int size;
    long start;
    long end;
    int http;

    /**
     * Copies the values at construction, so later downloader changes are not seen, and a null
     * downloader throws.
     */
    HttpEvent(BaseDownloader downloader) {
        url = downloader.getUrl();
        fileid = downloader.getTag();
        size = downloader.getSize();
        start = downloader.getStart();
        end = downloader.getEnd();
        http = downloader.getHttpConsumption();
    }

    @Override
    public short eventId() {
        return EventReporter.getInstance().getEventId();
    }
}
