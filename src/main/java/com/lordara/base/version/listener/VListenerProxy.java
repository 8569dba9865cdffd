/*
 * Bridges download progress in the same way: each IVListener call from VService is logged and
 * reposted through BaseApplicationLike.runOnUiThread to the wrapped VListener. The binder call
 * returns before the listener runs.
 */
package com.lordara.base.version.listener;

import android.content.Context;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;

public final class VListenerProxy extends IVListener.Stub {

    private final static String TAG = "VManager_VListenerProxy";

    private final VListener mProgressListener;

    /**
     * Used only to log the package name with each progress value.
     */
    private Context mContext;

    public VListenerProxy(Context context, VListener progressListener) {
        this.mProgressListener = progressListener;
        this.mContext = context;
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
                mProgressListener.onStart();
            }
        });

    }

    @Override
    public void onProgress(final int progress) {
        L.v(TAG, "onProgress...pkg = " + mContext.getPackageName() + " progress = " + progress);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressListener.onProgress(progress);
            }
        });

    }

    /**
     * VService sends onStop when another listener replaces this one, so the wrapped listener
     * learns that progress no longer reaches it.
     */
    @Override
    public void onStop() {
        L.v(TAG, "onStop...");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressListener.onStop();
            }
        });

    }

    /**
     * VService passes the downloaded file's absolute path here, right after a forced
     * onProgress(100).
     */
    @Override
    public void onSucceed(final String filePath) {
        L.v(TAG, "onSucceed...filePath = " + filePath);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressListener.onSucceed(filePath);
            }
        });

    }

    @Override
    public void onFailed(final String reason) {
        L.v(TAG, "onFailed...reason = " + reason);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressListener.onFailed(reason);
            }
        });
    }
}
