/*
 * Install-wait screen that fetches download details for an app passed in the intent, hands the
 * result to the download presenter, and after install runs the optional ActionCommon through
 * ActionNavigator. loadIntent fires a DownloadReq and keeps its request id; the HTTP callbacks
 * react only to that id and start presenter.download with the fetched or original AppBean.
 * Completion comes in two ways: dismissProgress from the presenter, or onPackageInstalled from a
 * package-installed event. Both finish the activity.
 */
package com.lordara.video.search.player.ui;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.DownloadReq;
import com.lordara.video.search.data.DownloadResp;
import com.lordara.video.search.data.bean.ActionCommon;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 调起应用下载安装，安装成功后执行对应跳转
 */

public class CommInstallActivity extends StoryActivity {

    /**
     * Optional follow-up action; when null, completion only finishes the activity.
     */
    private ActionCommon actionCommon;
    /**
     * Id of the download-details request, used to ignore responses to other requests.
     */
    private String taskId;
    private AppBean appBean;

    @Override
    protected void loadIntent() {
        actionCommon = getIntent().getParcelableExtra("ActionCommon");
        appBean = getIntent().getParcelableExtra("AppBean");
        // With no AppBean extra nothing is requested, so no download starts on this screen.
        if (appBean == null) return;
        versionName = String.valueOf(appBean.version);
        appName = appBean.name;
        appIcon = appBean.icon;
        startDownload(appBean.packageName);
    }

    private void startDownload(String packageName) {
        // Runs after the parent's initData has created the presenter, so the callbacks below can
        // use it.
        taskId = new DownloadReq(packageName).execute(this, DownloadResp.class);
    }

    @Override
    protected void setupContent() {
        // Hides any leftover floating progress window when this screen opens.
        MainApplication.getWindowProgressView().dismiss();
    }

    /**
     * Called by the presenter after a silent install succeeds, or after a retried download fails
     * again.
     */
    @Override
    public void dismissProgress() {
        // 由activity跳转业务处理
        if (actionCommon != null) {
            AppLog.debug("CommInstallActivity", "installSuccess");
            ActionNavigator.jumpToAction(this, actionCommon, appBean);
        }
        MainApplication.getWindowProgressView().dismiss();
        finish();
    }

    @Override
    public void onHttpSuccess(String requestId, Object result) {
        // Uses the server's AppBean when the response carries one, so version and name reflect the
        // fetched data; otherwise the intent's AppBean is downloaded as it is.
        if (requestId.equals(taskId)) {
            DownloadResp response = (DownloadResp) result;
            if (response.app != null) {
                appBean = response.app;
                versionName = String.valueOf(appBean.version);
                appName = appBean.name;
            }
            AppLog.debug("CommInstallActivity", "onHttpSuccess appName=" + appName + "，version=" + versionName);
            presenter.download(appBean);
        }
    }

    @Override
    public void onHttpError(String requestId, int errCode, HttpError error) {
        // A failed details request still starts the download, using the AppBean from the intent.
        if (requestId.equals(taskId)) {
            AppLog.debug("CommInstallActivity", "onHttpError appName=" + appName + "，version=" + versionName);
            presenter.download(appBean);
        }
    }

    /**
     * Reached through the parent's package-installed subscriber; the action runs only for this
     * app's package, but the activity finishes for any installed package.
     */
    @Override
    protected void onPackageInstalled(String packageName) {
        // 安装成功前台
        if (actionCommon != null && appBean.packageName.equals(packageName)) {
            AppLog.debug("CommInstallActivity", "onPackageInstalled: " + packageName);
            ActionNavigator.jumpToAction(this, actionCommon, appBean);
        }
        finish();
    }
}
