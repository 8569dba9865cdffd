/*
 * Coordinates one file download. Builder-style setters take effect only while the status is wait,
 * execute registers a listener and queues this object in DownloadManager, and download either
 * reports a file already on disk or starts the transfer. The transfer tries P2P first and, unless
 * only P2P is allowed, falls back to HTTP when P2P fails. Progress, results and errors are posted
 * as messages to a handler on the main looper. The onStart, onUpdate, onSuccess and onFail methods
 * pass results to every registered listener. The status field decides what download does and
 * whether setters apply.
 */
package com.zalnotix.base.download.api.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.api.IFileDownloader;
import com.zalnotix.base.download.api.impl.bean.DownloadWayBean;
import com.zalnotix.base.download.downloader.BaseDownloader;
import com.zalnotix.base.download.downloader.DownloadReporter;
import com.zalnotix.base.download.error.CancelError;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.error.P2pError;
import com.zalnotix.base.download.error.PrependCancelError;
import com.zalnotix.base.download.error.URLError;
import com.zalnotix.base.download.http_download_report.event.HttpFail;
import com.zalnotix.base.download.http_download_report.event.HttpStart;
import com.zalnotix.base.download.util.Creator;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.FileChecker;
import com.zalnotix.base.download.util.Inspector;
import com.zalnotix.p2p.P2PParams;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * file：Downloader
 */

public class FileDownloaderImpl extends BaseDownloader {

    private static final String TAG = "FileDownloader";

    private Context mContext;
    private OkHttpClient mOkhttpClient;

    private Handler mHandler;
    private FileDownloader mFileDownloader;

    private DownloadWayHttp mDownloadWayHttp;
    private DownloadWayP2P mDownloadWayP2P;

    private String url, md5, pkg, mSavePath, mSaveName, mSaveSuffix;
    /**
     * True once initSaveName() has settled mSaveName, so the suffix is not appended again.
     */
    private boolean mSaveNameInited;
    /**
     * Default used unless bufferSize is called with a positive value while waiting.
     */
    private int mBufferSize = 2048;
    private boolean mIsPrepend, mIsP2pPrepend, mIsOnlyP2p;
    private P2PParams mP2pParams;
    // 下载状态：0 等待，1 下载中，2 结束
    private volatile int status = 0;
    /**
     * Last reported progress, replayed when download is called again during status 1.
     */
    private int progress = 0;
    /**
     * Copy-on-write lets callbacks iterate the listeners while execute adds or clears them without
     * a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<DownloadListener> mListeners = new CopyOnWriteArrayList<>();


    public FileDownloaderImpl(Context context, OkHttpClient mOkhttpClient, FileDownloader fileDownloader) {
        this.mContext = context;
        this.mOkhttpClient = mOkhttpClient;
        mFileDownloader = fileDownloader;
        // Every sendMsg posts to this handler, which runs on the context's main looper.
        mHandler = new FileDownloaderHandler(context.getMainLooper(), fileDownloader);
    }

    @Override
    public void download() {
        // An invalid URL posts a failure through sendFailMsg and leaves status unchanged, so the
        // downloader stays configurable.
        if (!Inspector.url(url)) {
            //URL为空和不为URL等非法URL
            sendURLError();
            return;
        }
        //URL合法
        L.i(TAG, "downloader status checked.");

        switch (status) {
            case 0:
                //未下载过
                checkHasOldFile();
                break;
            case 1:
                //正在下载
                //此时重新回调下载信息和进度
                L.i(TAG, url + " is downloading... progress is " + progress);
                // A repeat call while downloading only re-posts the stored progress instead of
                // starting a second transfer.
                sendMsg(256, progress, 0, null);
                break;
            case 2:
                //下载结束
                L.i(TAG, url + " is download complete...");
                // Once over, download only logs and fires no callback; status values outside 0 to
                // 2 do nothing at all.
                break;
        }
    }

    @Override
    public IFileDownloader savePath(String path) {
        // Like every setter below, this keeps the old value unless status is 0, and returns this
        // for chaining.
        mSavePath = isStatusWait() ? path : mSavePath;
        return this;
    }

    @Override
    public IFileDownloader saveSuffix(String suffix) {
        mSaveSuffix = isStatusWait() ? suffix : mSaveSuffix;
        return this;
    }

    @Override
    public IFileDownloader setPrepend(boolean isPrepend) {
        mIsPrepend = isStatusWait() ? isPrepend : mIsPrepend;
        return this;
    }

    @Override
    public IFileDownloader setP2pPrepend(boolean isUdpFirst) {
        mIsP2pPrepend = isStatusWait() ? isUdpFirst : mIsP2pPrepend;
        return this;
    }

    @Override
    public IFileDownloader setOnlyP2p(boolean isOnly) {
        mIsOnlyP2p = isStatusWait() ? isOnly : mIsOnlyP2p;
        return this;
    }

    @Override
    public IFileDownloader p2p(P2PParams p2PParams) {
        mP2pParams = isStatusWait() ? p2PParams : mP2pParams;
        return this;
    }

    @Override
    public IFileDownloader url(String url) {
        this.url = isStatusWait() ? url : this.url;
        return this;
    }

    @Override
    public IFileDownloader bufferSize(int size) {
        mBufferSize = isStatusWait() && size > 0 ? size : mBufferSize;
        return this;
    }

    @Override
    public IFileDownloader saveName(String saveName) {
        // Clears the flag so that initSaveName appends the suffix once to the newly given name.
        mSaveNameInited = isStatusWait() ? false : mSaveNameInited;
        mSaveName = isStatusWait() ? saveName : mSaveName;
        return this;
    }

    @Override
    public IFileDownloader md5Check(String md5) {
        this.md5 = isStatusWait() ? md5 : this.md5;
        return this;
    }

    @Override
    public IFileDownloader pkgCheck(String pkg) {
        this.pkg = isStatusWait() ? pkg : this.pkg;
        return this;
    }

    @Override
    public void execute(DownloadListener listener) {
        execute(false, listener);
    }

    @Override
    public void execute(boolean clearListeners, DownloadListener listener) {
        if (clearListeners) {
            mListeners.clear();
        }
        // Null and duplicate listeners are skipped, but the downloader is still queued.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        L.i(TAG, "download listener list : " + mListeners.toString());
        //把自身放入等待下载的队列
        DownloadManager.addToWait(this);
    }

    /**
     * 开始下载
     * <p>开始下载时不需要EXIST、P2p成功等状态，只在最后结束时才会产生</p>
     */
    @Override
    public void startDownload(String requestUrl) {
        // Status becomes 1 before any message is posted, so a concurrent download call replays
        // progress rather than starting again.
        status = 1;
        onStartCallback(requestUrl);
        sendMsg(256, progress, 0, null);
        downloadWithP2P();
    }

    private void onStartCallback(String requestUrl) {
        sendMsg(261, requestUrl);
    }

    @Override
    public void onStart(String requestUrl) {
        for (DownloadListener listener : mListeners) {
            listener.onStart(mFileDownloader, requestUrl);
        }
    }

    @Override
    public void onUpdate(int progress) {
        this.progress = progress;
        for (DownloadListener listener : mListeners) {
            listener.onUpdate(mFileDownloader, progress);
        }
    }

    @Override
    public void onSuccess(File file, int type) {
        /**
         * 成功时补一个进度
         */
        onUpdate(100);

        // Set after the final 100 progress update has gone out to listeners.
        status = 2;
        String wayText = "";
        boolean isExist = false;
        // Type 0 is a file already on disk, 1 P2P, 2 HTTP and 3 UDP; only types 2 and 3 hand the
        // finished file to the P2P way for sharing.
        switch (type) {
            case 0:
                wayText = "EXIST";
                isExist = true;
                break;
            case 1:
                wayText = "P2P";
                break;
            case 2:
            case 3:
                wayText = type == 2 ? "HTTP" : "UDP";
                if (mDownloadWayP2P != null) {
                    mDownloadWayP2P.share(file.getAbsolutePath());
                }
                break;
        }
        L.i(TAG, "download success ：" + file.getAbsolutePath() + ", with " + wayText);
        // The queue advances before listeners are told of success.
        doWhenOver();
        for (DownloadListener listener : mListeners) {
            listener.onSuccess(mFileDownloader, file, isExist, type);
        }
    }

    @Override
    public void onFailPrepend(DownloadError error) {
        L.e(TAG, url + " fail because of \n" + error.getMessage());
        // When getType() returns 2, status goes back to wait and listeners are not told, so the
        // downloader can be configured and run again; otherwise it ends as over and listeners get
        // the failure flagged true, without advancing the queue.
        status = this.getType() == 2 ? 0 : 2;
        stopDownloader();
        if (status == 0) {
            //重置到WAIT状态
            return;
        }
        for (DownloadListener listener : mListeners) {
            listener.onFailure(mFileDownloader, url, error, true);
        }
    }

    @Override
    public void onFail(DownloadError error) {
        L.e(TAG, url + " fail because of \n" + error.getMessage());
        // Final failure: marks over, stops both ways, advances the queue, then notifies listeners
        // with the flag false.
        status = 2;
        stopDownloader();
        doWhenOver();
        for (DownloadListener listener : mListeners) {
            listener.onFailure(mFileDownloader, url, error, false);
        }
    }

    @Override
    public FileDownloader getFileDownloader() {
        return mFileDownloader;
    }

    @Override
    public void cancel() {
        // Cancellation is not applied here; it is posted as message 259 with a CancelError, the
        // same what-code used for failures.
        sendMsg(259, new CancelError());
    }

    @Override
    public void cancelByPrepend() {
        // Posted as message 260 with a PrependCancelError instead of acting directly.
        sendMsg(260, new PrependCancelError());
    }

    @Override
    public IFileDownloader setStatus(int status) {
        // Bypasses the wait-only gating and accepts any int; getStatus reports values other than
        // 0, 1 and 2 as unknown.
        this.status = status;
        return this;
    }

    @Override
    public boolean isDownloading() {
        return status == 1;
    }

    @Override
    public boolean isOver() {
        return status == 2;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getStatus() {
        switch (status) {
            case 1:
                return "downloading";
            case 2:
                return "over";
            case 0:
                return "wait";
            default:
                return "unknown";
        }
    }

    @Override
    public boolean isP2pPrepend() {
        return mIsP2pPrepend;
    }

    @Override
    public boolean isPrepend() {
        return mIsPrepend;
    }

    private void sendMsg(int what, Object obj) {
        sendMsg(what, 0, 0, obj);
    }

    private void sendMsg(int what, int arg1, int arg2, Object obj) {
        mHandler.obtainMessage(what, arg1, arg2, obj)
                .sendToTarget();
    }

    private boolean isStatusWait() {
        return status == 0;
    }

    private void doWhenOver() {
        DownloadManager.executeNext();
    }

    private void stopDownloader() {
        cancelDownloader();
        // Removing all callbacks and messages drops progress or results already posted but not yet
        // handled.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void cancelDownloader() {
        if (null != mDownloadWayP2P) {
            mDownloadWayP2P.cancel();
        }
        if (null != mDownloadWayHttp) {
            mDownloadWayHttp.cancel();
        }
    }

    private void sendFailMsg(BaseDownloader downloader, DownloadError error) {
        sendMsg(259, error);
        if (null != downloader) {
            // The HTTP failure report is sent only when a downloader is given; the failure message
            // is posted either way.
            DownloadReporter.getInstance().reportHttpDownload(new HttpFail(downloader, error));
        }
    }

    private void checkHasOldFile() {
        initSaveName();
        L.i(TAG, url + " try to find the file in download path ...");
        // The existing-file lookup uses the settled name plus the md5 and package checks; a hit
        // posts message 258 with the file, and a miss starts the download.
        File savedFile = FileChecker.fileExist(mContext, mSaveName, mSavePath, md5, pkg, false);
        if (savedFile != null && savedFile.exists()) {
            L.i(TAG, url + " don't need to download, the file has in download path ...");
            sendMsg(258, 0, 0, savedFile);
        } else {
            L.w(TAG, url + " not find the file in download path，need to download ...");
            startDownload(url);
        }
    }

    /**
     * With P2P params of positive size, the name is always derived from URL, params and suffix,
     * overriding any given name. With name "app" and suffix ".apk", the first call yields
     * "app.apk" and the flag stops a later call producing "app.apk.apk".
     */
    private void initSaveName() {
        if (mP2pParams != null && mP2pParams.size > 0) {
            //传递了P2P参数，由URL和P2P参数生成文件名
            mSaveName = Creator.name(url, mP2pParams, mSaveSuffix);
        } else if (TextUtils.isEmpty(mSaveName)) {
            //未提供文件名，利用URL生成文件名
            mSaveName = Creator.name(url, mP2pParams, mSaveSuffix);
        } else if (!TextUtils.isEmpty(mSaveSuffix) && !mSaveNameInited) {
            //提供了文件名和后缀
            mSaveName += mSaveSuffix;
        }
        mSaveNameInited = true;
    }

    private void sendURLError() {
        String message = " url is " + url + "\n";
        message += " url is invalid , can't request\n";
        message += " cause by null";
        sendFailMsg(this, new URLError(DownloadUtils.getErrMsg(message)));
    }

    private DownloadWayBean getDownloadWayBean() {
        // Builds a fresh bean each time from the current fields, so it must follow initSaveName to
        // carry the settled name.
        return new DownloadWayBean(mContext, url, mHandler, md5, pkg, mSaveName, mSavePath, this);
    }

    private void downloadWithP2P() {
        L.i(TAG, url + " ****** start download ******");
        mDownloadWayP2P = new DownloadWayP2P(getDownloadWayBean(), mP2pParams);
        mDownloadWayP2P.download(new SimpleDownloadWayListener() {
            @Override
            public void onUpdate(int progress) {
                sendMsg(256, progress, 0, null);
            }

            @Override
            public void onSuccess(String filePath) {
                // Type 1 marks the result as P2P when onSuccess is reached.
                mDownloadWayP2P.inspect(FileDownloaderImpl.this, new File(filePath), 1);
            }

            @Override
            public void onFailure(String reason) {
                p2pDownloadFail(reason);
            }
        });
    }

    private void p2pDownloadFail(String failReason) {
        // With only-P2P set, a P2P failure posts a P2pError as the final failure; otherwise the
        // download continues over HTTP.
        if (mIsOnlyP2p) {
            sendMsg(259, new P2pError(DownloadUtils.getErrMsg(failReason)));
        } else {
            L.w(TAG, mDownloadWayP2P.mDownloadWayBean.mUrl + " | p2p switch to http because " + failReason);
            downloadWithHttp();
        }
    }

    private void downloadWithHttp() {
        mDownloadWayHttp = new DownloadWayHttp(getDownloadWayBean(), this, mOkhttpClient, mBufferSize);
        mDownloadWayHttp.download(new SimpleDownloadWayListener() {
            @Override
            public void onStart() {
                // Records the start time and resets HTTP consumption. Tag and size come from the
                // P2P params only if their file id is legal, otherwise null and 0, and then the
                // HTTP start is reported.
                setStart(System.currentTimeMillis());
                setHttpConsumption(0);

                if (mDownloadWayP2P != null && DownloadUtils.isP2pFileIdLegal(mDownloadWayP2P.getP2PParams())) {
                    setTag(mDownloadWayP2P.getP2PParams().fileId);
                    setSize((int) mDownloadWayP2P.getP2PParams().size);
                } else {
                    setTag(null);
                    setSize(0);
                }
                DownloadReporter.getInstance().reportHttpDownload(new HttpStart(FileDownloaderImpl.this));
            }

            @Override
            public void onUpdate(int progress) {
                sendMsg(256, progress, 0, null);
            }

            @Override
            public void onSuccess(String filePath) {
                // Type 2 marks the result as HTTP, which onSuccess then shares through the P2P
                // way.
                mDownloadWayHttp.inspect(FileDownloaderImpl.this, new File(filePath), 2);
            }
        });
    }
}
