/*
 * CANCEL error; the null message selects the default text, with code 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class CancelError extends DownloadError {

    public CancelError() {
        super(DownloaderConst.DownloadError.CANCEL, null, 0);
    }
}
