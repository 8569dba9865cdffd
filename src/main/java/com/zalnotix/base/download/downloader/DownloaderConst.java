/*
 * Error ids for download failures, with one default message per id kept in matching order.
 */
package com.zalnotix.base.download.downloader;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloaderConst {

    /**
     * Error ids of the download errors; ERROR_ARRAY holds the default message of each id.
     */
    @IntDef({0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadError {
        // Each id equals the position of its message in ERROR_ARRAY, so MD5 is 10 and
        // ERROR_ARRAY[10] is the md5 message.
        int UNKNOWN = 0;
        int URL = 1;
        int CANCEL = 2;
        int PREPEND_CANCEL = 3;
        int P2P = 4;
        int HTTP = 5;
        int HTTP_HEAD = 6;
        int HTTP_IO = 7;
        int HTTP_STATUS_CODE = 8;
        int IO = 9;
        int MD5 = 10;
        int PACKAGE = 11;

        // A new id needs its message appended at the same index and its value added to the @IntDef
        // list, which is only checked at compile time.
        String[] ERROR_ARRAY = {
                "unknown error",
                "url is invalid",
                "download canceled",
                "download canceled by a prepended download",
                "p2p download fail",
                "http request fail",
                "http header is invalid",
                "writing data to file fail",
                "http status code is not 200/206",
                "file io error",
                "file md5 is not right",
                "file package name is not right"
        };
    }
}
