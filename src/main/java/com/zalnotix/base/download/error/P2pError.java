/*
 * P2P-id download error with the given message and status code 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class P2pError extends DownloadError {

    public P2pError(String message) {
        super(DownloaderConst.DownloadError.P2P, message, 0);
    }
}
