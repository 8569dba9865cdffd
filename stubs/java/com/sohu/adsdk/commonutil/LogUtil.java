/*
 * Stand-in for the ad SDK's logging helper (com.sohu.adsdk), which cannot be had.
 */
package com.sohu.adsdk.commonutil;

import android.util.Log;

public class LogUtil {
    public static void e(String format, Object... args) {
        Log.e("AdSdk", String.format(format, args));
    }

    public static void printeException(Throwable e) {
        Log.e("AdSdk", String.valueOf(e), e);
    }
}
