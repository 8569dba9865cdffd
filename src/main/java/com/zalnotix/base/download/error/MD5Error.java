/*
 * MD5-id download error for a mismatched file md5; status code is 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class MD5Error extends DownloadError {

    public MD5Error(String message) {
        super(DownloaderConst.DownloadError.MD5, message, 0);
    }
}
