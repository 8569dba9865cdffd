/*
 * Timeout check for one heartbeat: if no reply has been recorded by the time it runs, it releases
 * the receive task and reports a SocketException through handleExp.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import com.lordara.base.debug.logger.L;

import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckKeepAliveMsgTask implements Runnable {

    /**
     * Package-visible so KeepAliveMsg can reset it when scheduling and set it on a reply.
     */
    AtomicBoolean mHasGetKeepAliveMsg = new AtomicBoolean(false);
    private KeepAliveMsg mKeepAliveMsg;

    CheckKeepAliveMsgTask(KeepAliveMsg keepAliveMsg) {
        this.mKeepAliveMsg = keepAliveMsg;
    }

    @Override
    public void run() {

        L.w("PushMsg", "Is receiving keep alive msg time out ? : " + (!mHasGetKeepAliveMsg.get()));

        if (!mHasGetKeepAliveMsg.get()) {
            mKeepAliveMsg.mReceiveMsgTask.release();
            mKeepAliveMsg.mReceiveMsgTask.handleExp(null,
                    new SocketException("心跳包发送后，没有收到服务器的回复，表示推送服务器已经断开跟客户端连接，需要重新连接推送服务器"));
        }
    }
}
