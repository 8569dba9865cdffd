/*
 * Turns a version-check result into a background download of the update package. Both onYes and
 * onProgress go through startDownloadUpdateFile, which needs a live activity. It may first show an
 * urgent-update dialog, then posts the download to an IO thread, where VManager runs it with the
 * shared PreVListener. That PreVListener is fixed in the constructor, either the caller's or one
 * from getDefaultListener, and gets the latest AppVInfo before each start. Subclasses change
 * behaviour through the protected hooks and by reassigning TAG.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.widget.VDialog;
import com.lordara.base.version.widget.mobile.VDialogMobile;

import java.lang.ref.WeakReference;

/**
 * 预升级检查资源结果监听器：检查到服务端有新的apk时，后台静默开始下载更新包，该监听同时处理紧急更新结果。
 */
public class PreCheckResultListener implements CheckResultListener {
    /**
     * Not final, so subclass constructors can replace the tag after the super constructor returns.
     */
    protected String TAG = "VManager_PreCheckResultListener";
    protected PreVListener mVListener;
    protected WeakReference<Activity> mActivity;

    public PreCheckResultListener(Activity activity) {
        this(activity, null);
    }

    public PreCheckResultListener(Activity activity, PreVListener listener) {
        //Activity弱引用，避免内存泄露
        mActivity = new WeakReference<>(activity);
        //如果没有指定预下载升级监听器，则使用默认的进行处理
        mVListener = getDefaultListener(listener);
    }

    /**
     * Runs inside the constructor after mActivity is set, so an override can read mActivity, but a
     * subclass's own constructor body has not run yet.
     */
    protected PreVListener getDefaultListener(PreVListener listener) {
        // The default listener captures the activity as it is at construction, which may already
        // be null.
        return listener == null ? new PreVListener(mActivity.get()) : listener;
    }

    @Override
    public void onStart() {
    }

    /**
     * 检测到服务端有新的升级包时（之后），开始下载升级更新软件包
     *
     * @param appVInfo 升级信息
     */
    @Override
    public void onYes(AppVInfo appVInfo) {
        startDownloadUpdateFile(appVInfo);
    }

    /**
     * 检测进度回调时，同样开始下载升级更新软件包
     */
    @Override
    public void onProgress(AppVInfo info) {
        startDownloadUpdateFile(info);
    }


    @Override
    public void onNo(int state) {
    }

    /**
     * 开始下载升级包
     *
     * @param appVInfo 升级信息
     */
    protected void startDownloadUpdateFile(AppVInfo appVInfo) {
        //1.需要Activity调用版本任务管理器进行下载，所以不能为空
        if (isAtyNull()) {
            L.e(TAG, "activity is null , will not start download update file!");
            return;
        }
        L.i(TAG, "activity is not null , will start download update file!");
        //2.如果有紧急升级信息，显示紧急升级弹框
        urgentUpdate(appVInfo, mActivity.get());

        //3.开始预下载
        preDownload(mActivity.get(), appVInfo);
    }

    protected boolean isAtyNull() {
        return mActivity.get() == null;
    }

    /**
     * The activity is passed in as a strong reference, so the runnable doesn't depend on the weak
     * reference surviving until it runs.
     */
    protected void preDownload(final Activity activity, final AppVInfo appVInfo) {
        //4、异步调用apk下载任务执行apk下载
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                startDownload(activity, appVInfo, mVListener);
            }
        }, true);
    }

    protected void startDownload(Activity activity, AppVInfo appVInfo, PreVListener vListener) {
        // The info is stored on mVListener before VManager.start, so its success handling uses
        // this check's version thresholds.
        mVListener.setAppVInfo(appVInfo);
        VManager.getInstance().start(mVListener, appVInfo);
    }

    /**
     * 若服务器存在紧急升级信息标识且非mobile平台，显示紧急升级弹框（当前版本小于等于最低强制升级版本时不可取消，否则可取消）
     *
     * @param info     升级信息
     */
    protected void urgentUpdate(AppVInfo info, Activity activity) {
        boolean isMobile = BaseApplication.getApplicationHelper().isMobilePlatform();
        if (info.urgentVersion && !isMobile) {
            int version = PackageUtils.getVersionCode(activity);
            // For example, installed version 5 with minForceUpdateVersion 5 gives isForce true and
            // a dialog that can't be cancelled; version 6 gives a cancelable one.
            boolean isForce = (version <= info.minForceUpdateVersion);
            L.d(TAG, "紧急升级弹框 , 是否为强制升级：" + isForce);
            showUrgentDialog(activity, info, !isForce);
        }
    }

    /**
     * 紧急升级弹框
     *
     * @param info       升级信息
     * @param isCancelable 是否允许取消
     */
    protected void showUrgentDialog(Activity activity, AppVInfo info, boolean isCancelable) {
        // When reached through urgentUpdate the platform is non-mobile, so the VDialog branch is
        // the one taken.
        if (BaseApplication.getApplicationHelper().isMobilePlatform()) {
            VDialogMobile.create(activity,
                    info,
                    isCancelable,
                    new DefaultVListener(activity, info)).show();
        } else {
            VDialog.create(activity,
                    info,
                    isCancelable,
                    new DefaultVListener(activity, info)).show();
        }
    }
}
