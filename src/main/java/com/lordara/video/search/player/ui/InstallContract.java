/*
 * Splits the install screen into a view and a presenter: the view shows progress, errors and
 * installer launches, and the presenter runs the download.
 */
package com.lordara.video.search.player.ui;

import com.lordara.video.search.base.presenter.Lifecycle;
import com.lordara.video.search.base.presenter.ResultCallback;
import com.lordara.video.search.data.bean.AppBean;

import java.io.File;

interface InstallContract {
    /**
     * The view also gets its presenter through the ResultCallback onResult call, which the
     * presenter makes from its constructor.
     */
    interface InstallViewApi extends ResultCallback<InstallPresenterApi> {
        void updateProgress(int progress);

        void showInstalling();

        void showDownloadError(AppBean app, boolean canceled);

        void onDownloaded(File file);

        void launchInstaller(File file);

        void dismissProgress();

    }

    /**
     * The presenter adds only download to the Lifecycle calls.
     */
    interface InstallPresenterApi extends Lifecycle {
        void download(AppBean app);
    }
}
