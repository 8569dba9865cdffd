/*
 * Exposes the download library through static methods that forward to one shared IDownloadManager.
 * That delegate is a DownloadManagerImpl unless setDownloadManager swaps it. init must run before
 * url(...) so the delegate has a context and an HTTP client. url(...) returns a FileDownloader for
 * the caller to configure, and addToWait and executeNext drive the shared waiting queue. A
 * separate process-wide flag records whether HTTP logging is on.
 */
package com.zalnotix.base.download;

import android.content.Context;

import com.zalnotix.base.download.api.IDownloadManager;
import com.zalnotix.base.download.api.IFileDownloader;
import com.zalnotix.base.download.api.impl.DownloadManagerImpl;
import com.zalnotix.p2p.P2PParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadManager {

    /**
     * Atomic so set and get need no lock; it reads false until setOpenHttpLogger is called.
     */
    private static AtomicBoolean mIsOpenHttpLogger = new AtomicBoolean(false);

    private static IDownloadManager mDownloadManager = new DownloadManagerImpl();

    public static void init(Context context) {
        mDownloadManager.init(context);
    }

    public static void init(Context context, String hotpatchVersion) {
        mDownloadManager.init(context,hotpatchVersion);
    }

    public static
    FileDownloader url(String url) {
        return mDownloadManager.url(url, null, null);
    }

    public static
    FileDownloader url(String url, P2PParams params) {
        return mDownloadManager.url(url, params, null);
    }

    public static
    FileDownloader url(String url, String md5) {
        return mDownloadManager.url(url, null, md5);
    }

    public static
    FileDownloader url(String url, P2PParams params, String md5) {
        return mDownloadManager.url(url, params, md5);
    }

    public static void cancel(String url) {
        mDownloadManager.cancel(url);
    }

    public static void cancelAll() {
        mDownloadManager.cancelAll();
    }

    public static void setMaxRequests(int maxRequests) {
        mDownloadManager.setMaxDownloadTaskCount(maxRequests);
    }

    public static String getHotpatchVersion() {
        return mDownloadManager.getHotpatchVersion();
    }

    public static Context getContext() {
        return mDownloadManager.getContext();
    }

    public static boolean hasXkl() {
        return mDownloadManager.hasXkl();
    }

    /**
     * Synchronized on the DownloadManager class, so calls to addToWait and executeNext through
     * this facade run one at a time; calls made straight on the delegate do not take this lock.
     */
    public synchronized static void addToWait(IFileDownloader downloader) {
        mDownloadManager.addToWait(downloader);
    }

    public synchronized static void executeNext() {
        mDownloadManager.executeNext();
    }

    /**
     * Only the reference is replaced, so any queued work and init state stay with the old delegate
     * and the new one needs its own init.
     */
    public static void setDownloadManager(IDownloadManager downloadManager) {
        DownloadManager.mDownloadManager = downloadManager;
    }

    public static void setOpenHttpLogger(boolean isOpenHttpLogger) {
        DownloadManager.mIsOpenHttpLogger.set(isOpenHttpLogger);
    }

    public static boolean isOpenHttpLogger() {
        return DownloadManager.mIsOpenHttpLogger.get();
    }
}
