/*
 * Base of the download error types; each subclass fixes the id, and the message falls back to a
 * default.
 */
package com.zalnotix.base.download.error;

import android.text.TextUtils;

import com.zalnotix.base.download.downloader.DownloaderConst;
import com.zalnotix.base.download.util.DownloadUtils;

/**
 * 下载错误：id 为错误种类(DownloaderConst.DownloadError)，httpStatusCode 为 HTTP 状态码或错误码
 */
public class DownloadError extends Exception {

    private final int mId;
    private final int mHttpStatusCode;

    public DownloadError(@DownloaderConst.DownloadError int id, String message, int httpStatusCode) {
        // A null or empty message is replaced by the DownloadUtils text for the id, so the id
        // decides getMessage when no message is given.
        super(TextUtils.isEmpty(message) ? DownloadUtils.getDownloadErrorMsg(id) : message);
        mId = id;
        mHttpStatusCode = httpStatusCode;
    }

    public int getId() {
        return mId;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, for example MD5Error{id=10, httpStatusCode=0, message=...}.
        return getClass().getSimpleName() + "{id=" + mId + ", httpStatusCode=" + mHttpStatusCode + ", message=" + getMessage() + "}";
    }
}
