/*
 * HTTP failure report event that adds the error's id, status code and message to the copied
 * downloader fields.
 */
package com.zalnotix.base.download.http_download_report.event;

import com.zalnotix.base.download.downloader.BaseDownloader;
import com.zalnotix.base.download.error.DownloadError;

public class HttpFail extends HttpEvent {
    int errid;
    int code;
    String reason;

    /**
     * The error must not be null; errid and code come from the DownloadError getters.
     */
    public HttpFail(BaseDownloader downloader, DownloadError error) {
        super(downloader);
        errid = error.getId();
        code = error.getHttpStatusCode();
        reason = error.getMessage();
    }

    @Override
    public String actionName() {
        return "HTTP下载失败";
    }
}
