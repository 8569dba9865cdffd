/*
 * Contract for the object DownloadManager delegates to: setup with a context and an optional
 * hotpatch version, one FileDownloader per url with optional P2P parameters and MD5, cancellation,
 * and a waiting queue that caps concurrent tasks.
 */
package com.zalnotix.base.download.api;

import android.content.Context;

import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.p2p.P2PParams;

public interface IDownloadManager {

     void init(Context context);

     void init(Context context, String hotpatchVersion);

     FileDownloader url(String url);

     FileDownloader url(String url, P2PParams p2PParams);

     FileDownloader url(String url, String md5);

     FileDownloader url(String url, P2PParams p2PParams, String md5);

     void cancel(String  url);

     void cancelAll();

     void setMaxDownloadTaskCount(int maxDownloadTaskCount);

     void addToWait(IFileDownloader downloader);

     void executeNext();

     String getHotpatchVersion();

     Context getContext();

     boolean hasXkl();
}
