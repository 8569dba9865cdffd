/*
 * Gives two measures of network traffic. One is a single pass over /proc/net/dev that sums a
 * received-byte count for mobile, ethernet and Wi-Fi interfaces. The other is a self-rearming 100
 * ms timer that samples TrafficStats and keeps a scaled delta in mNetSpeed. start resets the speed
 * and begins sampling, and stop removes the pending timer, which ends the cycle.
 */
package com.zalnotix.p2p.util;

import android.content.Context;
import android.net.TrafficStats;

import com.lordara.base.utils.TimerUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public enum NetUtils {

    INSTANCE;

    /**
     * Written from the timer callback and read through getNetSpeed, so both fields are volatile
     * for visibility across threads.
     */
    private volatile long mTotalRxByte;
    private volatile int mNetSpeed;
    private TimerUtils.Timer mTimer;

    /**
     * Returns the sum over matching interfaces, 0 when no line matches, and -1 when the file
     * cannot be opened or read.
     */
    public long getNetSpeedBytes() {

        try {
            FileReader fr = new FileReader("/proc/net/dev");
            BufferedReader br = new BufferedReader(fr, 500);
            String line;
            long netspeed = 0;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("rmnet") || line.startsWith("eth") || line.startsWith("wlan")) {
                    // parts[1] is the counter text after the interface name's colon.
                    String[] parts = line.split(":");
                    // Splitting on single spaces leaves empty strings from runs of blanks. They
                    // fail parseLong and are skipped, so " 1234 56" yields 1234.
                    String[] columns = parts[1].split(" ");
                    // add the first numeric column (received bytes) of the interface
                    for (int i = 0; i < columns.length; i++) {
                        int flag = 0;
                        long currentNetSpeed = 0;
                        try {
                            currentNetSpeed = Long.parseLong(columns[i]);
                            flag = 1;
                        } catch (Exception e) {

                        }
                        // Stops at the first column that parses, so only the receive-bytes column
                        // of each interface is added.
                        if (flag == 1) {
                            netspeed += currentNetSpeed;
                            break;
                        }

                    }
                }
            }
            br.close();
            return netspeed;
        } catch (IOException e) {
            return -1;
        }
    }

    public long getTotalRxBytes(Context context) {
        // Returns 0 when per-app stats are unsupported, and otherwise the device-wide received
        // total in KiB, so 2,048,000 bytes give 2000.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (
                TrafficStats.getTotalRxBytes() / 1024);
    }

    private void getNetSpeedOfSecond(final Context context) {
        // Seeds the baseline so that the first tick measures only the traffic of its own 100 ms.
        mTotalRxByte = getTotalRxBytes(context);
        // Removes any timer from an earlier start before mTimer is replaced, so two timers cannot
        // run at once.
        stop();
        mTimer = new TimerUtils.Timer() {
            @Override
            protected void onActive() {
                long netByteLong = getTotalRxBytes(context);
                long temp = netByteLong - mTotalRxByte;
                mTotalRxByte = netByteLong;
                // The delta over roughly 100 ms is scaled by 10 to a per-second figure in KiB, so
                // a 15 KiB delta becomes 150. The cast applies to temp before the multiplication.
                mNetSpeed = (int) temp * 10;
                // The timer removes itself and is added again for 100 ms, so it keeps firing until
                // stop runs between ticks.
                stop();
                TimerUtils.getInstance().addTimer(mTimer, 100);
            }
        };
        TimerUtils.getInstance().addTimer(mTimer, 100);
    }

    public void start(Context context) {
        mNetSpeed = 0;
        getNetSpeedOfSecond(context);
    }

    public void stop() {
        // The null check lets stop be called before start has ever created a timer.
        if (mTimer != null) {
            TimerUtils.getInstance().removeTimer(mTimer);
        }
    }

    public int getNetSpeed() {
        return mNetSpeed;

    }

}
