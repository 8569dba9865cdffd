/*
 * Shows download progress for an update package and installs the package when the download
 * succeeds. On a mobile platform, progress goes to a system notification under one fixed id:
 * onStart, onProgress and onFailed post it, and onStop and onSucceed cancel it. On other
 * platforms, progress goes to a small VProgressView attached either to the activity content or to
 * the dialog given through setDialog, chosen by setCancel. Both setters must be called before
 * onStart, because onStart reads them when it attaches the view.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.install.InstallManager;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.VListener;
import com.lordara.base.version.widget.VDialog;
import com.lordara.base.version.widget.VProgressView;

import java.lang.ref.WeakReference;

//默认提供版本下载监听器类
public class DefaultVListener implements VListener {
    private static final String TAG = "VManager";
    private final WeakReference<Activity> mActivity;
    private VDialog mDialog;
    private boolean isCancel;
    private AppVInfo mAppVInfo;

    //下载进度提示控件
    private VProgressView mProgressView;
    //下载进度提示通知
    private NotificationCompat.Builder mBuilder;
    //下载进度通知管理器
    private NotificationManager mNotifyManager;

    //App运行平台
    private boolean mIsMobile = BaseApplication.getApplicationHelper().isMobilePlatform();


    /**
     * Builds either the notification objects or the progress view, never both, so each later
     * callback branches on mIsMobile to use the one that exists.
     */
    public DefaultVListener(Activity activity, AppVInfo mAppVInfo) {
        this.mAppVInfo = mAppVInfo;
        this.mActivity = new WeakReference<>(activity);

        //初始化进度提示管理器，mobile平台使用系统通知，非mobile平台使用自定义控件显示
        Activity atyOfAH = mActivity.get();
        if (mIsMobile) {
            ApplicationInfo applicationInfo = null;
            PackageManager pm = null;
            try {
                pm = BaseApplicationLike.getContext().getPackageManager();
                applicationInfo = pm.getApplicationInfo(
                        BaseApplicationLike.getContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // If the package's own ApplicationInfo can't be read, the constructor returns before
            // the notification manager and builder are created.
            if (applicationInfo == null) return;
            // The app's label becomes the notification title, with a fixed suffix appended; the
            // small icon is the app's own icon resource.
            String title = (String) pm
                    .getApplicationLabel(applicationInfo);
            mNotifyManager = (NotificationManager) atyOfAH
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(atyOfAH);
            mBuilder.setContentTitle((title + "升级"))
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setContentIntent(getDefalutIntent(0))
                    .setContentText("下载中，已下载0%")
                    .setSmallIcon(applicationInfo.icon);
        } else {
            mProgressView = new VProgressView(atyOfAH);
        }
    }


    //强制默认的通知按钮行为，即凡是通知，不能进行点击操作
    private PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(mActivity.get(), 1, new Intent(), flags);
    }


    @Override
    public void onStart() {
        if (mIsMobile) {
            // Resets the bar to a determinate 0 of 100 each time a download starts.
            mBuilder.setOngoing(true).setProgress(100, 0, false);
            // android.R.attr.id is used as the notification id, and every notify and cancel call
            // here uses the same constant, so they all act on one notification.
            mNotifyManager.notify(android.R.attr.id, mBuilder.build());
        } else {
            //提前移除，避免进度条在一个view对象上出现多次
            removeProgressView();
            // FrameLayout.LayoutParams sizes are in pixels: an 80 by 80 view anchored
            // bottom-right, 48 pixels from each edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(80, 80);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.bottomMargin = 48;
            layoutParams.rightMargin = 48;
            Activity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                // With setCancel(true) the view goes onto the activity's content. Otherwise it
                // goes into the dialog from setDialog, and if no dialog was set it is not shown at
                // all.
                if (isCancel) {
                    activity.addContentView(mProgressView, layoutParams);
                } else if (mDialog != null) {
                    mDialog.addContentView(mProgressView, layoutParams);
                }
                L.d(TAG, "start to download "
                        + activity.getPackageName() + "'s update-apk");
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mIsMobile) {
            // Progress is treated as a percentage against a maximum of 100; for example, 37 fills
            // 37/100 of the bar and the text ends in "37%".
            mBuilder.setProgress(100, progress, false);
            mBuilder.setContentText("下载中，已下载" + progress + "%");
            mNotifyManager.notify(android.R.attr.id, mBuilder.build());
        } else {
            mProgressView.updateProgress(progress);
        }

        Activity activity = mActivity.get();
        if (activity != null) {
            L.d(TAG, activity.getPackageName()
                    + "'s update-apk download progress = " + progress);
        }
    }

    @Override
    public void onStop() {
        if (mIsMobile) {
            mNotifyManager.cancel(android.R.attr.id);
        } else {
            removeProgressView();
        }

        Activity activity = mActivity.get();
        if (activity != null) {
            L.d(TAG, "stop listening to download "
                    + activity.getPackageName() + "'s update-apk");
        }
    }

    @Override
    public void onSucceed(final String filePath) {

        final Activity activity = mActivity.get();
        if (activity == null) {
            L.e(TAG, "succeed listening to download update-apk"
                    + " , the files is " + filePath + " , but the activity is null...");
            return;
        }
        L.d(TAG, "succeed listening to download "
                + activity.getPackageName() + "'s update-apk"
                + " , the files is " + filePath);


        // The progress UI is cleared before the install is handed to the IO thread.
        if (mIsMobile) {
            mNotifyManager.cancel(android.R.attr.id);
        } else {
            removeProgressView();
        }

        //安装apk
        L.i("VManager_DefaultVListener", "install update apk, path is " + filePath);
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                InstallManager.installAppInIOThread(activity, filePath);
                //当前版本高于最低强制升级版本时，安装完apk后finish掉透明的Activity
                if (PackageUtils.getVersionCode(BaseApplication.getContext()) > mAppVInfo.minForceUpdateVersion) {
                    TransparentActivity.finishTransparentAty(activity);
                }
            }
        });
    }

    @Override
    public void onFailed(String msg) {
        Activity activity = mActivity.get();
        if (activity != null) {
            L.d(TAG, "fail to download "
                    + activity.getPackageName() + "'s update-apk");
        }
        if (mIsMobile) {
            // Turning off ongoing lets the user dismiss the failure notice, and setProgress(0, 0,
            // false) removes the bar.
            mBuilder.setOngoing(false).setProgress(0, 0, false).setContentText("App升级，下载失败，请重新更新应用");
            mNotifyManager.notify(android.R.attr.id, mBuilder.build());
        } else {
            removeProgressView();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Returns this so the setters can be chained when the listener is built.
     */
    public DefaultVListener setDialog(VDialog dialog) {
        this.mDialog = dialog;
        return this;
    }

    public DefaultVListener setCancel(boolean isCancel) {
        this.isCancel = isCancel;
        return this;
    }

    private void removeProgressView() {
        // The parent is null when the view isn't attached, as on the first onStart, so a second
        // removal in a row does nothing.
        ViewGroup parent = (ViewGroup) mProgressView.getParent();
        if (parent != null) {
            parent.removeView(mProgressView);
        }
    }
}
