/*
 * Ends the current process, either at once or after a delay posted to a Handler.
 */
package com.lordara.base.version.utils;

import android.os.Handler;
import android.os.Process;

import com.lordara.base.debug.logger.L;

public class Killer {

    private static final String TAG = "Killer";

    /**
     * 杀死当前进程
     */
    public static void killSelf() {
        L.d(TAG, "kill myself, pid = " + Process.myPid());
        Process.killProcess(Process.myPid());
    }

    /**
     * 延迟 delayMillis 毫秒后退出
     */
    public static void killSelfDelayed(long delayMillis) {
        // new Handler() uses the calling thread's Looper, so call this from a Looper thread such
        // as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                killSelf();
            }
        }, delayMillis);
    }
}
