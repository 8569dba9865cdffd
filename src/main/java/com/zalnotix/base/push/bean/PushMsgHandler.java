package com.zalnotix.base.push.bean;

import android.support.v4.util.ArrayMap;

/**
 * Supplies the message-id-to-class map and receives dispatched messages and push service status
 * codes.
 */
public interface PushMsgHandler {
    /**
     * 获取注册消息列表接口
     */
    ArrayMap<Integer, Class> getEventMap();

    /**
     * 消息事件分发接口
     *
     * @param msgId 消息类型
     * @param o     消息内容
     */
    void handleMsg(int msgId, Object o);

    /**
     * 推送服务状态返回接口
     *
     * @param status 当前的连接状态
     */
    void onPushServiceStatus(int status);
}
