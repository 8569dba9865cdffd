/*
 * Reacts to package install and removal broadcasts by posting PackageInstalledEvent or
 * PackageRemovedEvent on the default EventBus, with the package name taken from the intent data.
 * For installs it also clears temporary per-package state in SharedPrefs. If AppSession holds an
 * item for the package, it shows a toast, reports the install and removes the item. Broadcasts
 * without data, and other actions, are ignored.
 */
package com.lordara.video.search.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordara.video.search.data.bean.AppInstallBean;
import com.lordara.video.search.data.event.PackageInstalledEvent;
import com.lordara.video.search.data.event.PackageRemovedEvent;
import com.lordara.video.search.repository.AppSession;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            if (intent.getData() == null) {
                return;
            }
            // For package broadcasts the scheme-specific part of the data URI is the package name.
            String pkgName = intent.getData().getSchemeSpecificPart();
            AppLog.debug("AppInstallReceiver", "install success: " + pkgName);
            EventBus.getDefault().post(new PackageInstalledEvent(pkgName));
            // Subscribers are notified before the toast, report and cleanup run.
            handlePackageAdded(pkgName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            if (intent.getData() == null) {
                return;
            }
            String pkgName = intent.getData().getSchemeSpecificPart();
            AppLog.debug("AppInstallReceiver", "PACKAGE_REMOVED: " + pkgName);
            EventBus.getDefault().post(new PackageRemovedEvent(pkgName));
        }
    }

    private void handlePackageAdded(String pkgName) {
        clearTempTime(pkgName);

        AppInstallBean item = AppSession.getItem(pkgName);
        // Only packages tracked in AppSession get the toast and report. Removing the item
        // afterwards stops a later install broadcast from reporting again.
        if (item != null) {
            AppLog.debug("AppInstallReceiver", "onPackageAdded: " + item);
            ToastUtils.showLongToast(item.appName + " 安装成功！");
            DplusEvents.reportAppInstallSuccess(item.appName, item.pkgName, item.version, item.reportData);
            AppSession.removeItem(pkgName);
        }
    }

    private void clearTempTime(String pkgName) {
        // The key is the package name written twice, e.g. "com.a" gives "com.acom.a", and its
        // value is used as a file path.
        String tempFilePath = SharedPrefs.getInstance().getString(pkgName + pkgName);
        File file = new File(tempFilePath);
        // The stored path is blanked only when the file existed and was deleted; otherwise it is
        // kept.
        if (file.exists() && file.delete()) {
            SharedPrefs.getInstance().putString(pkgName + pkgName, "");
        }
        // The plain package-name key holds three parts joined by "_", the first being a request
        // time in milliseconds.
        String tempTimes = SharedPrefs.getInstance().getString(pkgName);
        AppLog.debug("AppInstallReceiver", "tempTime: " + tempTimes);
        if (TextUtils.isEmpty(tempTimes)) {
            return;
        }
        String[] tempTimeArr = tempTimes.split("_");
        // A value with any other number of parts is left untouched.
        if (tempTimeArr.length != 3) {
            return;
        }
        String requestTime = tempTimeArr[0];
        long requestTimeLong = Long.parseLong(requestTime);
        // Elapsed whole seconds since the request. Request at 1,000,000 ms and now 1,045,000 gives
        // 45, so the value is cleared; now 1,090,000 gives 90, so it is kept.
        int interval = (int) ((System.currentTimeMillis() - requestTimeLong) / 1000);
        if (interval <= 60) {
            SharedPrefs.getInstance().putString(pkgName, "");
        }
    }
}
