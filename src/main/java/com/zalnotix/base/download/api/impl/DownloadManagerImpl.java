/*
 * Tracks the downloads of the process with three structures: one FileDownloader per url in
 * mDownloaderMap, a waiting queue, and a running set capped by mMaxDownloadTaskCount, which
 * defaults to 3. url(...) reuses a mapped downloader when its P2P setting still fits, and
 * otherwise creates one on the shared OkHttpClient. addToWait puts a downloader at the tail or the
 * head of the queue. executeNext first drops finished tasks from the running set and the map, then
 * starts at most one waiting task on AppUtils.CACHE_THREAD_POOL.
 */
package com.zalnotix.base.download.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.MetaUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.api.IDownloadManager;
import com.zalnotix.base.download.api.IFileDownloader;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.http.request.utils.HttpHelper;
import com.zalnotix.base.http.request.utils.HttpsUtil;
import com.zalnotix.p2p.P2PManager;
import com.zalnotix.p2p.P2PParams;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadManagerImpl implements IDownloadManager {

    private static final String TAG = "FileDownloader";

    private static final int DEFAULT_MAX_DOQNLOAD_TASK_COUNT = 3;

    private Context sContext;

    private OkHttpClient sClient;

    private boolean sHasXkl;

    private String sHotpatchVersion;

    //最大下载任务数
    private int mMaxDownloadTaskCount = DEFAULT_MAX_DOQNLOAD_TASK_COUNT;

    /**
     * Keyed by the url after checkScheme. Entries are removed when a task is found finished, is
     * bumped by a prepend, or cancelAll runs.
     */
    private final Map<String, FileDownloader> mDownloaderMap = new ConcurrentHashMap<>();

    /**
     * Copy-on-write, so clearDownloadTaskIsOver can remove entries while iterating over the set.
     */
    private final Set<FileDownloader> mDownloadRunningSet = new CopyOnWriteArraySet<>();

    private final Queue<FileDownloader> mDownloadWaitingQueue = new ConcurrentLinkedQueue<>();

    @Override
    public void init(Context context) {
        init(context, "");
    }

    @Override
    public void init(Context context, String hotpatchVersion) {
        sContext = context.getApplicationContext();
        sHotpatchVersion = TextUtils.isEmpty(hotpatchVersion) ? sHotpatchVersion : hotpatchVersion;
        initRequestClient();
        initP2pDownload();
        sHasXkl = !TextUtils.isEmpty(
                MetaUtils.getString(sContext,
                        TranslationUtils.aesCipherStrWithoutUrlcode(false, "EPDttpuCW53Myk7ekCcGCw==", 48),
                        ""));
    }

    @Override
    public
    FileDownloader url(String url) {
        return url(url, null, null);
    }

    @Override
    public
    FileDownloader url(String url, P2PParams p2PParams) {
        return url(url, p2PParams, null);
    }

    @Override
    public
    FileDownloader url(String url, String md5) {
        return url(url, null, md5);
    }

    @Override
    public
    FileDownloader url(String url, P2PParams p2PParams, String md5) {
        url = DownloadUtils.checkScheme(url);
        return initDownloader(url, p2PParams, md5);
    }

    @Override
    public void cancel(String url) {
        if (!TextUtils.isEmpty(DownloadUtils.checkScheme(url))) {
            FileDownloader fileDownloader = this.mDownloaderMap.get(url);
            if (fileDownloader != null) {
                fileDownloader.cancel();
            }
        }
    }

    @Override
    public void cancelAll() {
        // Waiting tasks are cancelled first and running ones second; the map, set and queue are
        // emptied only after that.
        cancelDownloadTaskList(mDownloadWaitingQueue);
        cancelDownloadTaskList(mDownloadRunningSet);
        mDownloaderMap.clear();
        mDownloadRunningSet.clear();
        mDownloadWaitingQueue.clear();
    }

    @Override
    public void setMaxDownloadTaskCount(int maxDownloadTaskCount) {
        // Zero or negative values fall back to 3, so 0 gives 3 and 5 gives 5. Lowering the cap
        // does not stop running tasks; it only delays new starts.
        mMaxDownloadTaskCount = (maxDownloadTaskCount <= 0 ? DEFAULT_MAX_DOQNLOAD_TASK_COUNT : maxDownloadTaskCount);
    }

    @Override
    public void addToWait(IFileDownloader fileDownloader) {
        // A type-2 downloader, which is treated as P2P, goes to the head only when isP2pPrepend is
        // set; any other type uses isPrepend. A head insert is skipped if the task is already
        // running. A tail insert is skipped if the task is already waiting or running, so
        // duplicates are not queued.
        boolean isP2PType = fileDownloader.getType() == 2;
        boolean prepend = fileDownloader.isPrepend() && !isP2PType;
        boolean p2pPrepend = fileDownloader.isP2pPrepend() && isP2PType;

        if (p2pPrepend || prepend) {
            if (!mDownloadRunningSet.contains(fileDownloader.getFileDownloader())) {
                prependDownloader(fileDownloader.getFileDownloader(), getSecondPriorityFileDownloader());
            }
        } else if (!mDownloadWaitingQueue.contains(fileDownloader.getFileDownloader()) && !mDownloadRunningSet.contains(fileDownloader.getFileDownloader())) {
            mDownloadWaitingQueue.add(fileDownloader.getFileDownloader());
        }
        // Runs on every path, even when nothing was queued, so a free slot is filled right away.
        executeNext();
    }

    @Override
    public void executeNext() {
        clearDownloadTaskIsOver();
        startDownloadTaskFromWaitingQueue();
        L.d(TAG, "WaitingQueue：" + mDownloadWaitingQueue);
        L.d(TAG, "waiting size = " + mDownloadWaitingQueue.size() + ", running size = " + mDownloadRunningSet.size() + "/" + mMaxDownloadTaskCount);
    }

    @Override
    public String getHotpatchVersion() {
        return sHotpatchVersion;
    }

    @Override
    public Context getContext() {
        return sContext;
    }

    @Override
    public boolean hasXkl() {
        return sHasXkl;
    }

    private FileDownloader initDownloader(String url, P2PParams p2PParams, String md5) {
        // Example: a mapped type-2 downloader tagged "a" is kept for P2PParams with fileId "a",
        // but is replaced for fileId "b" or null. A mapped downloader of another type is kept only
        // when p2PParams is null. A replacement overwrites the map entry.
        FileDownloader downloader = resetFileDownloader(p2PParams, mDownloaderMap.get(url));
        if (downloader == null) {
            downloader = new FileDownloader(sContext, sClient);
            mDownloaderMap.put(url, downloader);
        }
        // Reused downloaders are reconfigured as well, so the latest P2P parameters and md5 always
        // apply.
        downloader.url(url).p2p(p2PParams).md5Check(md5);
        return downloader;
    }

    /**
     * Rebuilds the queue in this order: prepend, then the bumped task if there is one, then the
     * old waiting order. prepend is first removed from the queue so it appears only once.
     * Synchronized on this instance, which is a separate lock from the facade's class lock.
     */
    private synchronized void prependDownloader(FileDownloader prepend, FileDownloader second) {
        Queue<FileDownloader> fileDownloaderQueue = new ConcurrentLinkedQueue<>();
        if(mDownloadWaitingQueue.contains(prepend)){
            mDownloadWaitingQueue.remove(prepend);
        }
        fileDownloaderQueue.add(prepend.setStatus(0));
        if (second != null && !fileDownloaderQueue.contains(second)) {
            fileDownloaderQueue.add(second.setStatus(0));
            // Put back in the map because getSecondPriorityFileDownloader removed it.
            mDownloaderMap.put(second.getUrl(),second);
        }
        fileDownloaderQueue.addAll(mDownloadWaitingQueue);
        mDownloadWaitingQueue.clear();
        mDownloadWaitingQueue.addAll(fileDownloaderQueue);
        fileDownloaderQueue.clear();
    }

    private void initRequestClient() {
        // Built only once. If building fails, sClient stays null and a later init tries again.
        if (sClient != null) {
            return;
        }
        try {
            // Starts from the shared HttpHelper client and applies the HttpsUtil setup, then adds
            // a 15 s connect timeout, a 5 s read timeout, and retry on connection failure.
            OkHttpClient.Builder okHttpBuilder = HttpsUtil.getHttpsOkHttpClientBuilder(
                    HttpHelper.getInstance().getClient().newBuilder(), false
                    , true);
            sClient = okHttpBuilder
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    // 设置读取超时时长 当超过这个时长还未读取到数据则认定读超时
                    .readTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initP2pDownload() {
        // 是否是主进程
        boolean isMainProcess = TextUtils.equals(sContext.getPackageName(), ProcessUtils.myProcessName(sContext));
        // P2P sharing is turned on only in the main process, which is the process whose name
        // equals the package name.
        P2PManager.INSTANCE.isShare(isMainProcess);
        P2PManager.INSTANCE.init(sContext);
    }

    private FileDownloader getSecondPriorityFileDownloader() {
        FileDownloader secondFileDownloader = null;
        // Acts only when the running set is full. The first running task in set order is stopped
        // with cancelByPrepend and dropped from the set and the map, freeing a slot for the
        // prepended task. It is returned for re-queuing only if it is type 2; a task of any other
        // type stays cancelled.
        if (mDownloadRunningSet.size() >= mMaxDownloadTaskCount) {
            Iterator<FileDownloader> iterator = mDownloadRunningSet.iterator();
            if (iterator.hasNext()) {
                secondFileDownloader = iterator.next();
                mDownloadRunningSet.remove(secondFileDownloader);
                mDownloaderMap.remove(secondFileDownloader.getUrl());
                secondFileDownloader.cancelByPrepend();
                if (secondFileDownloader.getType() != 2) {
                    secondFileDownloader = null;
                }
            }
        }
        return secondFileDownloader;
    }

    private void clearDownloadTaskIsOver() {
        for (FileDownloader fileDownloader : mDownloadRunningSet) {
            L.d(TAG, fileDownloader.getUrl() + " is " + fileDownloader.getStatus());
            if (fileDownloader.isOver()) {
                mDownloadRunningSet.remove(fileDownloader);
                mDownloaderMap.remove(fileDownloader.getUrl());
                L.d(TAG, fileDownloader.getUrl() + " removed ");
            }
        }
    }

    private void startDownloadTaskFromWaitingQueue() {
        // At most one task starts per call, even when several slots are free.
        if (mDownloadRunningSet.size() < mMaxDownloadTaskCount) {
            FileDownloader fileDownloader = mDownloadWaitingQueue.poll();
            if (fileDownloader != null) {
                mDownloadRunningSet.add(fileDownloader);
                AppUtils.CACHE_THREAD_POOL.execute(fileDownloader);
                L.d(TAG, fileDownloader.getUrl() + " start ");
            }
        }
    }

    private void cancelDownloadTaskList(Collection<FileDownloader> downloaderList) {
        for (FileDownloader fileDownloader : downloaderList) {
            if (fileDownloader != null) {
                fileDownloader.cancel();
            }
        }
    }

    private FileDownloader resetFileDownloader(P2PParams p2PParams
            , FileDownloader cacheFileDownloader) {
        FileDownloader downloader = null;
        if (cacheFileDownloader != null) {
            if (cacheFileDownloader.getType() == 2) {
                if (p2PParams != null && TextUtils.equals(p2PParams.fileId, cacheFileDownloader.getTag())) {
                    downloader = cacheFileDownloader;
                }
            } else {
                if (p2PParams == null) {
                    downloader = cacheFileDownloader;
                }
            }
        }
        return downloader;
    }
}
