/*
 * Thin static wrappers that pass a tag and message straight to android.util.Log at info, debug,
 * verbose, warn or error level. The short names d and w do the same as debug and warn.
 */
package com.norlelor.imageprovider.util;

import android.util.Log;

/**
 * Logging of the image provider. DEBUG, isDebug and enabled switch on the detailed messages; the
 * plain methods always log.
 */
public class ImageLog {
    /**
     * These flags are public and mutable so that other classes can set them at run time.
     */
    public static boolean DEBUG = false;
    public static boolean isDebug = false;
    public static boolean enabled = false;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passing the Throwable lets Log print its stack trace after the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
