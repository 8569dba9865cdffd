/*
 * Downloads one URL over HTTP with OkHttp, resuming a partial local file when the server supports
 * byte ranges. download checks the network and the save folder, then sends an asynchronous HEAD
 * request. Its callback reads Accept-Ranges and Content-Length, picks a start offset, and either
 * reuses a complete verified file or deletes a stale one before issuing an asynchronous GET from
 * that offset. The GET callback streams the body into the save file, reporting percent progress
 * and success to the listener passed to download, and failures through sendFailMsg.
 * mHttpDownloadCall holds the latest call so cancel can abort whichever request is in flight,
 * while mTotalFileSize and mHttpRspCode are shared between the two callbacks.
 */
package com.zalnotix.base.download.api.impl;

import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.StorageUtils;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.api.impl.bean.DownloadWayBean;
import com.zalnotix.base.download.downloader.BaseDownloader;
import com.zalnotix.base.download.downloader.DownloadReporter;
import com.zalnotix.base.download.error.HttpError;
import com.zalnotix.base.download.error.HttpHeadError;
import com.zalnotix.base.download.error.HttpIOError;
import com.zalnotix.base.download.error.HttpStatusCodeError;
import com.zalnotix.base.download.error.IOError;
import com.zalnotix.base.download.http_download_report.event.HttpCancel;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.Inspector;
import com.zalnotix.base.http.request.utils.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One instance drives one download: download starts the HEAD, and the GET is chained from its
 * callback on an OkHttp thread.
 */
public class DownloadWayHttp extends BaseDownloadWay {
    /**
     * Fixed desktop browser User-Agent sent on both the HEAD and the GET request.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36";
    /**
     * Volatile because cancel can run on a different thread from the OkHttp callback thread that
     * replaces this call in downloadRequest.
     */
    private volatile Call mHttpDownloadCall = null;
    private SimpleDownloadWayListener mDownloadWayListener;
    private OkHttpClient mClient;
    /**
     * Zero until the HEAD answers, so the storage check in the first getSaveFile call uses 0; the
     * HEAD then sets it from Content-Length (-1 when unusable), and the GET may replace it with
     * the body length.
     */
    private long mTotalFileSize = 0;
    /**
     * Status of the last GET response; stays 0 until one arrives and is only used in error texts
     * and error codes.
     */
    private int mHttpRspCode;
    /**
     * Read in downloadRequest so that a cancel arriving while the HEAD callback runs still stops
     * the GET that follows it.
     */
    private volatile boolean mIsCancel;
    /**
     * Only a default; the constructor always overwrites it with bufferSize.
     */
    private int mBufferSize = 2048;// 默认缓冲区为2K

    public DownloadWayHttp(DownloadWayBean wayBean, FileDownloaderImpl downloader, OkHttpClient client, int bufferSize) {
        super(wayBean);
        mFileDownloaderImpl = downloader;
        this.mClient = client;
        this.mBufferSize = bufferSize;
        // Suffix added to the inherited log tag so this way's log lines can be told apart.
        TAG = TAG + "_DownloadWayHttp";
    }

    private FileDownloaderImpl mFileDownloaderImpl;

    @Override
    public void download(SimpleDownloadWayListener listener) {
        // The listener is stored before any check, so onStart is reported even when the network or
        // save-folder check fails right after.
        mDownloadWayListener = listener;
        if (listener != null) {
            listener.onStart();
        }
        L.i(TAG, mDownloadWayBean.mUrl + " download with http...");
        // isNetworkConnected and getSaveFile report their own failures, so returning here ends the
        // attempt without a second error.
        if (!isNetworkConnected(mFileDownloaderImpl)) {
            return;
        }

        File file = getSaveFile();
        if (file == null) {
            return;
        }
        // newBuilder derives a client that shares the original's connection pool and dispatcher
        // and only adds the logging interceptor.
        if (DownloadManager.isOpenHttpLogger()) {
            mHttpDownloadCall = mClient.newBuilder()
                    .addNetworkInterceptor(HttpHelper.getInstance().getHttpLogger())
                    .build().newCall(getCheckFileSizeRequest());
        } else {
            mHttpDownloadCall = mClient.newCall(getCheckFileSizeRequest());
        }
        try {
            // Exceptions thrown synchronously by enqueue are turned into an error with
            // SC_HTTP_REQUEST_FAIL; network failures arrive later in onFailure instead.
            mHttpDownloadCall.enqueue(new CheckFileSizeRequestCallback(file));
        } catch (Exception e) {
            sendHttpError(mFileDownloaderImpl, e, HttpStatusCode.SC_HTTP_REQUEST_FAIL);
        }
    }

    /**
     * An IllegalArgumentException whose text contains "header" becomes HttpHeadError; every other
     * exception becomes a plain HttpError, both with the given status.
     */
    private void sendHttpError(final BaseDownloader downloader, Exception e, int httpStatus) {

        String errMsg = e.toString();
        sendFailMsg(downloader, e instanceof IllegalArgumentException && errMsg.contains("header")
                ? new HttpHeadError(errMsg, httpStatus)
                : new HttpError(errMsg, httpStatus));
    }

    /**
     * HEAD with Range bytes=0- lets a server that supports ranges answer 206, which
     * selectDownloadWay treats as resumable, without transferring the body.
     */
    private Request getCheckFileSizeRequest() {
        return new Request.Builder()
                .url(appendFromAttr(mDownloadWayBean.mUrl))
                .addHeader("User-Agent", USER_AGENT)
                .addHeader("Range", "bytes=0-")
                .addHeader("Connection", "close")
                .head()
                .build();
    }

    @Override
    public void cancel() {
        // The flag is set before cancelling so a GET created after this point is also cancelled in
        // downloadRequest.
        mIsCancel = true;
        if (mHttpDownloadCall != null) {
            mHttpDownloadCall.cancel();
        }
    }

    /**
     * 检测网络是否可以连接
     */
    private boolean isNetworkConnected(BaseDownloader downloader) {
        if (NetworkUtils.isNetworkConnected(mDownloadWayBean.mContext)) {
            return true;
        }

        // The error carries mHttpRspCode, which is still 0 here unless an earlier GET response set
        // it.
        String errMsg = " url is " + mDownloadWayBean.mUrl + " \n"
                + " errMsg is network not connected , can't download!";
        errMsg = DownloadUtils.getErrMsg(errMsg);
        HttpError error = new HttpError(errMsg, mHttpRspCode);
        sendFailMsg(downloader, error);
        return false;
    }

    private String appendFromAttr(String url) {

        HttpUrl httpUrl = HttpUrl.parse(url);

        if (httpUrl != null) {
            url = httpUrl.newBuilder()
                    .addQueryParameter("from_base", String.valueOf(10105))
                    .toString();
        }

        return url;
    }

    /**
     * Close errors are ignored, and a null body ends up here as a swallowed NullPointerException.
     */
    private void closeResponseBody(ResponseBody responseBody) {
        try {
            responseBody.close();
        } catch (Exception e) {

        }
    }

    /**
     * True only when the file exists, passes Inspector.length against mTotalFileSize, and passes
     * Inspector.file with the bean's md5 and package; the file is then handed to inspect and the
     * caller skips the network download.
     */
    public boolean checkFileExit(File file, BaseDownloader baseDownloader) {
        if (FileUtils.isExist(file)) {
            if (Inspector.length(file, mTotalFileSize)) {
                if (Inspector.file(mDownloadWayBean.mContext, file, mDownloadWayBean.mMd5
                        , mDownloadWayBean.mPkg, true)) {
                    inspect(baseDownloader, file, 0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces mHttpDownloadCall with the GET so that cancel from now on aborts the body transfer
     * rather than the finished HEAD.
     */
    private void downloadRequest(BaseDownloader downloader
            , final long from) {
        if (DownloadManager.isOpenHttpLogger()) {
            mHttpDownloadCall = mClient.newBuilder()
                    .addNetworkInterceptor(HttpHelper.getInstance().getHttpLogger())
                    .build().newCall(getDownloadRequest(from));
        } else {
            mHttpDownloadCall = mClient.newCall(getDownloadRequest(from));
        }
        if (mIsCancel) {
            // OkHttp delivers a call that was cancelled before enqueue to onFailure with a
            // "Canceled" IOException, so the cancel is reported through DownloadCallback.
            mHttpDownloadCall.cancel();
        }
        try {
            mHttpDownloadCall.enqueue(new DownloadCallback(downloader, from));
        } catch (Exception e) {
            sendHttpError(downloader, e, HttpStatusCode.SC_HTTP_REQUEST_FAIL);
        }
    }

    /**
     * from is the byte offset to resume at, e.g. 5000 yields Range bytes=5000-; with 0 no Range
     * header is sent and the server should answer 200 with the whole file.
     */
    private Request getDownloadRequest(long from) {
        Request.Builder builder = new Request.Builder()
                .addHeader("User-Agent", USER_AGENT)
                .addHeader("Connection", "close")
                .url(appendFromAttr(mDownloadWayBean.mUrl));

        if (from > 0) {
            builder.header("Range", "bytes=" + from + "-");
        }
        // Without an explicit Accept-Encoding OkHttp asks for gzip and drops Content-Length on
        // decompressed bodies; identity keeps the written bytes and body.contentLength() matching
        // the file on the server.
        builder.addHeader("Accept-Encoding", "identity");
        return builder.build();
    }

    /**
     * Runs three checks in order (resolved path not empty, folder created, enough free space for
     * mTotalFileSize), sends an IOError for the first that fails and returns null, otherwise the
     * target file.
     */
    private File getSaveFile() {

        initSavePath();
        if (TextUtils.isEmpty(mDownloadWayBean.mSavePath)) {
            String errMsg = " url is " + mDownloadWayBean.mUrl + "\n"
                    + " initing default save path fail , sd and data can't use!\n"
                    + " http status code is " + mHttpRspCode + "\n"
                    + " cause by null";
            errMsg = DownloadUtils.getErrMsg(errMsg);
            IOError error = new IOError(errMsg, mHttpRspCode);
            sendFailMsg(mFileDownloaderImpl, error);
            return null;
        }

        FileUtils.createFolder(mDownloadWayBean.mSavePath);
        if (!FileUtils.isFolderExist(mDownloadWayBean.mSavePath)) {
            String errMsg = " url is " + mDownloadWayBean.mUrl + "\n"
                    + " creating save path fail , The save path is " + mDownloadWayBean.mSavePath + "\n"
                    + " http status code is " + mHttpRspCode + "\n"
                    + " cause by null";
            errMsg = DownloadUtils.getErrMsg(errMsg);
            IOError error = new IOError(errMsg, mHttpRspCode);
            sendFailMsg(mFileDownloaderImpl, error);
            return null;
        }

        // Called once from download with mTotalFileSize still 0 and again from the GET callback
        // with the real size, so the size-based check happens on the second call.
        if (!StorageUtils.hasEnoughStorage(mDownloadWayBean.mSavePath, mTotalFileSize)) {
            String errMsg = " url is " + mDownloadWayBean.mUrl + "\n"
                    + " storage not enough \n"
                    + " path is " + mDownloadWayBean.mSavePath + "\n"
                    + " totalFileSize is " + mTotalFileSize + "\n"
                    + " availableBytes is " + StorageUtils.getAvailableBytes(mDownloadWayBean.mSavePath) + "\n"
                    + " http status code is " + mHttpRspCode + "\n"
                    + " cause by null";
            errMsg = DownloadUtils.getErrMsg(errMsg);
            IOError error = new IOError(errMsg, mHttpRspCode);
            sendFailMsg(mFileDownloaderImpl, error);
            return null;
        }
        return new File(mDownloadWayBean.mSavePath, mDownloadWayBean.mSaveName);
    }

    private void initSavePath() {

        // The bean's current path is given to DownloadUtils.getDownloadPath and replaced by its
        // result; an empty result makes getSaveFile fail.
        mDownloadWayBean.mSavePath = DownloadUtils.getDownloadPath(
                mDownloadWayBean.mContext,
                mDownloadWayBean.mSavePath);
    }

    /**
     * Handles the HEAD answer; saveFile is the target file that getSaveFile returned in download.
     */
    private class CheckFileSizeRequestCallback implements Callback {

        private File saveFile;

        public CheckFileSizeRequestCallback(File saveFile) {
            this.saveFile = saveFile;
        }

        @Override
        public void onFailure(Call call, IOException e) {

            String errMsg = e.toString();
            // The status is derived from the exception text, since a transport failure has no
            // response code.
            int httpStatus = HttpStatusCode.getExceptionCode(errMsg);

            // A 416 answer leads to deleting the local file before the failure is reported.
            if (httpStatus == HttpStatusCode.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
                LogUtils.w(TAG, "The local file has error , will delete it ! ");
                if (saveFile != null) {
                    FileUtils.delete(saveFile.getAbsolutePath());
                }
            }

            errMsg = " url(head) is " + mDownloadWayBean.mUrl + "\n"
                    + " http request fail" + "\n"
                    + " http status code is " + httpStatus + "\n"
                    + " errMsg is " + e.toString() + "\n"
                    + " cause by " + (e.getCause() == null ? "null" : e.getCause().toString());

            errMsg = DownloadUtils.getErrMsg(errMsg);
            HttpError error = new HttpError(errMsg, httpStatus);
            sendFailMsg(mFileDownloaderImpl, error);
        }

        /**
         * Holds the Accept-Ranges result of this HEAD response for selectDownloadWay.
         */
        private boolean mHasAcceptRangesBytes;

        @Override
        public void onResponse(Call call, Response response) {

            // 文件长度
            mHasAcceptRangesBytes = getAcceptRanges(response);
            mTotalFileSize = getContentLength(response);
            // A HEAD body is empty; closing it releases the connection before the GET is sent.
            closeResponseBody(response.body());
            selectDownloadWay(response);
        }

        private void selectDownloadWay(Response response) {

            L.i(TAG, "onResponse length " + mTotalFileSize + " rspCode : " + response.code() + " mHasAcceptRangesBytes : " + mHasAcceptRangesBytes);
            int rspCode = response.code();
            // Resumable only with a known positive size and either a 206 or Accept-Ranges: bytes;
            // e.g. 200 with Accept-Ranges bytes and Content-Length 10000 gives true, while 200
            // without that header, or a size of -1, gives false.
            boolean canRange = (rspCode == HttpStatusCode.SC_PARTIAL_CONTENT || mHasAcceptRangesBytes) && mTotalFileSize > 0;
            long fileLength = 0;
            if (!canRange) {
                L.i(TAG, "Fail to get file length, download from the beginning!");
            } else if (checkFileExit(saveFile, mFileDownloaderImpl)) {
                L.d(TAG, "The file is exiting, u get file from local!");
                return;
            } else if (FileUtils.isExist(saveFile)) {
                fileLength = saveFile.length();
                if (fileLength >= mTotalFileSize) {
                    L.w(TAG, "The local file size >= The http total file size , will download from the beginning!");
                    fileLength = 0;
                }
                L.i(TAG, "The file contains partial content" + "[" + fileLength + "/" + mTotalFileSize + "]");
            } else {
                L.i(TAG, "The file is not created, download from the beginning!");
            }

            // Whenever the download starts at 0, an existing file is removed first so no old bytes
            // remain in front of or behind the new content.
            boolean deleteFile = (fileLength <= 0) && (saveFile != null) && FileUtils.isExist(saveFile);
            if (deleteFile) {
                String oldFilePath = saveFile.getAbsolutePath();
                FileUtils.delete(oldFilePath);
                L.w(TAG, "downloadFileFrom <= 0 and delete old file : " + oldFilePath);
            }
            downloadRequest(mFileDownloaderImpl, fileLength);
        }

        private boolean getAcceptRanges(Response rsp) {
            try {
                // Exact, case-sensitive match: a missing header or "none" gives false.
                return TextUtils.equals("bytes", rsp.header("Accept-Ranges"));
            } catch (NumberFormatException e) {
                L.w(TAG, "Fail to get Accept-Ranges from header , errMsg : " + e.toString());
                e.printStackTrace();
                return false;
            }
        }

        private long getContentLength(Response rsp) {
            final long UNKNOWN_LENGTH = -1;
            try {
                // Long.valueOf throws NumberFormatException on a missing (null) header as well as
                // on non-numeric text, so both give -1.
                return Long.valueOf(rsp.header("Content-Length"));
            } catch (NumberFormatException e) {
                L.w(TAG, "Fail to get Content-Length from header , errMsg : " + e.toString());
                e.printStackTrace();
                return UNKNOWN_LENGTH;
            }
        }
    }

    /**
     * Handles the GET; from is the offset that was requested, and the file is appended to only
     * when it is positive and the answer is 206.
     */
    private class DownloadCallback implements Callback {
        private BaseDownloader fileDownloader;
        private long from;

        public DownloadCallback(BaseDownloader fileDownloader, long from) {
            this.fileDownloader = fileDownloader;
            this.from = from;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            String errMsg = e.toString();
            int httpStatus = HttpStatusCode.getExceptionCode(errMsg);
            errMsg = " url(get) is " + mDownloadWayBean.mUrl + "\n"
                    + " http request fail" + "\n"
                    + " http status code is " + httpStatus + "\n"
                    + " errMsg is " + errMsg + "\n"
                    + " cause by " + (e.getCause() == null ? "null" : e.getCause().toString());

            errMsg = DownloadUtils.getErrMsg(errMsg);
            HttpError error = new HttpError(errMsg, httpStatus);
            sendFailMsg(fileDownloader, error);
        }

        @Override
        public void onResponse(Call call, Response response) {

            ResponseBody body = null;
            InputStream inputStream = null;
            OutputStream fileOutputStream = null;

            try {
                mHttpRspCode = response.code();
                body = response.body();
                // Only 200 and 206 are written; any other code is reported as HttpStatusCodeError,
                // and the body is closed again by finally.
                if (mHttpRspCode != HttpStatusCode.SC_OK && mHttpRspCode != HttpStatusCode.SC_PARTIAL_CONTENT) {
                    sendErrorCodeMsg();
                    closeResponseBody(body);
                    return;
                }
                // For a 206 this is the remaining byte count, not the full file size, and -1 when
                // the server sent no length.
                long len = body.contentLength();
                L.i(TAG, "onResponse " + body);
                L.i(TAG, "onResponse length " + len);
                // A 200 body is the whole file, so its length becomes the total; for a 206 the
                // HEAD total is kept unless it was unknown, e.g. HEAD 10000, from 4000 and a
                // 6000-byte 206 keep 10000.
                if (mHttpRspCode == HttpStatusCode.SC_OK || mTotalFileSize < 0) {
                    mTotalFileSize = len;
                }
                // Receives this response's length, which for a resume is only the remaining part.
                fileDownloader.setSize((int) len);
                if (mTotalFileSize < 0) {
                    // Thrown outside the inner try, so it reaches the outer catch and is reported
                    // as HttpError rather than HttpIOError.
                    throw new IOException("mTotalFileSize <= 0 , can't download file");
                }

                // Run again now that mTotalFileSize is known, so free space is checked against the
                // real size before writing.
                File file = getSaveFile();
                if (file == null) {
                    return; // getSaveFile执行错误，已经发送错误消息，这里直接返回，由finally关闭流和关闭响应体
                }

                // This is the size kept before writing. For a resume answered with 206 it equals
                // the requested offset. A 200 body replaces the file, so it is 0.
                boolean append = from > 0 && mHttpRspCode == HttpStatusCode.SC_PARTIAL_CONTENT;
                long fileLength = append ? file.length() : 0;
                L.i(TAG, "onResponse file length " + fileLength + "  " + mTotalFileSize);
                inputStream = body.byteStream();
                // true为追加方式写入文件
                fileOutputStream = new FileOutputStream(file, append);

                byte[] buf = new byte[mBufferSize];
                // Counts only the bytes of this response; the bytes already on disk are added
                // through fileLength when computing percent.
                int sum = 0;
                int read;
                int lastPercent = 0;
                L.i(TAG, mDownloadWayBean.mUrl + " write data to " + file.getAbsolutePath());
                try {
                    while ((read = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, read);
                        sum += read;
                        fileDownloader.setHttpConsumption(sum);
                        // E.g. fileLength 4000, sum 1000 and total 10000 give (5000 / 10000) * 100
                        // = 50; the listener is called only when this whole percent changes.
                        int percent = (int) (((float) (sum + fileLength) / mTotalFileSize) * 100);
                        if (percent != lastPercent) {
                            // 更新进度时的回调
                            if (mDownloadWayListener != null) {
                                mDownloadWayListener.onUpdate(percent);
                            }
                            lastPercent = percent;
                        }
                    }
                    // Success is reported as soon as read returns -1, on the OkHttp callback
                    // thread.
                    L.i(TAG, "onResponse final size " + file.length());
                    // 下载完成时的回调
                    if (mDownloadWayListener != null) {
                        mDownloadWayListener.onSuccess(file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    String errMsg = " url is " + mDownloadWayBean.mUrl + "\n"
                            + " writing data to file fail " + "\n"
                            + " errMsg is " + e.toString() + "\n"
                            + " cause by " + (e.getCause() == null ? null : e.getCause().toString()) + "\n"
                            + " http status code is " + mHttpRspCode;
                    errMsg = DownloadUtils.getErrMsg(errMsg);
                    HttpIOError error = new HttpIOError(errMsg, mHttpRspCode);
                    sendFailMsg(fileDownloader, error);
                }
            } catch (Exception e) {
                String errMsg = " url is " + mDownloadWayBean.mUrl + "\n"
                        + " downloading fail  " + "\n"
                        + " errMsg is " + e.toString() + "\n"
                        + " cause by " + (e.getCause() == null ? null : e.getCause().toString()) + "\n"
                        + " http status code is " + mHttpRspCode;
                errMsg = DownloadUtils.getErrMsg(errMsg);
                HttpError error = new HttpError(errMsg, mHttpRspCode);
                sendFailMsg(fileDownloader, error);

            } finally {
                // Also runs on the early returns after a bad status or a failed getSaveFile, so
                // the body is closed on every path.
                releaseIO(inputStream, fileOutputStream, body);
            }
        }

        /**
         * Reports the rejected GET status together with its description from HttpStatusCode.
         */
        private void sendErrorCodeMsg() {

            String errMsg = " url(get) is " + mDownloadWayBean.mUrl + "\n"
                    + " http status code is not 200/206 , so will not download file" + "\n"
                    + " http status code is " + mHttpRspCode + "\n"
                    + " code dec is " + HttpStatusCode.getHttpStatusMsg(mHttpRspCode);

            errMsg = DownloadUtils.getErrMsg(errMsg);
            HttpStatusCodeError error = new HttpStatusCodeError(errMsg, mHttpRspCode);
            sendFailMsg(fileDownloader, error);
        }

        /**
         * Each close is separate so one failure cannot skip the others; streams still null on
         * early returns raise exceptions that are swallowed.
         */
        private void releaseIO(InputStream inputStream, OutputStream fileOutputStream, ResponseBody body) {

            try {
                inputStream.close();
            } catch (Exception e) {

            }
            try {
                fileOutputStream.close();
            } catch (Exception e) {

            }

            closeResponseBody(body);
        }

        private void sendCancelMsg() {

            // Reports a cancel event for this downloader through the shared DownloadReporter.
            DownloadReporter.getInstance().reportHttpDownload(new HttpCancel(fileDownloader));
        }
    }
}
