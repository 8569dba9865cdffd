/*
 * Must be registered with Application.registerActivityLifecycleCallbacks to take effect. Only
 * destruction matters here; every other lifecycle callback is an empty implementation.
 */
package com.norlelor.imageprovider.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Releases the bitmaps an activity holds when it is destroyed.
 */
public class BitmapApplicationCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The activity is the context under which BitmapModelBean registered its bitmaps, so all
        // of its entries are released together.
        BitmapHolder.getInstance().removeByContext(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
