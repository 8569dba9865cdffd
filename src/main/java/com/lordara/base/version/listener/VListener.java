package com.lordara.base.version.listener;

/**
 * Progress of the update download; VListenerProxy calls it on the UI thread.
 */
public interface VListener {

    void onStart();

    void onProgress(int progress);

    void onStop();

    void onSucceed(String filePath);

    void onFailed(String reason);
}
