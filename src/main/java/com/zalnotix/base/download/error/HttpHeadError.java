/*
 * Download error for an invalid HTTP header, with the HTTP_HEAD id and a status code.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class HttpHeadError extends DownloadError {

    public HttpHeadError(String message, int httpStatusCode) {
        super(DownloaderConst.DownloadError.HTTP_HEAD, message, httpStatusCode);
    }
}
