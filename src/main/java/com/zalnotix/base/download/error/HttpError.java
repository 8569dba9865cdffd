/*
 * Download error with the HTTP id, a caller message and a status code.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class HttpError extends DownloadError {

    public HttpError(String message, int httpStatusCode) {
        super(DownloaderConst.DownloadError.HTTP, message, httpStatusCode);
    }
}
