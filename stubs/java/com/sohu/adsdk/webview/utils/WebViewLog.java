/*
 * Stand-in for the ad SDK's web view logging helper (com.sohu.adsdk), which cannot be had.
 */
package com.sohu.adsdk.webview.utils;

import android.util.Log;

public class WebViewLog {
    public static void printeException(Throwable e) {
        Log.e("AdWebView", String.valueOf(e), e);
    }
}
