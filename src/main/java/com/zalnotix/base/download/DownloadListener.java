package com.zalnotix.base.download;

import com.zalnotix.base.download.error.DownloadError;

import java.io.File;

/**
 * 下载监听，回调在主线程
 */
public interface DownloadListener {

    void onStart(FileDownloader downloader, String url);

    void onUpdate(FileDownloader downloader, int progress);

    /**
     * @param isExist true when the file was already in the download path
     * @param type    0 existing file, 1 P2P, 2 HTTP, 3 UDP
     */
    void onSuccess(FileDownloader downloader, File file, boolean isExist, int type);

    /**
     * @param cancelByPrepend true when a prepended download pushed this one out
     */
    void onFailure(FileDownloader downloader, String url, DownloadError error, boolean cancelByPrepend);
}
