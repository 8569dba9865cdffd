/*
 * A process-wide singleton: the one-pixel activity registers itself through setSingleActivity, and
 * a receiver registered once on the application context finishes it when the screen-on broadcast
 * arrives.
 */
package com.lordara.base.daemon_service.api.single.pixel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

/**
 * Holds the one-pixel page, and finishes it when the screen comes on again.
 */
public class SinglePixeAtyManager {

    @SuppressLint("StaticFieldLeak")
    private static SinglePixeAtyManager sInstance;
    /**
     * Weak, so the manager, which lives as long as the process, does not keep a destroyed activity
     * in memory.
     */
    private WeakReference<Activity> mActivity;

    private SinglePixeAtyManager(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Before any activity is set, or once it has been collected, the broadcast does
                // nothing; an activity already finishing is left alone.
                Activity activity = mActivity == null ? null : mActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    public static synchronized SinglePixeAtyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SinglePixeAtyManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setSingleActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }
}
