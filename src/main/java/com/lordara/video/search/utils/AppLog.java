/*
 * Formats each message as "[tag]: detail" and hands it to one of four L methods under the single
 * fixed TAG, so every caller's output shares one tag.
 */
package com.lordara.video.search.utils;

import android.util.Log;

import com.lordara.base.debug.logger.L;

public class AppLog {
    private static final String TAG = "wavideo.tv";

    public static void debug(String tag, String detail) {
        L.d(TAG, "[" + tag + "]: " + detail);
    }

    public static void debugWithThrowable(String tag, String detail, Throwable tr) {
        // The throwable's stack trace text, as rendered by android.util.Log, follows the detail on
        // a new line.
        L.d(TAG, "[" + tag + "]: " + detail + "\n" + Log.getStackTraceString(tr));
    }

    public static void warn(String tag, String detail) {
        L.w(TAG, "[" + tag + "]: " + detail);
    }

    public static void info(String tag, String detail) {
        L.i(TAG, "[" + tag + "]: " + detail);
    }

    public static void error(String tag, String detail){
        L.e(TAG, "[" + tag + "]: " + detail);
    }
}
