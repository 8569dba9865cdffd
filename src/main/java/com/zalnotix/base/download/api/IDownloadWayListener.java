/*
 * Reports one download way's start, progress, saved file path or failure reason.
 */
package com.zalnotix.base.download.api;

public interface IDownloadWayListener {

    void onStart();

    void onUpdate(int progress);

    void onSuccess(String filePath);

    void onFailure(String failReason);
}
