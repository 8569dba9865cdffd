/*
 * PACKAGE-id download error for a wrong package name; status code 0.
 */
package com.zalnotix.base.download.error;

import com.zalnotix.base.download.downloader.DownloaderConst;

public class PackageError extends DownloadError {

    public PackageError(String message) {
        super(DownloaderConst.DownloadError.PACKAGE, message, 0);
    }
}
