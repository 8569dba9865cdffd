/*
 * Registers one shared ActivityLifecycleCallbacks instance on the Application, unless
 * Utils.shouldInJavaHeap() reports true.
 */
package com.norlelor.imageprovider.misc;

import android.app.Application;
import android.content.Context;

import com.norlelor.afinal.utils.Utils;

/**
 * 注册application中Activity生命周期的回调,Bitmap分配在Java堆中时不注册
 */
public class LifecycleRegistrar
{
    private static final LifecycleRegistrar instance = new LifecycleRegistrar();
    private BitmapApplicationCallback callback = new BitmapApplicationCallback();
    private Object lock = new Object();

    private LifecycleRegistrar()
    {

    }

    public static LifecycleRegistrar getInstance()
    {
        return instance;
    }

    public void register(Context context)
    {
        if(context == null)
        {
            return;
        }
        if(Utils.shouldInJavaHeap())
        {
            return;
        }
        // The cast assumes the application context is an Application.
        Application application = (Application)(context.getApplicationContext());
        synchronized (lock) {
            // Unregistering first keeps repeated register calls from adding the same callback
            // twice; the lock keeps the pair from interleaving across threads.
            application.unregisterActivityLifecycleCallbacks(callback);
            application.registerActivityLifecycleCallbacks(callback);
        }

    }
}
