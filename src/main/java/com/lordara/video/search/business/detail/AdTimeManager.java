/*
 * Counts seconds since the one AdTimeManager instance was created and turns them into a minute
 * label. Its Handler sends itself a tick every second; each tick adds one second and queues the
 * next.
 */
package com.lordara.video.search.business.detail;

import android.os.Handler;
import android.os.Message;

import com.lordara.base.debug.logger.L;

import java.lang.ref.WeakReference;

public class AdTimeManager {

    private static AdTimeManager instance;

    private long elapsedSeconds = 0;

    private AdTimeManager() {
        handler = new TimeHandler(this);
        handler.scheduleTick();
    }

    public static AdTimeManager getInstance() {
        if (instance == null) {
            instance = new AdTimeManager();
        }
        return instance;
    }

    private TimeHandler handler;

    public String getFormattedTime() {
        // Minutes count from 1 and are capped at 999: 125 s gives 3, returned as "\t3\t ", while
        // 600 s gives "11".
        long minute = elapsedSeconds / 60 + 1;
        if (minute > 999) {
            minute = 999;
        }
        if (minute < 10) {
            return "\t" + minute + "\t ";
        }
        L.i("AdTimeManager", "getTime:" + elapsedSeconds + "\t" + minute);
        return "" + minute;
    }


    private static class TimeHandler extends Handler {
        private WeakReference<AdTimeManager> managerRef;

        TimeHandler(AdTimeManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                managerRef.get().elapsedSeconds++;
                scheduleTick();
            }
        }

        void scheduleTick() {
            // Dropping any pending tick first keeps a single tick queued, so scheduling again
            // never speeds up the count.
            removeMessages(100);
            sendEmptyMessageDelayed(100, 1000);
        }
    }
}
