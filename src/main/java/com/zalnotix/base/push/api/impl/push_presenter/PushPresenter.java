/*
 * Client-side entry to the push service: init stores global push settings, creates a main-looper
 * handler for replies and events, and binds PushService. sendMsg wraps outgoing content in a
 * Message and sends it through the service Messenger, queuing the send on the connection while
 * binding is still pending. init must succeed before sendMsg does anything.
 */
package com.zalnotix.base.push.api.impl.push_presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lordara.base.utils.LogUtils;
import com.zalnotix.base.push.PushService;
import com.zalnotix.base.push.api.IPushPresenter;
import com.zalnotix.base.push.api.impl.PushConfig;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.push.bean.PushMsgSend;
import com.zalnotix.base.push.reporter.PushReporter;

public class PushPresenter implements IPushPresenter {

    private Context mContext;
    private Handler mHandler;
    private PushMsgServiceConnection mPushMsgServiceConnection;
    private PushMsgHandler mPushMsgHandler;

    @Override
    public void init(Context context, PushBuilder builder) {
        // Without a message handler nothing is set up, so mContext stays null and later sendMsg
        // calls return early.
        if (builder == null || builder.getPushMsgHandler() == null) {
            return;
        }

        mContext = context.getApplicationContext();
        // Order matters: this step chooses mPushMsgHandler, which initHandler passes to the
        // handler, and bindService then hands that handler to the connection.
        initPushConfig(builder);
        initHandler();
        bindService(mContext);
    }

    // 初始化消息处理 Handler
    private void initHandler() {
        if (mHandler == null) {
            PushReporter.reporterStart();
            mHandler = new PushPresenterHandler(Looper.getMainLooper(), mPushMsgHandler);
        }
    }

    // 初始化推送配置参数
    private void initPushConfig(PushBuilder builder) {
        // Global settings are filled only while the host is empty, so the first init with a host
        // wins and later builders cannot change them; the first message handler is likewise kept.
        if (TextUtils.isEmpty(PushConfig.sPushHost)) {
            PushConfig.sPushIsOffline = builder.isOffline();
            PushConfig.sPushHost = builder.getPushHost();
            PushConfig.sPushId = builder.getPushId();
        }
        mPushMsgHandler = mPushMsgHandler == null ? builder.getPushMsgHandler() : mPushMsgHandler;
    }

    private void bindService(Context context) {
        if (mPushMsgServiceConnection == null) {
            mPushMsgServiceConnection = new PushMsgServiceConnection(mContext, mHandler);
        }
        // The connection object is reused, but binding is requested again on each init call.
        context.bindService(new Intent(context, PushService.class), mPushMsgServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void sendMsg(PushMsgSend pushMsgContent) {
        if (mContext == null) {
            return;
        }

        Runnable sendMsgTask = getSendMsgTask(pushMsgContent);

        if (mPushMsgServiceConnection.getMessenger() == null) {
            // bindService 是异步的，保证绑定成功后可以使用 Messenger
            mPushMsgServiceConnection.getSendMsgList().add(sendMsgTask);
            // The list may have been run between the check and the add; the task is then taken back.
            if (mPushMsgServiceConnection.getMessenger() != null && mPushMsgServiceConnection.getSendMsgList().remove(sendMsgTask)) {
                sendMsgTask.run();
            }
        } else {
            sendMsgTask.run();
        }
    }

    private Runnable getSendMsgTask(final PushMsgSend pushMsgContent) {
        return new Runnable() {
            @Override
            public void run() {
                // The Messenger is read when the task runs, not when it is built, so a task queued
                // before binding sends through whatever messenger is present at run time.
                Message msg = Message.obtain(null, 311);
                Bundle bundle = new Bundle();
                bundle.putParcelable("MSG_SEND_CONTENT", pushMsgContent);
                msg.setData(bundle);

                // 设置结果接收 handler
                msg.replyTo = new Messenger(mHandler);
                try {
                    mPushMsgServiceConnection.getMessenger().send(msg);
                } catch (RemoteException e) {
                    LogUtils.w("PushMsg", "getSendMsgTask 失败，errMsg = " + LogUtils.getErrorStack(e));
                }
            }
        };
    }
}
