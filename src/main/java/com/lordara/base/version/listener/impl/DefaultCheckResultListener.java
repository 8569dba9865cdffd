/*
 * Reacts to version-check results by showing an update dialog on the held activity when an update
 * is found or check progress is reported, and only logging the other callbacks. The activity is
 * held weakly, so once it has been collected a positive result is dropped without any dialog. The
 * dialog class depends on the platform flag, and each dialog gets a new DefaultVListener built for
 * the same activity and version info.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.L;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.widget.VDialog;
import com.lordara.base.version.widget.mobile.VDialogMobile;

import java.lang.ref.WeakReference;

public class DefaultCheckResultListener implements CheckResultListener {
    private static final String TAG = "DefaultCheckResultListener";
    private WeakReference<Activity> mActivity;

    public DefaultCheckResultListener(Activity context) {
        this.mActivity = new WeakReference<>(context);
    }

    @Override
    public void onStart() {
        L.d(TAG, "before checking");
    }

    @Override
    public void onYes(AppVInfo appVInfo) {
        // If the activity has been garbage-collected, the update prompt is skipped without any
        // log.
        Activity activity = mActivity.get();
        if (activity != null) {
            showHint(activity, appVInfo, true);
        }
    }

    @Override
    public void onProgress(AppVInfo info) {
        // Progress reports take the same path as a positive result, so each progress call opens
        // another dialog.
        onYes(info);
    }

    @Override
    public void onNo(int state) {
        L.d(TAG, "onNo() invoked statusCode = " + state);
    }

    /**
     * The only caller, onYes, passes true, so dialogs from this listener are always cancelable.
     */
    private void showHint(Activity activity, AppVInfo info, boolean isCancelable) {
        if (BaseApplication.getApplicationHelper().isMobilePlatform()) {
            VDialogMobile.create(activity, info, isCancelable, new DefaultVListener(activity, info)).show();
        } else {
            VDialog.create(activity, info, isCancelable, new DefaultVListener(activity, info)).show();
        }
    }
}
