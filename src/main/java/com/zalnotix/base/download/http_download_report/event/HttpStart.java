/*
 * Report event for the start of an HTTP download, holding the downloader values copied by
 * HttpEvent.
 */
package com.zalnotix.base.download.http_download_report.event;

import com.zalnotix.base.download.downloader.BaseDownloader;

public class HttpStart extends HttpEvent {

    public HttpStart(BaseDownloader downloader) {
        super(downloader);
    }

    @Override
    public String actionName() {
        return "HTTP下载开始";
    }
}
