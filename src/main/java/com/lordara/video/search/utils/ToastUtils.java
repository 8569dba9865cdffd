/*
 * Shows toasts through one shared Toast, so a new message replaces the text and duration of the
 * current one instead of queuing another. showLongToastNow instead makes a separate Toast each
 * time.
 */
package com.lordara.video.search.utils;

import android.widget.Toast;

import com.lordara.video.search.MainApplication;

public class ToastUtils {

    /**
     * Created on first use with the application context and reused afterwards.
     */
    private static Toast toast = null;

    public static void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToastNow(String msg) {
        Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    private static void showToast(String msg, int duration) {
        if (toast == null) {   //判断是否第一次调用
            toast = Toast.makeText(MainApplication.getContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
