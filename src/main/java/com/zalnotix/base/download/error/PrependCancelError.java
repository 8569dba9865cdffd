/*
 * PREPEND_CANCEL-id error; the null message selects the default text, status code 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class PrependCancelError extends DownloadError {

    public PrependCancelError() {
        super(DownloaderConst.DownloadError.PREPEND_CANCEL, null, 0);
    }
}
