package com.zalnotix.base.download.api.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;

import java.io.File;

/**
 * Delivers the download results on the main thread: 256 progress (arg1), 258 success (obj file,
 * arg1 type), 259 failure (obj error), 260 cancel by a prepended download, 261 start (obj url).
 */
public class FileDownloaderHandler extends Handler {

    private final FileDownloader mFileDownloader;

    public FileDownloaderHandler(Looper looper, FileDownloader fileDownloader) {
        super(looper);
        mFileDownloader = fileDownloader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                mFileDownloader.onUpdate(msg.arg1);
                break;
            case 258:
                mFileDownloader.onSuccess((File) msg.obj, msg.arg1);
                break;
            case 259:
                mFileDownloader.onFail((DownloadError) msg.obj);
                break;
            case 260:
                mFileDownloader.onFailPrepend((DownloadError) msg.obj);
                break;
            case 261:
                mFileDownloader.onStart((String) msg.obj);
                break;
        }
    }
}
