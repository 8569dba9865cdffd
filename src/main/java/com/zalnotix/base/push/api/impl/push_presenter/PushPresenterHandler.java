/*
 * Receives messages from the push service on the looper it is given. Code 312 carries a pushed
 * event, which is handed to HandleMsgTask on the IO pool. Code 314 carries a service status in
 * arg1, which is forwarded to PushMsgHandler.onPushServiceStatus.
 */
package com.zalnotix.base.push.api.impl.push_presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lordara.base.utils.LogUtils;
import com.zalnotix.base.push.bean.PushMsgEvent;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.push.utils.PushUtils;

public class PushPresenterHandler extends Handler {

    private PushMsgHandler mPushMsgHandler;

    public PushPresenterHandler(Looper looper, PushMsgHandler pushMsgHandler) {
        super(looper);
        mPushMsgHandler = pushMsgHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case 312: {
                Bundle data = msg.getData();
                if (data != null) {
                    // The class loader must be set before reading the parcelable, because the
                    // bundle crossed processes and the default loader may not find PushMsgEvent.
                    data.setClassLoader(PushMsgEvent.class.getClassLoader());
                    PushMsgEvent msgEvent = data.getParcelable("MSG_RECEIVE_CONTENT");
                    PushUtils.IO_THREAD_POOL.execute(new HandleMsgTask(msgEvent, mPushMsgHandler, this));
                }
                break;
            }

            case 314: {
                int status = msg.arg1;
                LogUtils.i("PushMsg", "onPushService : Push service status = " + status + " statusMsg = " + PushUtils.getPushServiceStatusMsg(status));
                mPushMsgHandler.onPushServiceStatus(status);
                break;
            }
        }
    }
}
