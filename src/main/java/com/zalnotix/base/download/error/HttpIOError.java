/*
 * Download error with the HTTP_IO id for failures while writing fetched data, plus a status code.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class HttpIOError extends DownloadError {

    public HttpIOError(String message, int httpStatusCode) {
        super(DownloaderConst.DownloadError.HTTP_IO, message, httpStatusCode);
    }
}
