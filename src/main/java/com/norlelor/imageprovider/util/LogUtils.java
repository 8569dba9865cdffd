package com.norlelor.imageprovider.util;

import android.util.Log;

/**
 * Logging of the file helpers; DEBUG switches on the detailed messages.
 */
public class LogUtils {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
