/*
 * Binds services of its own package inside the test process. The first bind of a service class
 * creates that service with Robolectric and calls its onBind. The binder it returns is cached by
 * class name and handed to every later connection on the main looper.
 */
package com.lordara.video.search;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own application (its Tinker shell), with the host's part of bindService that
 * Robolectric leaves out: Android creates the app's service once and hands its binder to each
 * connection.
 */
public class HostApplication extends MainTinkerApplication {
    /**
     * Keyed by the service's class name, so each class is created and bound only once, whichever
     * connection comes first.
     */
    private final Map<String, IBinder> binders = new HashMap<>();

    @Override
    public boolean bindService(final Intent service, final ServiceConnection conn, int flags) {
        final ComponentName name = service.getComponent();
        // Intents with no component, or meant for another package, go to Robolectric's own
        // bindService.
        if (name == null || !getPackageName().equals(name.getPackageName())) {
            return super.bindService(service, conn, flags);
        }
        // The connection callback is posted, not called directly, so it arrives after bindService
        // has returned, as it would on a device.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IBinder binder = binders.get(name.getClassName());
                if (binder == null) {
                    try {
                        Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
                        // The service is created with the first binding intent and asked for its
                        // binder with that same intent. Later intents never reach onBind.
                        binder = Robolectric.buildService(type, service).create().get().onBind(service);
                    } catch (ClassNotFoundException e) {
                        // The exception is thrown from the posted task, so it comes out when the
                        // main looper runs that task, not from bindService.
                        throw new IllegalStateException(e);
                    }
                    binders.put(name.getClassName(), binder);
                }
                conn.onServiceConnected(name, binder);
            }
        });
        // Returns true at once for the app's own services, although the connection is made later
        // when the posted task runs.
        return true;
    }
}
