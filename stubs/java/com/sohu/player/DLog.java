/*
 * Stand-in for the native Sohu media player library (com.sohu.player), which cannot be had.
 * Only the members the project calls are here.
 */
package com.sohu.player;

import android.util.Log;

public class DLog {
    private static boolean sOn;

    public static void setDLog(boolean on) {
        sOn = on;
    }

    public static void d(String tag, String msg) {
        if (sOn) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sOn) Log.e(tag, msg);
    }
}
