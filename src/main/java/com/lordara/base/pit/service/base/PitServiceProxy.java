/*
 * Callback target for PitBaseService: only onBind must be implemented, onStartCommand defaults to
 * START_NOT_STICKY, and the other hooks do nothing.
 */
package com.lordara.base.pit.service.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * service 生命周期代理类
 */
public abstract class PitServiceProxy {

    public void onCreate(PitBaseService base){
    }

    public int onStartCommand(PitBaseService base, Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public void onUnbind(PitBaseService base,Intent intent){}

    public void onDestroy(PitBaseService base) {
    }

    public abstract IBinder onBind(PitBaseService base, Intent intent);
}
