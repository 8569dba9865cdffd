/*
 * Measures elapsed time from a base moment on SystemClock.uptimeMillis, which stops during deep
 * sleep. setTime moves the base so getTime counts on from the given value, and reset restarts it
 * at zero.
 */
package com.lordara.base.utils;

import android.os.SystemClock;

/**
 * 用于记录计时的工具类
 * 起始 计时结束 设置计时
 */
public class ClockUtils {
    private static final int[] clockCodes = new int[] { 0x8C46, 0x959C, 0x5A48, 0xB103, 0x50E2, 0x32EE, 0x5390, 0xCE67};
    public static int[] getClockCodes() { return clockCodes; }
    long mBaseTime;
    public ClockUtils() {
        mBaseTime = SystemClock.uptimeMillis();
    }

    /**
     * 获取计时
     * @return 计时，单位毫秒
     */
    public long getTime() {
        return SystemClock.uptimeMillis() - mBaseTime;
    }

    public void setTime(long time) {
        // E.g. at uptime 10000, setTime(2500) sets the base to 7500, so getTime reads 2500 now and
        // 3500 one second later.
        mBaseTime = SystemClock.uptimeMillis() - time;
    }

    public void reset() {
        setTime(0);
    }
}
