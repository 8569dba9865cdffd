/*
 * Takes a push event received from the service and, on a pool thread, looks up the content class
 * registered for its event id. It then posts delivery to the given Handler. The posted runnable
 * converts the message text to that class and passes the id and the object to
 * PushMsgHandler.handleMsg.
 */
package com.zalnotix.base.push.api.impl.push_presenter;

import android.os.Handler;
import android.os.Process;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lordara.base.debug.logger.L;
import com.zalnotix.base.push.bean.PushMsgEvent;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.reporter.EventReporter;

public class HandleMsgTask implements Runnable {
    private PushMsgEvent mPushMsgEvent;
    private PushMsgHandler mPushMsgHandler;
    private Handler mHandler;

    public HandleMsgTask(PushMsgEvent pushMsgEvent, PushMsgHandler pushMsgHandler, Handler handler) {
        this.mPushMsgEvent = pushMsgEvent;
        this.mPushMsgHandler = pushMsgHandler;
        this.mHandler = handler;
    }

    @Override
    public void run() {

        // The raised priority applies to the pool thread running this task; a null event or null
        // handler drops the message.
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        if (mPushMsgEvent == null || mPushMsgHandler == null) {
            return;
        }
        handleMsg();
    }

    private synchronized void handleMsg() {
        // 将消息分发到 Handler 所在线程，交给注册了该事件 id 的处理者
        L.d("PushMsg", "Getting push msg form server！The push msg is " + mPushMsgEvent);
        final int eventId = mPushMsgEvent.eventId;
        final ArrayMap eventMap = mPushMsgHandler.getEventMap();
        int count = eventMap.size();
        // Event map keys are unique Integer ids, so at most one delivery is posted per event, and
        // an id with no registration is dropped.
        for (int index = 0; index < count; index++) {
            if (eventId != (Integer) eventMap.keyAt(index)) {
                continue;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Conversion happens inside the posted runnable, so parsing runs on the
                    // Handler's thread rather than on the pool thread.
                    mPushMsgHandler.handleMsg(eventId, getMsgObj(mPushMsgEvent.msg, (Class) eventMap.get(eventId)));
                }
            });
        }
    }

    private Object getMsgObj(String msgEventContent, Class<?> contentClass) {
        Object msgObj;
        // String targets get the raw text, with null or empty text turned into ""; any other class
        // is parsed by Gson and gets null for empty or malformed text. For example, a String
        // target with null text gives "", and another class with "" gives null.
        if (String.class.equals(contentClass)) {
            msgObj = TextUtils.isEmpty(msgEventContent) ? "" : msgEventContent;
        } else {
            msgObj = parseMsgEventContent(contentClass, msgEventContent);
        }
        return msgObj;
    }

    private Object parseMsgEventContent(Class<?> contentClass, String msgEventContent) {
        Object msgObj = null;
        try {
            if (!TextUtils.isEmpty(msgEventContent)) {
                msgObj = EventReporter.GSON.fromJson(msgEventContent, contentClass);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            L.e("PushMsg", "It's gson fail, so the msgObj is null!");
        }
        return msgObj;
    }
}
