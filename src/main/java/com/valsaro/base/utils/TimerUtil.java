package com.valsaro.base.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches on the elapsed-time clock.
 */
public class TimerUtil {
    private static final Map<String, Timer> sTimers = new HashMap<String, Timer>();

    public static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    public static synchronized Timer getTimerByTag(String tag) {
        Timer timer = sTimers.get(tag);
        if (timer == null) {
            timer = new Timer();
            sTimers.put(tag, timer);
        }
        return timer;
    }

    public static class Timer {
        private long mStart = -1;
        private long mDuration;

        public synchronized void start() {
            if (mStart < 0) {
                mStart = getCurrentTime();
            }
        }

        public synchronized void pause() {
            if (mStart >= 0) {
                mDuration += getCurrentTime() - mStart;
                mStart = -1;
            }
        }

        public synchronized void restart() {
            mDuration = 0;
            mStart = getCurrentTime();
        }

        public synchronized long getDuration() {
            return mDuration + (mStart >= 0 ? getCurrentTime() - mStart : 0);
        }
    }
}
