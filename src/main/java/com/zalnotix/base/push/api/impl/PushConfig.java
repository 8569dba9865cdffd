/*
 * Static push settings that any thread can read, plus fixed timeouts in milliseconds.
 */
package com.zalnotix.base.push.api.impl;

/**
 * 推送配置：主机、推送ID、离线模式及各超时时间(毫秒)
 */
public class PushConfig {
    /**
     * volatile makes a write on one thread visible to readers on the other threads without
     * locking.
     */
    public static volatile String sPushHost;
    public static volatile int sPushId;
    public static volatile boolean sPushIsOffline;

    /** 连接后等待启动确认消息(事件2)的时间 */
    public static final long INIT_PUSH_SERVICE_MSG_TIME_OUT = 15 * 1000;
    /** 服务器未指定 keepalive 时的心跳间隔 */
    public static final long KEEP_ALIVE_TIME = 60 * 1000;
    /** 发送心跳后等待回复的时间 */
    public static final long CHECK_KEEP_ALIVE_TIME = 15 * 1000;
}
