/*
 * Runs as a bound service that clients talk to through a Messenger, whose binder onBind returns
 * and whose messages a PushServiceHandler handles. A partial wake lock is acquired when the
 * service is created and released when it is destroyed, so the CPU keeps running for the service's
 * whole lifetime.
 */
package com.zalnotix.base.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PowerManager;

import com.zalnotix.base.push.api.impl.push_service_presenter.PushServiceHandler;

public class PushService extends Service {

    private PowerManager.WakeLock mWakeLock;
    private Handler mHandler;
    private Messenger mMessenger;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();

        // 申请 CPU 唤醒锁，锁屏后 CPU 仍然运行
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushService");
        mWakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWakeLock.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // app 调用该方法绑定推送服务
        return getMessenger().getBinder();
    }

    /**
     * Built lazily and then kept, so every bind gets the binder of the same Messenger and handler.
     */
    private Messenger getMessenger() {
        if(mMessenger == null) {
            mMessenger = new Messenger(initPushServiceHandler());
        }
        return mMessenger;
    }

    private Handler initPushServiceHandler() {
        if (mHandler == null) {
            mHandler = new PushServiceHandler(getApplicationContext());
        }
        return mHandler;
    }
}
