/*
 * Runs the push service's incoming message loop: each message's what code selects a call on a
 * PushServicePresenter built from the application context and this handler. The init message must
 * come first, because it stores msg.replyTo as the client messenger that later replies and
 * forwarded messages use.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.push.api.IPushServicePresenter;
import com.zalnotix.base.push.bean.PushMsgSend;

public class PushServiceHandler extends Handler {
    private IPushServicePresenter mPresenter;

    public PushServiceHandler(Context context) {
        mPresenter = new PushServicePresenter(context.getApplicationContext(), this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 310:
                //init message of push service
                L.i("PushMsg", "Init push service  ！");
                // The reply messenger is stored before init(), so events received after the
                // connect can already reach the client.
                mPresenter.setMessenger(msg.replyTo);
                mPresenter.init();
                break;
            case 311:
                L.i("PushMsg", "Send event msg ！");
                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }
                // Without the presenter's class loader, the Bundle cannot unparcel the custom
                // PushMsgSend class.
                data.setClassLoader(PushMsgSend.class.getClassLoader());
                PushMsgSend msgContent = data.getParcelable("MSG_SEND_CONTENT");
                if (msgContent == null) {
                    return;
                }
                mPresenter.sendData(msgContent.eventId, msgContent.msg);
                break;
            case 313:
                L.i("PushMsg", "Stop push service  ！");
                mPresenter.stop();
                break;
            case 314:
                try {
                    // Needs a messenger from an earlier 310 message; Message.obtain(msg) sends a
                    // copy, because the received message is still in use by this handler's
                    // dispatch.
                    mPresenter.getMessenger().send(Message.obtain(msg));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 315:
                mPresenter.checkSocketStatus();
                break;
            default:
                break;
        }
    }
}
