/*
 * Decides after an update check whether to show an UpdateDialog, and keeps a per-version count of
 * how often the optional prompt was declined. showHint shows a forced dialog when the installed
 * version is below minForceUpdateVersion. Otherwise it shows an optional dialog if the check is
 * silent or UpdateCount is still under 3. When not silent, onYes and onNo write prompt state to
 * SharedPrefs or post a NoUpdateEvent around the parent handling.
 */
package com.lordara.video.search.base.update;

import android.app.Activity;

import com.lordara.base.utils.PackageUtils;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.impl.PreCheckResultListener;
import com.lordara.base.version.listener.impl.PreVListener;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.event.NoUpdateEvent;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateCheckListener extends PreCheckResultListener {

    private boolean silent = false;

    public UpdateCheckListener(Activity activity) {
        this(activity, false);
    }

    public UpdateCheckListener(Activity activity, final boolean silent) {
        super(activity, new PreVListener(activity) {

            @Override
            public void showHint(Activity activity, AppVInfo appInfo, boolean hasNewVersion, File apk) {
                Activity globalActivity = MainApplication.getGlobalActivity();
                // The dialog is shown on the current global activity, not on the one passed in; if
                // there is no live activity, nothing is shown.
                if (globalActivity == null || globalActivity.isDestroyed() || globalActivity.isFinishing()) {
                    AppLog.debug("CheckUpdateListener", "globalActivity null");
                    return;
                }

                if (appInfo.minForceUpdateVersion > PackageUtils.getVersionCode(activity)) {
                    new UpdateDialog(globalActivity, appInfo).show();
                } else if (silent || SharedPrefs.getInstance().getInt("UpdateCount") < 3) {
                    // Counting is enabled only for non-silent checks, so declines in a silent
                    // check never raise UpdateCount.
                    new UpdateDialog(globalActivity, appInfo, !silent).show();
                }
            }

        });
        this.silent = silent;
    }

    @Override
    public void onYes(AppVInfo appInfo) {
        if (!silent) {
            if (appInfo.minForceUpdateVersion > PackageUtils.getVersionCode(MainApplication.getContext())) {
                SharedPrefs.getInstance().putInt("PopWhich", 5);
                SharedPrefs.getInstance().putInt("UpdateCount", 0);
            } else {
                // A new version restarts the count: with 10 stored and 11 offered, UpdateVersion
                // becomes 11 and UpdateCount 0, so the prompt qualifies again.
                if (appInfo.versionCode != SharedPrefs.getInstance().getInt("UpdateVersion", 0)) {
                    SharedPrefs.getInstance().putInt("UpdateVersion", appInfo.versionCode);
                    SharedPrefs.getInstance().putInt("UpdateCount", 0);
                }
                if (SharedPrefs.getInstance().getInt("UpdateCount") < 3) {
                    SharedPrefs.getInstance().putInt("PopWhich", 3);
                } else {
                    EventBus.getDefault().post(new NoUpdateEvent());
                }
            }
        }
        super.onYes(appInfo);
    }

    @Override
    public void onNo(int code) {
        super.onNo(code);
        if (!silent) {
            EventBus.getDefault().post(new NoUpdateEvent());
        }
    }
}
