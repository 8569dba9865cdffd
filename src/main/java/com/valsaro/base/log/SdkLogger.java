/*
 * Static log methods that write under one fixed tag, and only while the switch is on; it starts
 * off. String.valueOf turns a null message into "null" before it reaches Log.
 */
package com.valsaro.base.log;

import android.util.Log;

/**
 * Log output of the player layer. Nothing is written while the switch is off.
 */
public class SdkLogger {
    private static final String TAG = "ValsaRoSdk";
    private static boolean sLogSwitch = false;

    public static void changeSwitch(boolean on) {
        sLogSwitch = on;
    }

    public static boolean getLogSwitch() {
        return sLogSwitch;
    }

    public static void v(String msg) {
        if (sLogSwitch) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (sLogSwitch) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sLogSwitch) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (sLogSwitch) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (sLogSwitch) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (sLogSwitch) Log.e(TAG, String.valueOf(msg), tr);
    }
}
