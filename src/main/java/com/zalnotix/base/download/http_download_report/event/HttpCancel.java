/*
 * Report event for a cancelled HTTP download; its fields are the downloader values copied by
 * HttpEvent.
 */
package com.zalnotix.base.download.http_download_report.event;

import com.zalnotix.base.download.downloader.BaseDownloader;

public class HttpCancel extends HttpEvent {

    public HttpCancel(BaseDownloader downloader) {
        super(downloader);
    }

    @Override
    public String actionName() {
        return "HTTP下载取消";
    }
}
