/*
 * onServiceConnected wraps the binder in a Messenger and sends 310 before anything else. It then
 * runs each queued task once and registers a single broadcast receiver. All commands go through
 * send, which drops the command while no Messenger is set. Queued Runnables therefore only take
 * effect if they are added through getSendMsgList before the bind completes.
 */
package com.zalnotix.base.push.api.impl.push_presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lordara.base.utils.LogUtils;
import com.zalnotix.base.push.api.impl.push_service_presenter.PushServiceBR;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connection to PushService. Once bound it starts the push link (310), runs the sends queued
 * before the bind, and listens for restart, network and screen-on broadcasts.
 */
public class PushMsgServiceConnection implements ServiceConnection {

    /**
     * Used only to register the broadcast receiver.
     */
    private final Context mContext;
    /**
     * Replies from the service are delivered to this handler through the replyTo Messenger.
     */
    private final Handler mHandler;
    /**
     * volatile because the binder callbacks write it while other threads read it inside send.
     */
    private volatile Messenger mMessenger;
    /**
     * Copy-on-write iteration walks a snapshot, so tasks can be removed during the loop without a
     * ConcurrentModificationException.
     */
    private final List<Runnable> mSendMsgList = new CopyOnWriteArrayList<>();
    private PushServiceBR mReceiver;

    public PushMsgServiceConnection(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mMessenger = new Messenger(service);
        // The start command 310 goes out before the queued tasks, so the link is being started
        // when they run.
        initPushMsg();
        for (Runnable task : mSendMsgList) {
            // remove returns true for only one caller, so each task runs at most once, even when
            // another thread drains the list at the same time.
            if (mSendMsgList.remove(task)) {
                task.run();
            }
        }
        registerReceiver();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After disconnect, send drops every command until the next onServiceConnected sets a new
        // Messenger.
        mMessenger = null;
    }

    private void registerReceiver() {
        // Reconnections reuse the first receiver, so the same broadcasts are not registered twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new PushServiceBR(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnotix.base.push.ACTION_RESTART_PUSH_SERVICE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mReceiver, filter);
    }

    public Messenger getMessenger() {
        return mMessenger;
    }

    public List<Runnable> getSendMsgList() {
        return mSendMsgList;
    }

    public void initPushMsg() {
        send(310);
    }

    public void stopPushMsg() {
        send(313);
    }

    /**
     * Sends 313 and then 310 in that order over the same Messenger.
     */
    public void restartPushMsg() {
        stopPushMsg();
        initPushMsg();
    }

    public void checkSocketStatus() {
        send(315);
    }

    private void send(int what) {
        // A local copy keeps a disconnect that nulls the field between the check and the send from
        // causing a NullPointerException.
        Messenger messenger = mMessenger;
        if (messenger == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        // A new reply Messenger wraps the shared handler for each message.
        msg.replyTo = new Messenger(mHandler);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            // A failed send is only logged; nothing retries it and nothing requeues it.
            LogUtils.w("PushMsg", "send " + what + " to push service fail : " + e);
        }
    }
}
