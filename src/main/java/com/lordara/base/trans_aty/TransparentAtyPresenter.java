/*
 * Routes the activity's current Intent to a dialog each time the activity is created or receives a
 * new Intent. The base library type shows the base update dialog. The show dialog type opens the
 * update dialog for an apk that is already downloaded. The download type shows an urgent dialog
 * when the version info is flagged urgent and the platform is not mobile, otherwise finishes the
 * activity; either way it then starts a background update through VManager. onStop does nothing.
 */
package com.lordara.base.trans_aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.impl.PreVListenerWithNullableAty;

import java.io.File;

/**
 * Presenter
 * App版本的相关弹窗控制放在透明页中
 */

public class TransparentAtyPresenter {

    private static final String TAG = "TransparentAtyPresenter";
    TransparentActivity mView;

    public TransparentAtyPresenter(TransparentActivity view) {
        mView = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        init();
    }

    public void onNewIntent(Intent intent) {
        // Without this, getIntent in init would still return the Intent that first created the
        // activity.
        mView.setIntent(intent);
        init();
    }

    private void init() {
        Intent intent = mView.getIntent();
        // A missing or unknown type falls to default, which shows nothing and leaves the activity
        // open.
        int dialogType = intent.getIntExtra(TransparentActivity.INTENT_EXTRA_DIALOG_TYPE, -1);
        switch (dialogType) {
            case TransparentActivity.DIALOG_TYPE_BASE_LIB_UPDATE:
                LogUtils.d(TAG, "显示基础库版本更新弹窗...");
                String updateMsg = intent.getStringExtra(TransparentActivity.INTENT_EXTRA_DIALOG_MSG);
                boolean isForceUpdate = intent.getBooleanExtra(TransparentActivity.INTENT_EXTRA_DIALOG_IS_FORCE, false);
                mView.showUpdateBaseVersionDialog(mView, updateMsg, isForceUpdate);
                break;
            case TransparentActivity.DIALOG_TYPE_UPDATE_SHOW_DIALOG: {
                LogUtils.d(TAG, "显示应用更新弹窗");
                AppVInfo appVInfo = getAppVInfo(intent);
                //当前APK版本 > minVersion ，不是强制安装，可取消
                boolean hasCancel = PackageUtils.getVersionCode(mView.getApplicationContext()) > appVInfo.minForceUpdateVersion;
                mView.showUpdateDialog(mView, appVInfo, hasCancel, new File(intent.getStringExtra(TransparentActivity.INTENT_EXTRA_UDPATE_APP_FILE_PATH)));
            }
            break;
            case TransparentActivity.DIALOG_TYPE_UPDATE_START_DOWNLOAD_APK: {
                LogUtils.d(TAG, "显示应用更新提示弹窗");
                AppVInfo appVInfo = getAppVInfo(intent);
                // urgentUpdate may already have finished the activity; the download still starts
                // afterwards.
                urgentUpdate(mView, appVInfo);
                preDownload(mView, appVInfo);
            }
            break;
            default:
                break;
        }
    }

    private AppVInfo getAppVInfo(Intent intent) {
        return intent.getParcelableExtra(TransparentActivity.INTENT_EXTRA_UDPATE_APP_INFO);
    }

    private void preDownload(final Activity activity, final AppVInfo appVInfo) {
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // The listener is built on the io thread with the same activity and version info.
                PreVListenerWithNullableAty vListener = new PreVListenerWithNullableAty(activity);
                vListener.setAppVInfo(appVInfo);
                VManager.getInstance().start(vListener, appVInfo);
            }
        },true);
    }

    private void urgentUpdate(Activity activity, AppVInfo appVInfo) {
        boolean isMobile = BaseApplication.getApplicationHelper().isMobilePlatform();
        // Mobile platforms never get the urgent dialog, even when the info is flagged urgent.
        boolean needShowUrgentDialog = appVInfo.urgentVersion && !isMobile;
        L.d("VManager", "紧急升级弹框 ，是否显示：" + needShowUrgentDialog);
        if (needShowUrgentDialog) {
            //当前版本 <= 最小强制升级版本时为强制升级，弹框不可取消
            boolean isForceUpdate = PackageUtils.getVersionCode(activity) <= appVInfo.minForceUpdateVersion;
            L.d("VManager", "紧急升级弹框 , 是否为强制升级：" + isForceUpdate);
            mView.showUrgentDialog(activity, appVInfo, !isForceUpdate);
        } else {
            // With no dialog to show, the activity closes at once.
            mView.finish();
        }
    }

    public void onStop() {
    }
}
