/*
 * Event for the start of the update download: action id 4, with no fields.
 */
package com.lordara.base.version.udp.event;

/**
 * 开始下载升级文件
 */
public class DownloadStart extends BaseEvent {

    @Override
    public int actionId() {
        return 4;
    }

    @Override
    public String actionName() {
        return "升级服务-下载升级文件-开始";
    }
}
