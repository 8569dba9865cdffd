/*
 * Plain holder of the inputs one download way needs; every field is public and mutable, and the
 * constructor stores its arguments without checks, so nulls stay null.
 */
package com.zalnotix.base.download.api.impl.bean;

import android.content.Context;
import android.os.Handler;

import com.zalnotix.base.download.downloader.BaseDownloader;

/**
 * 一次下载方式所需的参数，结果发往 mHandler
 */
public class DownloadWayBean {
    public Context mContext;
    public String mUrl;
    public Handler mHandler;
    public String mMd5;
    public String mPkg;
    public String mSaveName;
    public String mSavePath;
    public BaseDownloader mDownloader;

    /**
     * Four String arguments sit side by side, so swapping md5, pkg, saveName or savePath still
     * compiles.
     */
    public DownloadWayBean(Context context, String url, Handler handler, String md5, String pkg,
                           String saveName, String savePath, BaseDownloader downloader) {
        mContext = context;
        mUrl = url;
        mHandler = handler;
        mMd5 = md5;
        mPkg = pkg;
        mSaveName = saveName;
        mSavePath = savePath;
        mDownloader = downloader;
    }
}
