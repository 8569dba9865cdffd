/*
 * Event for a finished update download with action id 5; path is its only field in the reported
 * JSON.
 */
package com.lordara.base.version.udp.event;

/**
 * 下载升级文件成功
 */
public class DownloadSuccess extends BaseEvent {

    String path;

    public DownloadSuccess(String path) {
        this.path = path;
    }

    @Override
    public int actionId() {
        return 5;
    }

    @Override
    public String actionName() {
        return "升级服务-下载升级文件-成功";
    }
}
