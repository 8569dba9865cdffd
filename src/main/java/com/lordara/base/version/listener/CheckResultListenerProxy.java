/*
 * Bridges the service's binder callbacks to a local CheckResultListener. Each call is logged and
 * reposted through BaseApplicationLike.runOnUiThread, so the wrapped listener is handed to the UI
 * thread instead of running on the calling thread. The binder call returns before the listener
 * runs, and the context argument is not stored.
 */
package com.lordara.base.version.listener;

import android.content.Context;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.version.bean.AppVInfo;

public final class CheckResultListenerProxy extends ICheckResultListener.Stub {

    private final static String TAG = "VManager_CheckResultListenerProxy";

    /**
     * Not null-checked; a null listener fails only when a posted runnable runs.
     */
    private final CheckResultListener mUpdateCheckListener;

    public CheckResultListenerProxy(Context context, CheckResultListener checkListener) {
        this.mUpdateCheckListener = checkListener;
    }

    private void runOnUiThread(Runnable action) {
        BaseApplicationLike.runOnUiThread(action);
    }

    @Override
    public void onStart() {
        L.v(TAG, "onStart...");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpdateCheckListener.onStart();
            }
        });
    }

    @Override
    public void onProgress(final AppVInfo appVInfo) {
        L.v(TAG, "onProgress...");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpdateCheckListener.onProgress(appVInfo);
            }
        });
    }

    @Override
    public void onYes(final AppVInfo appVInfo) {
        L.v(TAG, "onYes...");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpdateCheckListener.onYes(appVInfo);
            }
        });
    }

    @Override
    public void onNo(final int statusCode) {
        L.v(TAG, "onNo...statusCode = " + statusCode);

        // statusCode is final so the runnable can capture it, and the listener gets the same code
        // later on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpdateCheckListener.onNo(statusCode);
            }
        });
    }
}
