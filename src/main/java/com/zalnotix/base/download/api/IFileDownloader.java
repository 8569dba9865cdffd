/*
 * Contract shared by FileDownloader and BaseDownloader: setters that return the downloader for
 * chaining, execute to start with a listener, on* callbacks that deliver results, two cancel calls
 * and read-only state queries.
 */
package com.zalnotix.base.download.api;

import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

public interface IFileDownloader {

    void download();

    IFileDownloader savePath(String path);

    IFileDownloader saveSuffix(String suffix);

    IFileDownloader setPrepend(boolean isPrepend);

    IFileDownloader setP2pPrepend(boolean isP2pPrepend);

    IFileDownloader setOnlyP2p(boolean isOnly);

    IFileDownloader p2p(P2PParams p2PParams);

    IFileDownloader url(String url);

    IFileDownloader bufferSize(int size);

    IFileDownloader saveName(String saveName);

    IFileDownloader md5Check(String md5);

    IFileDownloader pkgCheck(String pkg);

    void execute(DownloadListener listener);

    void execute(boolean clearListeners, DownloadListener listener);

    void startDownload(String requestUrl);

    void onStart(String requestUrl);

    void onUpdate(int progress);

    void onSuccess(File file, int type);

    /**
     * Failure caused by a prepended download, delivered separately from onFail.
     */
    void onFailPrepend(DownloadError error);

    void onFail(DownloadError error);

    /**
     * Lets any implementation hand back the public FileDownloader object.
     */
    FileDownloader getFileDownloader();

    void cancel();

    void cancelByPrepend();

    /**
     * Status is set as an int, but getStatus reports a String.
     */
    IFileDownloader setStatus(int status);

    boolean isDownloading();

    boolean isOver();

    String getUrl();

    String getStatus();

    boolean isP2pPrepend();

    boolean isPrepend();

    /**
     * 2 for a download with a P2P file id, 1 otherwise.
     */
    int getType();

    String getTag();
}
