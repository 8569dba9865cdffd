/*
 * Forwards configuration, lifecycle and task calls to P2PServiceHolder.INSTANCE and keeps no state
 * of its own, so every result comes from the holder. All methods except runOnCacheThreadPool are
 * synchronized on the single enum constant, which serializes calls made through this facade.
 * Setters return this so configuration can be chained, for example
 * INSTANCE.isCopyLib(true).setDebug(false).init(context). runOnCacheThreadPool stands apart and
 * only hands work to the shared IO pool from AppUtils.
 */
package com.zalnotix.p2p;

import android.content.Context;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.LogUtils;
import com.zalnotix.p2p.holder.P2PServiceHolder;

import java.util.List;

/**
 * The single enum constant gives one process-wide instance, and its monitor guards every
 * synchronized method below.
 */
public enum P2PManager {
    INSTANCE;

    /**
     * Wraps the caller's runnable so the pool thread first lowers its priority and logs both the
     * runnable and the thread. A null runnable is not rejected here; it fails with a
     * NullPointerException on the pool thread at toString.
     */
    public void runOnCacheThreadPool(final Runnable runnable) {//在线程池中执行
        AppUtils.IO_THREAD_POOL.execute(new Runnable() {
            @Override
            public void run() {
                // Process.setThreadPriority changes the calling pool thread itself, so the
                // background priority stays on that thread for later work it picks up.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                LogUtils.d("P2PManager_runOnCacheThreadPool", "ThreadRunnable = " + runnable.toString());
                LogUtils.d("P2PManager_runOnCacheThreadPool", "Thread = " + Thread.currentThread().toString());
                runnable.run();
            }
        });
    }

    public synchronized P2PManager isCopyLib(boolean isCopyLib) {
        P2PServiceHolder.INSTANCE.isCopyLib(isCopyLib);
        return this;
    }

    public synchronized P2PManager init(Context context) {
        P2PServiceHolder.INSTANCE.init(context);
        return this;
    }

    public synchronized P2PManager setDebug(boolean isDebug) {
        P2PServiceHolder.INSTANCE.setDebug(isDebug);
        return this;
    }

    public synchronized boolean isInit() {
        return P2PServiceHolder.INSTANCE.isInit();
    }

    /**
     * 资源回收
     */
    public synchronized void recycle() {
        // Same effect as unbindService below, since both reach the holder's unbindService.
        P2PServiceHolder.INSTANCE.unbindService();
    }

    /**
     * 取消任务
     */
    public synchronized boolean cancel(P2PTask task) {
        return P2PServiceHolder.INSTANCE.cancel(task);
    }

    /**
     * 停止所有任务
     */
    public synchronized void cancelAll() {
        P2PServiceHolder.INSTANCE.cancelAll();
    }

    /**
     * 执行下载任务
     */
    public synchronized boolean executeTask(P2PTask task, IP2PListener listener) {
        return P2PServiceHolder.INSTANCE.execute(task, listener);
    }


    /**
     * Unlike executeTask, this returns the manager rather than an outcome, so it can be chained
     * after the setters.
     */
    public synchronized P2PManager executeShare(P2PTask task) {
        P2PServiceHolder.INSTANCE.share(task);
        return this;
    }


    public synchronized P2PManager setHasTasksListener(IHasTasksListener mListener) {
        P2PServiceHolder.INSTANCE.setHasTasksListener(mListener);
        return this;
    }

    public synchronized List<String> getTasksFileId() {
        return P2PServiceHolder.INSTANCE.getTasksFileId();
    }

    public synchronized void unbindService() {
        P2PServiceHolder.INSTANCE.unbindService();
    }


    public synchronized int getVersion() {
        return P2PServiceHolder.INSTANCE.getVersion();
    }

    public synchronized boolean isBind() {
        return P2PServiceHolder.INSTANCE.isBind();
    }

    public synchronized boolean checkParams(P2PParams params) {
        return P2PServiceHolder.INSTANCE.checkParams(params);
    }

    public synchronized P2PManager setIsBindService(boolean isBindService) {
        P2PServiceHolder.INSTANCE.setIsBindService(isBindService);
        return this;
    }

    public synchronized P2PManager setIsDeleteFailFile(boolean isDeleteFailFile) {
        P2PServiceHolder.INSTANCE.setIsDeleteFailFile(isDeleteFailFile);
        return this;
    }

    public synchronized P2PManager setUDPPostfixHost(String host) {
        P2PServiceHolder.INSTANCE.setUDPPostfixHost(host);
        return this;
    }

    public synchronized P2PManager setUDPTracker(boolean isUDPTracker) {
        P2PServiceHolder.INSTANCE.setUDPTracker(isUDPTracker);
        return this;
    }

    public synchronized P2PManager isShare(boolean isShare) {
        P2PServiceHolder.INSTANCE.isShare(isShare);
        return this;
    }
}
