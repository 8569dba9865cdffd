/*
 * Public face of one download, implementing Runnable so that the thread running it calls
 * download(). It creates its FileDownloaderImpl with itself as the owner, and
 * FileDownloaderHandler calls its on* callbacks on the handler's looper. The chained setters
 * return FileDownloader rather than the interface type, so a chain keeps access to this class's
 * methods.
 */
package com.zalnotix.base.download;

import android.content.Context;

import com.zalnotix.base.download.api.IFileDownloader;
import com.zalnotix.base.download.api.impl.FileDownloaderImpl;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * One download, configured by chained calls and started with execute(). DownloadManager queues it
 * and runs it on a worker thread; every call is passed to FileDownloaderImpl.
 */
public class FileDownloader implements IFileDownloader, Runnable {

    /**
     * The only field; every method reads or changes state through it.
     */
    private final FileDownloaderImpl mImpl;

    public FileDownloader(Context context, OkHttpClient client) {
        // Passes this wrapper in, so the implementation holds a reference to the object callers
        // see.
        mImpl = new FileDownloaderImpl(context, client, this);
    }

    @Override
    public void run() {
        // Runs download() on whichever thread executes this Runnable.
        download();
    }

    @Override
    public void download() {
        mImpl.download();
    }

    @Override
    public FileDownloader savePath(String path) {
        mImpl.savePath(path);
        return this;
    }

    @Override
    public FileDownloader saveSuffix(String suffix) {
        mImpl.saveSuffix(suffix);
        return this;
    }

    @Override
    public FileDownloader setPrepend(boolean isPrepend) {
        mImpl.setPrepend(isPrepend);
        return this;
    }

    @Override
    public FileDownloader setP2pPrepend(boolean isP2pPrepend) {
        mImpl.setP2pPrepend(isP2pPrepend);
        return this;
    }

    @Override
    public FileDownloader setOnlyP2p(boolean isOnly) {
        mImpl.setOnlyP2p(isOnly);
        return this;
    }

    /**
     * A legal P2P file id also becomes the tag, which marks the downloader as the P2P type.
     */
    @Override
    public FileDownloader p2p(P2PParams p2PParams) {
        mImpl.p2p(p2PParams);
        // The tag is left alone once a download is running or over, so only a fresh downloader
        // gets a new tag.
        if (!isDownloading() && !isOver()) {
            // An illegal file id sets the tag to null, dropping any P2P id set by an earlier call.
            mImpl.setTag(DownloadUtils.isP2pFileIdLegal(p2PParams) ? p2PParams.fileId : null);
        }
        return this;
    }

    @Override
    public FileDownloader url(String url) {
        mImpl.url(url);
        return this;
    }

    @Override
    public FileDownloader bufferSize(int size) {
        mImpl.bufferSize(size);
        return this;
    }

    @Override
    public FileDownloader saveName(String saveName) {
        mImpl.saveName(saveName);
        return this;
    }

    @Override
    public FileDownloader md5Check(String md5) {
        mImpl.md5Check(md5);
        return this;
    }

    @Override
    public FileDownloader pkgCheck(String pkg) {
        mImpl.pkgCheck(pkg);
        return this;
    }

    @Override
    public void execute(DownloadListener listener) {
        mImpl.execute(listener);
    }

    @Override
    public void execute(boolean clearListeners, DownloadListener listener) {
        mImpl.execute(clearListeners, listener);
    }

    @Override
    public void startDownload(String requestUrl) {
        mImpl.startDownload(requestUrl);
    }

    /**
     * The callbacks below are invoked by FileDownloaderHandler on its looper thread, one per
     * message kind.
     */
    @Override
    public void onStart(String requestUrl) {
        mImpl.onStart(requestUrl);
    }

    @Override
    public void onUpdate(int progress) {
        mImpl.onUpdate(progress);
    }

    @Override
    public void onSuccess(File file, int type) {
        mImpl.onSuccess(file, type);
    }

    @Override
    public void onFailPrepend(DownloadError error) {
        // FileDownloaderHandler calls this for its prepend-cancel message and onFail for ordinary
        // failures.
        mImpl.onFailPrepend(error);
    }

    @Override
    public void onFail(DownloadError error) {
        mImpl.onFail(error);
    }

    @Override
    public FileDownloader getFileDownloader() {
        // Returns the wrapper itself, not mImpl, so callers keep working with the public type.
        return this;
    }

    @Override
    public void cancel() {
        mImpl.cancel();
    }

    @Override
    public void cancelByPrepend() {
        mImpl.cancelByPrepend();
    }

    @Override
    public FileDownloader setStatus(int status) {
        mImpl.setStatus(status);
        return this;
    }

    @Override
    public boolean isDownloading() {
        return mImpl.isDownloading();
    }

    @Override
    public boolean isOver() {
        return mImpl.isOver();
    }

    @Override
    public String getUrl() {
        return mImpl.getUrl();
    }

    @Override
    public String getStatus() {
        return mImpl.getStatus();
    }

    @Override
    public boolean isP2pPrepend() {
        return mImpl.isP2pPrepend();
    }

    @Override
    public boolean isPrepend() {
        return mImpl.isPrepend();
    }

    @Override
    public int getType() {
        return mImpl.getType();
    }

    @Override
    public String getTag() {
        return mImpl.getTag();
    }

    @Override
    public String toString() {
        // Status comes from the implementation as a String, giving for example
        // FileDownloader{<url>, <status>}.
        return "FileDownloader{" + getUrl() + ", " + getStatus() + "}";
    }
}
