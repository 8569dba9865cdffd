/*
 * Downloads an app's APK, reports progress to a view and the floating progress window, then
 * installs it silently or by handing the file to the view. download registers the URL with
 * MainApplication and starts a DownloadManager task with this object as listener; onSuccess and
 * onFailure clear that registration. After one automatic retry, a second failure acts as if the
 * package were installed, posting PackageInstalledEvent and closing the view. The retry counter
 * and current app are shared between download and the callbacks.
 */
package com.lordara.video.search.player.ui;

import com.lordara.base.utils.PackageUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.data.event.PackageInstalledEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.InstallUtils;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.report.DplusEvents;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.CancelError;
import com.zalnotix.base.download.error.DownloadError;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class InstallPresenter implements InstallContract.InstallPresenterApi, DownloadListener {

    private InstallContract.InstallViewApi view;
    private AppBean app;
    /**
     * True when the helper service package is installed with version code at least 20400; chosen
     * once, at construction.
     */
    private boolean commServiceAvailable = false;
    /**
     * Takes only 0 (no retry yet) or 2 (retry in progress); reset to 0 on success or after the
     * retry fails.
     */
    private int retryCount = 0;

    /**
     * Hands itself to the view at once, so the view's presenter field is set before any download
     * call.
     */
    InstallPresenter(InstallContract.InstallViewApi view) {
        this.view = view;
        view.onResult(this);

        // 检查 com.lordara.more.service 是否可用
        commServiceAvailable =
                PackageUtils.getVersionCode(MainApplication.getContext(), "com.lordara.more.service") >= 20400;
    }

    @Override
    public void download(AppBean app) {
        this.app = app;

        // Starting a new URL cancels all other downloads; asking again for a URL already in
        // progress leaves those downloads running.
        if (!MainApplication.isDownloading(app.url)) {
            DownloadManager.cancelAll();
        }
        MainApplication.addDownAppUrl(app.url);

        // The package name is passed to the download's package check; progress and outcome arrive
        // in the listener methods below.
        DownloadManager.url(app.url)
                .pkgCheck(app.packageName)
                .execute(this);
    }

    @Override
    public void onUpdate(FileDownloader downloader, int progress) {
        MainApplication.getWindowProgressView().setProgress(progress);
        AppLog.debug("InstallPresenter", "onUpdate = " + progress);
        view.updateProgress(progress);
    }

    /**
     * Cases by state: retryCount 0 with a non-cancel error retries once; retryCount 2 with any
     * error, cancel included, gives up and posts the installed event; the last branch runs only
     * with retryCount 0 and a CancelError, so userCancel is true there.
     */
    @Override
    public void onFailure(FileDownloader downloader, String url, DownloadError error, boolean recoverable) {
        MainApplication.removeDownAppUrl(app.url);
        String errorMsg = "Exception = " + error.toString();
        DplusEvents.reportAppDownloadFail(url, app.version, app.name, errorMsg);
        // 下载失败时自动重试一次
        if (retryCount == 0 && !(error instanceof CancelError)) {
            // Set before calling download again, so a failure of the retry takes the give-up
            // branch.
            retryCount = 2;
            AppLog.debug("InstallPresenter", "下载失败，自动重试一次...");
            download(app);
        } else if (retryCount == 2) {
            // 再次失败就不重试了
            retryCount = 0;
            AppLog.debug("InstallPresenter", "重试失败，直接跳转...");
            EventBus.getDefault().post(new PackageInstalledEvent(app.packageName));
            view.dismissProgress();
        } else {
            boolean userCancel = error instanceof CancelError;
            view.showDownloadError(app, userCancel);
        }
    }

    @Override
    public void onSuccess(FileDownloader downloader, File response, boolean isFresh, int responseCode) {
        AppLog.debug("InstallPresenter", "FileDownloader:" + response.getAbsolutePath());
        // The stored file path is keyed by the package name written twice, for example "a.b" gives
        // "a.ba.b", which keeps it apart from the version entry keyed by the plain package name in
        // install.
        String key = app.packageName + app.packageName;
        SharedPrefs.getInstance().putString(key, response.getAbsolutePath());

        MainApplication.removeDownAppUrl(app.url);
        MainApplication.getWindowProgressView().showProgressText("正在安装");

        // A success clears retry state, so the next download of any app gets its own retry.
        retryCount = 0;
        install(response);
    }

    @Override
    public void onStart(FileDownloader downloader, String url) {

    }

    /**
     * Lifecycle hooks are no-ops; the download keeps running after the view stops.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    /**
     * Records a version id for the package before installing, whichever install path is taken.
     */
    private void install(File file) {
        String versionId = SystemInfo.buildUniqueId(String.valueOf(app.version), app.name);
        SharedPrefs.getInstance().putString(app.packageName, versionId);
        // Silent install needs the helper service; otherwise the view opens the system installer
        // through onDownloaded.
        if (commServiceAvailable) {
            view.showInstalling();
            installSilently(file);
        } else {
            view.onDownloaded(file);
        }
    }

    private void installSilently(final File file) {
        InstallUtils.INSTANCE.addInstallTask(file.getAbsolutePath(), app.packageName, app.version,
                new InstallUtils.InstallCallback() {
                    @Override
                    public void onInstallFinished(String pkgName, boolean success, int result) {
                        AppLog.debug("InstallPresenter", "result: " + success + "  code: " + result);
                        // A failed silent install falls back to the interactive installer and
                        // reports the failure.
                        if (success) {
                            view.dismissProgress();
                        } else {
                            view.launchInstaller(file);
                            DplusEvents.reportAppInstallFail(false, Integer.toString(app.version), app.name);
                        }
                    }
                });
    }

}
