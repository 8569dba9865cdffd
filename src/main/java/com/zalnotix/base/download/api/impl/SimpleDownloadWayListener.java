/*
 * Supplies empty bodies for every IDownloadWayListener callback, so anonymous listeners override
 * only the events they handle.
 */
package com.zalnotix.base.download.api.impl;

import com.zalnotix.base.download.api.IDownloadWayListener;

/**
 * file：简单的下载监听器
 */
public abstract class SimpleDownloadWayListener implements IDownloadWayListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate(int progress) {
    }

    @Override
    public void onSuccess(String filePath) {
    }

    @Override
    public void onFailure(String failReason) {
    }
}
