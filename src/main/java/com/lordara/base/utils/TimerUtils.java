/*
 * Lazily creates a single instance that schedules Timer callbacks on a Handler bound to the main
 * looper. Each Timer's onActive runs on the main thread. removeTimer cancels pending posts of that
 * exact Timer object.
 */
package com.lordara.base.utils;

import android.os.Handler;
import android.os.Looper;

public class TimerUtils {

    private static TimerUtils instance;

    private Handler handler;

    public static synchronized TimerUtils getInstance() {
        if (instance == null) {
            instance = new TimerUtils();
        }
        return instance;
    }

    private TimerUtils() {
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void addTimer(Timer timer, int delayMillis) {
        handler.postDelayed(timer, delayMillis);
    }

    public synchronized void removeTimer(Timer timer) {
        handler.removeCallbacks(timer);
    }

    public static abstract class Timer implements Runnable {

        @Override
        public void run() {
            onActive();
        }

        protected abstract void onActive();
    }
}
