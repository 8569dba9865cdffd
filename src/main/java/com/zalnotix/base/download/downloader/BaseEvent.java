package com.zalnotix.base.download.downloader;

/**
 * 下载上报事件：Gson 按字段名序列化子类的字段作为上报的 ext
 */
public abstract class BaseEvent {

    public abstract short eventId();

    public abstract String actionName();
}
