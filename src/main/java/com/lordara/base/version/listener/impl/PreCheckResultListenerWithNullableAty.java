/*
 * Variant of the pre-download check listener that still proceeds when the activity is gone: it
 * hands the AppVInfo to TransparentActivity instead of dropping the update. With a live activity
 * it behaves like its parent. Its default download listener is PreVListenerWithNullableAty, so the
 * dialog after download also falls back to the transparent activity.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;

import com.lordara.base.debug.logger.L;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.version.bean.AppVInfo;

/**
 * 预升级检查资源结果监听器：检查到服务端有新的apk时，先检查Activity是否为空，
 * ①为空，跳转透明Activity开始下载 ②不为空，后台静默开始下载
 */
public class PreCheckResultListenerWithNullableAty extends PreCheckResultListener {

    public PreCheckResultListenerWithNullableAty(Activity context) {
        this(context, null);
    }

    public PreCheckResultListenerWithNullableAty(Activity context, PreVListener listener) {
        super(context, listener);
        TAG = "VManager_PreCheckResultListenerWithNullableAty";
    }

    @Override
    protected void startDownloadUpdateFile(AppVInfo appVInfo) {
        // Checked on every call, because the weak reference may have been cleared since
        // construction.
        if (isAtyNull()) {
            L.i(TAG, "activity is null , will skip TransparentActivity to start download update file!");
            TransparentActivity.skipUpdateStartDownloadApk(appVInfo);
        } else {
            super.startDownloadUpdateFile(appVInfo);
        }
    }

    @Override
    protected PreVListener getDefaultListener(PreVListener listener) {
        return listener == null ? new PreVListenerWithNullableAty(mActivity.get()) : listener;
    }
}
