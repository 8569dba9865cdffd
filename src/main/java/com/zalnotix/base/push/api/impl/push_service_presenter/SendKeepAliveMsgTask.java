/*
 * Sends one heartbeat, event 1 with no body, through PushManager, then calls check() and send() on
 * the KeepAliveMsg it was given.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.push.PushManager;
import com.zalnotix.base.push.bean.PushMsgSend;

/**
 * Push的发送心跳消息任务
 *
 */
class SendKeepAliveMsgTask implements Runnable {

    private KeepAliveMsg mKeepAliveMsg;

    public SendKeepAliveMsgTask(KeepAliveMsg keepAliveMsg) {
        mKeepAliveMsg = keepAliveMsg;
    }

    @Override
    public void run() {
        L.d("PushMsg", "Send keep alive msg!");
        sendKeepAliveMsg();
        mKeepAliveMsg.check().send();
    }

    private void sendKeepAliveMsg() {
        PushManager.getInstance().sendMsg(new PushMsgSend((short) 1, null));
    }


}
