/*
 * IO-id error; the shorter constructors pass a null message, which selects the default text, and
 * status code 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class IOError extends DownloadError {

    public IOError() {
        this(null, 0);
    }

    public IOError(String message) {
        this(message, 0);
    }

    public IOError(String message, int httpStatusCode) {
        super(DownloaderConst.DownloadError.IO, message, httpStatusCode);
    }
}
