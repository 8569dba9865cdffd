/*
 * Listens to a silent background download and, once the package is ready, decides how to hand it
 * to the user. Start, progress, stop and failure are only logged. onSucceed compares the installed
 * version code with the thresholds in the AppVInfo from the constructor or setAppVInfo and picks
 * one path: an urgent install off mobile, a dialog that can't be cancelled, a cancelable dialog,
 * or nothing. Dialogs are built on the UI thread only if the weakly held activity is alive and not
 * finishing; installs run through runOnIOThread.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;
import android.content.Context;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.install.InstallManager;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.VListener;
import com.lordara.base.version.widget.VDialog;
import com.lordara.base.version.widget.mobile.VDialogMobile;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 预升级下载监听器：后台静默下载升级包，且无进度显示提示，只关注下载成功，失败的结果。
 * 1、紧急升级（非mobile平台），静默安装
 * 2、当前版本小于等于最低强制升级版本，弹出不可取消
 * 3、当前版本小于等于最低升级版本，弹出可取消
 */
public class PreVListener implements VListener {
    protected String TAG = "VManager_PreVListener";

    protected AppVInfo mInfo;
    protected WeakReference<Activity> mActivity;
    /**
     * The application context is used for the package name and version code, so logging and
     * version checks don't depend on the activity.
     */
    protected Context mApplicationContext;

    public PreVListener(Activity activity) {
        this(activity, null);
    }

    public PreVListener(Activity activity, AppVInfo info) {
        mActivity = new WeakReference<>(activity);
        // mInfo stays null until setAppVInfo is called when the one-argument constructor is used,
        // and handleDownloadSucceed reads its fields, so it must be set before a download
        // succeeds.
        mInfo = info;
        mApplicationContext = BaseApplication.getContext();
    }

    /**
     * 自定义预升级下载监听器中，可调用改该方法设置升级信息
     */
    public void setAppVInfo(AppVInfo appVInfo) {
        this.mInfo = appVInfo;
    }

    @Override
    public void onStart() {
        L.d(TAG, "start to download " + getLogApkPkgName());
    }

    @Override
    public void onProgress(int percent) {
        L.d(TAG, getLogApkPkgName() + " download progress = " + percent);
    }

    @Override
    public void onStop() {
        L.d(TAG, "stop listening to download " + getLogApkPkgName());
    }

    @Override
    public void onFailed(String failMsg) {
        L.d(TAG, "fail to download " + getLogApkPkgName() + " reason is " + failMsg);
    }

    protected String getLogApkPkgName() {
        return mApplicationContext.getPackageName() + "'s update-apk";
    }

    @Override
    public void onSucceed(final String filePath) {
        handleDownloadSucceed(filePath);
    }

    private void handleDownloadSucceed(final String filePath) {
        L.d(TAG, "succeed listening to download " + getLogApkPkgName() + " , the files is " + filePath);
        int versionCode = PackageUtils.getVersionCode(mApplicationContext);
        boolean isMobile = BaseApplication.getApplicationHelper().isMobilePlatform();
        // This message is logged only when none of the three branches matches.
        String upType = "升级服务接口返回的配置参数有误，无匹配的下载升级文件成功后的操作";
        //紧急升级业务逻辑
        if (mInfo.urgentVersion && !isMobile) {
            upType = "紧急升级";
            handleUrgentUpdate(filePath);
        }
        //强制升级弹框业务逻辑
        else if (versionCode <= mInfo.minForceUpdateVersion) {
            upType = "强制升级";
            handleForceUpdate(filePath);
        }
        //预下载业务逻辑
        else if (versionCode <= mInfo.minUpdateVersion) {
            upType = "预下载升级";
            handleNormalUpdate(filePath);
        }
        L.d(TAG, "update type is " + upType);
    }

    /**
     * 处理普通弹出可取消升级
     */
    protected void handleNormalUpdate(String filePath) {
        // The activity may already be null here; showUpdateDialog handles that case.
        showUpdateDialog(filePath, mActivity.get(), true);
    }

    /**
     * 处理弹出不可取消升级
     */
    protected void handleForceUpdate(String filePath) {
        showUpdateDialog(filePath, mActivity.get(), false);
    }

    /**
     * 处理静默下载后的安装，当前版本高于最低强制升级版本时finish透明Activity
     */
    protected void handleUrgentUpdate(final String filePath) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "handleUrgentUpdate , install apk , path = " + filePath);
                final Activity activity = mActivity.get();
                InstallManager.installAppInIOThread(activity, filePath);
                //当前版本高于最低强制升级版本时，安装完apk后finish掉透明的Activity
                if (PackageUtils.getVersionCode(BaseApplication.getContext()) > mInfo.minForceUpdateVersion) {
                    TransparentActivity.finishTransparentAty(activity);
                }
            }
        });
    }

    /**
     * 提示框展示信息
     */
    protected void showUpdateDialog(final String filePath, final Activity activity, final boolean isCancelable) {
        // With no usable activity the dialog is skipped and only an error is logged.
        if (activity == null || activity.isFinishing()) {
            L.e(TAG, "succeed listening to download update-apk"
                    + " , the files is " + filePath + " , but the activity is null or finish, so will not show update dialog...");
        } else {
            // The dialog is built inside runOnUiThread, so this method can be called from any
            // thread.
            BaseApplicationLike.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showHint(activity, mInfo, isCancelable, new File(filePath));
                }
            });
        }
    }

    /**
     * These dialogs receive the downloaded File, not a download listener as in
     * DefaultCheckResultListener.
     */
    public void showHint(Activity activity, AppVInfo info, boolean isCancelable, File file) {
        if (BaseApplication.getApplicationHelper().isMobilePlatform()) {
            VDialogMobile.create(activity, info, isCancelable, file)
                    .show();
        } else {
            VDialog.create(activity, info, isCancelable, file)
                    .show();
        }
    }
}
