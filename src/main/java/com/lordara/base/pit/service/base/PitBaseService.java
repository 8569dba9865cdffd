/*
 * Service base that looks up a PitServiceProxy by getIndex() in the application helper's service
 * proxy array during onCreate, then forwards the create, start, unbind, destroy and bind calls to
 * it. A missing array, an array that is too short or a null slot makes the service call stopSelf
 * and leaves the proxy null. Because of that, the later callbacks check for null and fall back to
 * START_NOT_STICKY, a null binder or plain superclass behaviour.
 */
package com.lordara.base.pit.service.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lordara.base.app.BaseApplicationLike;

/**
 * 代理与代理调用 service 基类
 */
public abstract class PitBaseService extends Service {

    PitServiceProxy mPitServiceProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lookup runs only while no proxy is set; for example, index 1 needs an array of
        // length two or more.
        if (mPitServiceProxy == null) {
            PitServiceProxy[] pitServicePoxy = BaseApplicationLike.getApplicationHelper().getPitServicePoxy();
            if(pitServicePoxy == null || pitServicePoxy.length < getIndex()+1) {
                stopSelf();
                return;
            }
            mPitServiceProxy = pitServicePoxy[getIndex()];
            if(mPitServiceProxy == null) {
                stopSelf();
                return;
            }
        }
        mPitServiceProxy.onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a proxy the service has already stopped itself in onCreate.
        return mPitServiceProxy == null ? START_NOT_STICKY : mPitServiceProxy.onStartCommand(this, intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mPitServiceProxy != null) mPitServiceProxy.onUnbind(this,intent);
        // The proxy's hook returns nothing, so the result always comes from the superclass.
        return super.onUnbind(intent);

    }

    @Override
    public void onDestroy() {
        if (mPitServiceProxy != null) mPitServiceProxy.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mPitServiceProxy == null ? null : mPitServiceProxy.onBind(this, intent);
    }

    protected abstract int getIndex();
}
