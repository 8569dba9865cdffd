/*
 * Variant of PreVListener that changes only where the post-download dialog goes: with no usable
 * activity it passes the AppVInfo and file path to TransparentActivity; otherwise it uses the
 * parent's UI-thread dialog. Logging and the urgent-install branch are inherited unchanged.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;

import com.lordara.base.debug.logger.L;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.version.bean.AppVInfo;

/**
 * 预升级下载监听器：Activity为空或已finish时，跳转透明Activity显示升级弹框，否则直接显示升级弹框。
 */
public class PreVListenerWithNullableAty extends PreVListener {

    public PreVListenerWithNullableAty(Activity activity) {
        this(activity, null);
    }

    public PreVListenerWithNullableAty(Activity activity, AppVInfo info) {
        super(activity, info);
        TAG = "VManager_PreVListenerWithNullableAty";
    }

    @Override
    protected void showUpdateDialog(String filePath, final Activity activity, boolean isCancelable) {
        // Same condition as the parent's check, so the parent's error-only branch isn't reached
        // through this override; the transparent activity takes that case.
        if (activity == null || activity.isFinishing()) {
            L.i(TAG, "activity is null or finish , will skip TransparentActivity to show update dialog!");
            // Only the info and the path are passed on; isCancelable is not forwarded on this
            // route.
            TransparentActivity.skipUpdateShowDialog(mInfo, filePath);
        } else {
            L.i(TAG, "activity is not null and is not finish , will show update dialog!");
            super.showUpdateDialog(filePath, activity, isCancelable);
        }
    }
}
