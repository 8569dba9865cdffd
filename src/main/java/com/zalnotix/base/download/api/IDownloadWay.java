/*
 * One download method, started with a listener and stopped with cancel.
 */
package com.zalnotix.base.download.api;

import com.zalnotix.base.download.api.impl.SimpleDownloadWayListener;

/**
 * 一种下载方式(HTTP/P2P)
 */
public interface IDownloadWay {

    void download(SimpleDownloadWayListener listener);

    void cancel();
}
