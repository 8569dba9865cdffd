/*
 * Download error with the HTTP_STATUS_CODE id; the caller passes the unexpected status code and a
 * message.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class HttpStatusCodeError extends DownloadError {

    public HttpStatusCodeError(String message, int httpStatusCode) {
        super(DownloaderConst.DownloadError.HTTP_STATUS_CODE, message, httpStatusCode);
    }
}
