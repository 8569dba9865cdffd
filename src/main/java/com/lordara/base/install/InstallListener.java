/*
 * Callbacks for download progress and failure, then install start, success or failure.
 */
package com.lordara.base.install;

public interface InstallListener {
    void onBeforeInstall();

    void onInstallSuccess();

    void onInstallFail();

    void onBeforeDownload();

    void onDownloadUpdate(int percentage);

    void onDownloadFail(String url, Exception e);
}
