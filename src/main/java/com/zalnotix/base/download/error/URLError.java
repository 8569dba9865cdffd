/*
 * URL-id download error for an invalid url, with status code 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class URLError extends DownloadError {

    public URLError(String message) {
        super(DownloaderConst.DownloadError.URL, message, 0);
    }
}
