/*
 * Runs inside the push service and implements IPushServicePresenter by handing every call to a
 * single PushMsgTask. That task owns the connection state and is created in the constructor. This
 * class adds no logic, so the order of calls and the threading rules are those of PushMsgTask.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Messenger;

import com.zalnotix.base.push.api.IPushServicePresenter;

/**
 * 推送服务端(Service 内)的逻辑：交给 PushMsgTask 管理长连接
 */
public class PushServicePresenter implements IPushServicePresenter {

    /**
     * Created once per presenter and never replaced.
     */
    private final PushMsgTask mPushMsgTask;

    public PushServicePresenter(Context context, Handler handler) {
        mPushMsgTask = new PushMsgTask(context, handler);
    }

    @Override
    public void setMessenger(Messenger messenger) {
        mPushMsgTask.setMessenger(messenger);
    }

    @Override
    public Messenger getMessenger() {
        return mPushMsgTask.getMessenger();
    }

    @Override
    public void init() {
        mPushMsgTask.init();
    }

    @Override
    public void sendData(short eventId, Object msg) {
        mPushMsgTask.sendData(eventId, msg);
    }

    @Override
    public void stop() {
        mPushMsgTask.stop();
    }

    @Override
    public void checkSocketStatus() {
        mPushMsgTask.checkSocketStatus();
    }
}
