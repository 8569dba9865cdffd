/*
 * Downloads an APK, launches the system installer on the IO thread, then waits a size-based time
 * and checks whether the target package's version code went up. The public install methods reject
 * a URL already held in the static URLS list; the URL is removed once the download succeeds or
 * fails. On success the private install(File...) writes the static waitTime, starts the install
 * and queues an InstallTask on the cached pool. The task sleeps for waitTime, compares version
 * codes and posts onInstallSuccess or onInstallFail through its Handler. setInstall decides
 * whether a finished download is installed at all.
 */
package com.lordara.base.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.PackageUtils;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.p2p.P2PParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class InstallManager {
    private static final String TAG = "InstallManager";
    /**
     * Pool that runs InstallTask, which blocks its thread for the whole waitTime.
     */
    private static final ExecutorService EXECUTOR_SERVICE = BaseApplicationLike.getCacheThreadPool();
    /**
     * When false, a finished download still fires onBeforeInstall, but no install is started and
     * no InstallTask runs.
     */
    private static boolean isInstall = true;
    /**
     * Overwritten by each install(File...) through getWaitTime and read by InstallTask only when
     * it runs, so every pending task sees the most recently written value.
     */
    private static int waitTime = 60000;// 等待安装结果的时间，单位（ms）
    /**
     * URLs whose download is in progress. An entry is added before execute and removed in
     * onSuccess or onFailure, so the same URL can be requested again after it finishes.
     */
    private static final List<String> URLS = new ArrayList<>();

    private InstallManager() {
    }

    /**
     * 下载并安装apk
     */
    public static void install(String url, String packageName, final InstallListener listener) {
        // Same as the four-argument form with no P2PParams.
        install(url, null, packageName, listener);
    }

    /**
     * 下载并安装apk
     */
    public static void install(final String url, P2PParams param, final String packageName, final InstallListener listener) {
        // A duplicate request returns without calling any listener method.
        if (URLS.contains(url)) {
            L.d(TAG, url + "已存在且正在执行");
            return;
        }

        // Added before the download starts so that a second call made during the download is
        // rejected.
        URLS.add(url);

        FileDownloader downloader = DownloadManager.url(url, param);

        // Runs on the caller's thread, before execute.
        listener.onBeforeDownload();
        downloader.execute(new DownloadListener() {
            @Override
            public void onStart(FileDownloader downloader, String url) {

            }

            @Override
            public void onUpdate(FileDownloader downloader, int percentage) {
                listener.onDownloadUpdate(percentage);
            }

            @Override
            public void onSuccess(FileDownloader downloader, File file, boolean fromCache, int percentage) {
                // Fires even when isInstall is false.
                listener.onBeforeInstall();
                if (isInstall) {
                    install(file, packageName, listener);
                }
                // install(File...) only schedules work, so the URL is freed before the install
                // outcome is known.
                URLS.remove(url);
            }

            @Override
            public void onFailure(FileDownloader downloader, String url, DownloadError error, boolean continued) {
                // The DownloadError is passed as the Exception argument.
                listener.onDownloadFail(url, error);
                URLS.remove(url);
            }
        });
    }

    /**
     * 是否安装
     */
    public static void setInstall(boolean install) {
        isInstall = install;
    }

    private static void install(File file, final String packageName, InstallListener listener) {
        // Integer division truncates to whole megabytes, e.g. 49.9 MB gives 49, which getWaitTime
        // maps to 75000 ms.
        long sizeM = FileUtils.getFileSize(file.getAbsolutePath()) / (1024 * 1024);
        waitTime = getWaitTime(sizeM);
        L.d(TAG, "waitTime=" + waitTime);
        // Starts the installer before queuing the task that samples the old version code.
        installAppInIOThread(file.getAbsolutePath());// 安装apk
        // Built on the thread that delivered onSuccess, so its Handler uses that thread's Looper.
        Runnable installTask = new InstallTask(file, packageName, listener);

        EXECUTOR_SERVICE.execute(installTask);
    }

    /**
     * With a null context, installAppInIOThread(Context, String) uses
     * BaseApplicationLike.getContext().
     */
    public static void installAppInIOThread(String path) {
        installAppInIOThread(null, path);
    }

    public static void installAppInIOThread(final Context context, final String path) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                PackageUtils.install(context == null ? BaseApplicationLike.getContext() : context, path);
            }
        });
    }

    /**
     * Maps size in MB to a wait: under 20 gives 60000 ms, under 50 gives 75000, under 100 gives
     * 90000, otherwise 120000. For example, 30 MB gives 60000 * 1.25 = 75000.
     */
    private static int getWaitTime(long sizeM) {
        int totalTime;
        if (sizeM < 20) {
            totalTime = 1000 * 60;
        } else if (sizeM < 50) {
            totalTime = (int) (1000 * 60 * 1.25);
        } else if (sizeM < 100) {
            totalTime = (int) (1000 * 60 * 1.5);
        } else {
            totalTime = 1000 * 60 * 2;
        }
        return totalTime;
    }

    /**
     * Decides the install result by reading the package's version code before and after a sleep of
     * waitTime.
     */
    private static class InstallTask implements Runnable {
        File file;
        String packageName;
        Handler handler;
        InstallListener installListener;

        InstallTask(final File file, String packageName, InstallListener installListener) {
            this.file = file;
            this.packageName = packageName;
            this.installListener = installListener;

            // Callbacks run on the constructing thread's Looper, or on the main Looper when that
            // thread has none.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            this.handler = new Handler(looper);
        }

        @Override
        public void run() {
            int oldVersion = PackageUtils.getVersionCode(BaseApplicationLike.getContext(), packageName);// 0 when not installed
            L.d(TAG, oldVersion > 0 ? "已经安装过了" : "没有安装过");
            // Blocks this pool thread and reads the static waitTime at this moment.
            SystemClock.sleep(waitTime);
            // Counts as success only when the version code strictly increased; for example 0
            // before (not installed) and 5 after succeeds, but reinstalling the same version code
            // fails.
            if (PackageUtils.getVersionCode(BaseApplicationLike.getContext(), packageName) > oldVersion) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installListener.onInstallSuccess();
                    }
                });
                // The APK is deleted only on success, after the callback has been posted.
                FileUtils.deleteFile(file.getAbsolutePath());
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installListener.onInstallFail();
                    }
                });
                // On failure the file is kept, and its absolute path is recorded with the current
                // time in milliseconds in the "installFail" store.
                BaseApplicationLike.getSpMangager().add(BaseApplicationLike.getContext(), "installFail", false).putLongApply(file.getAbsolutePath(), System.currentTimeMillis());
            }
        }
    }
}
