/*
 * Hosts global update dialogs outside any particular screen. Static skip helpers start it with an
 * Intent that carries a dialog type and its payload; the presenter reads that Intent on create and
 * on every new Intent and calls back into the package-private show methods. It keeps two dialogs:
 * one for base library updates and one for app updates. The app update dialog takes precedence,
 * and a second request of either kind replaces the one already shown. The activity finishes itself
 * only when no dialog is showing.
 */
package com.lordara.base.trans_aty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lordara.base.app.BaseActivity;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.check_base_version.CheckBaseVersionReq;
import com.lordara.base.debug.logger.L;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.impl.DefaultVListener;
import com.lordara.base.version.widget.VDialog;
import com.lordara.base.version.widget.mobile.VDialogMobile;

import java.io.File;

/**
 * 透明Activity.
 * 控制包括：更新提示弹窗等，全局的弹窗
 */
public class TransparentActivity extends BaseActivity {
    private static final String TAG = "TransparentActivity";

    /**
     * Extra keys are written by the static skip helpers and read back by the presenter; both sides
     * must use the same constants.
     */
    public static final String INTENT_EXTRA_DIALOG_TYPE = "INTENT_EXTRA_DIALOG_TYPE";
    public static final String INTENT_EXTRA_DIALOG_MSG = "INTENT_EXTRA_DIALOG_MSG";
    public static final String INTENT_EXTRA_DIALOG_IS_FORCE = "INTENT_EXTRA_DIALOG_IS_FORCE";
    public static final String INTENT_EXTRA_UDPATE_APP_INFO = "INTENT_EXTRA_UDPATE_APP_INFO";
    public static final String INTENT_EXTRA_UDPATE_APP_FILE_PATH = "INTENT_EXTRA_UDPATE_APP_FILE_PATH";

    /**
     * The presenter switches on these values; a missing type reads as -1 and shows nothing.
     */
    public static final int DIALOG_TYPE_BASE_LIB_UPDATE = 0;
    public static final int DIALOG_TYPE_UPDATE_START_DOWNLOAD_APK = 1;
    public static final int DIALOG_TYPE_UPDATE_SHOW_DIALOG = 2;

    private Dialog mUpdateAppDailog;
    private Dialog mCheckBaseVersionDialog;
    private TransparentAtyPresenter mPresenter;

    /**
     * The presenter is created in the constructor so it exists before onCreate forwards to it; it
     * keeps a reference to this activity.
     */
    public TransparentActivity() {
        mPresenter = new TransparentAtyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter replaces the stored Intent before reading it, so each new request is
        // handled with its own extras.
        mPresenter.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    /**
     * 显示基础库更新弹窗
     */
    void showUpdateBaseVersionDialog(final Activity activity, String updateMsg, final boolean isForce) {
        // An app update dialog blocks this one instead of being replaced.
        if (isUpdateAppDialogShowing()) {
            L.w(CheckBaseVersionReq.TAG, "There is showing update app dialog , so will not show update base version dialog!");
            return;
        }
        // Dismiss the earlier base dialog first, because its field is overwritten below and would
        // otherwise point to a different dialog.
        if (isUpdateBaseVersionDialogShowing()) {
            mCheckBaseVersionDialog.dismiss();
        }

        // Not cancelable, so Back or a tap outside does not close it; in the forced case there is
        // no button at all, and the dialog stays up.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(false).setMessage(updateMsg);
        String title = "基础库版本升级提示: ";
        if (isForce) {
            title += "强制，不可取消";
        } else {
            title += "非强制, 可取消";
            // The cancel action sits in the positive button slot.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed first so that isTransparentAty no longer sees a
                    // showing dialog and allows the finish.
                    finishTransparentAty(activity);
                }
            });
        }
        builder.setTitle(title);
        mCheckBaseVersionDialog = builder.create();
        mCheckBaseVersionDialog.show();
    }

    /**
     * 展示紧急升级弹框
     */
    void showUrgentDialog(Activity activity, AppVInfo appVInfo, boolean hasCancel) {
        if (isUpdateAppDialogShowing()) {
            mUpdateAppDailog.dismiss();
        }
        // Picks the mobile or the standard dialog variant and gives it a DefaultVListener built
        // from this activity and the version info.
        mUpdateAppDailog = BaseApplication.getApplicationHelper().isMobilePlatform() ? VDialogMobile.create(activity, appVInfo, hasCancel, new DefaultVListener(activity, appVInfo)) : VDialog.create(activity, appVInfo, hasCancel, new DefaultVListener(activity, appVInfo));
        mUpdateAppDailog.show();
    }

    /**
     * 已经有下载之后的apk文件，直接显示更新对话框
     */
    void showUpdateDialog(Activity activity, AppVInfo appVInfo, boolean hasCancel, File apkFile) {
        if (isUpdateAppDialogShowing()) {
            mUpdateAppDailog.dismiss();
        }
        // Same choice as the urgent dialog, but it is given the downloaded apk file instead of a
        // listener.
        mUpdateAppDailog = BaseApplication.getApplicationHelper().isMobilePlatform() ? VDialogMobile.create(activity, appVInfo, hasCancel, apkFile) : VDialog.create(activity, appVInfo, hasCancel, apkFile);
        mUpdateAppDailog.show();
    }

    public static void skipBaseLibUpdate(String message, boolean isForceUpdate) {
        Intent intent = new Intent(BaseApplicationLike.getContext(), TransparentActivity.class);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_DIALOG_TYPE, TransparentActivity.DIALOG_TYPE_BASE_LIB_UPDATE);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_DIALOG_MSG, message);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_DIALOG_IS_FORCE, isForceUpdate);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationLike.getContext().startActivity(intent);
    }

    public static void skipUpdateStartDownloadApk(AppVInfo appVInfo) {
        Intent intent = new Intent(BaseApplicationLike.getContext(), TransparentActivity.class);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_DIALOG_TYPE, TransparentActivity.DIALOG_TYPE_UPDATE_START_DOWNLOAD_APK);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_UDPATE_APP_INFO, appVInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationLike.getContext().startActivity(intent);
    }

    /**
     * The presenter turns this path into a File, so it must not be null.
     */
    public static void skipUpdateShowDialog(AppVInfo appVInfo, String downLoadedApkFile) {
        Intent intent = new Intent(BaseApplicationLike.getContext(), TransparentActivity.class);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_DIALOG_TYPE, TransparentActivity.DIALOG_TYPE_UPDATE_SHOW_DIALOG);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_UDPATE_APP_INFO, appVInfo);
        intent.putExtra(TransparentActivity.INTENT_EXTRA_UDPATE_APP_FILE_PATH, downLoadedApkFile);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationLike.getContext().startActivity(intent);
    }

    @Override
    protected boolean isReporterPage() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "基础库透明页";
    }

    /**
     * Ignores null, finishing or other activities, and leaves this one open while either dialog
     * shows.
     */
    public static void finishTransparentAty(Activity from) {
        if (isTransparentAty(from)) {
            from.finish();
        }
    }

    public boolean isDialogShowing() {
        return isUpdateAppDialogShowing() || isUpdateBaseVersionDialogShowing();
    }

    public boolean isUpdateAppDialogShowing() {
        return mUpdateAppDailog != null && mUpdateAppDailog.isShowing();
    }

    public boolean isUpdateBaseVersionDialogShowing() {
        return mCheckBaseVersionDialog != null && mCheckBaseVersionDialog.isShowing();
    }

    /**
     * The null check and instanceof come before the cast, so the cast cannot fail.
     */
    public static boolean isTransparentAty(Activity activity) {
        return activity != null && !activity.isFinishing() && activity instanceof TransparentActivity && !((TransparentActivity) activity).isDialogShowing();
    }
}
