/*
 * Holds one report string and a span measured from a start time given by the caller to the moment
 * of construction. The span is kept in milliseconds and both ends are kept as formatted text.
 */
package com.zalnotix.base.reporter.app_online_duration.bean;

import com.lordara.base.utils.TimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings("unused")
public class AppOnLineDurationBean implements Serializable {

    public String mReport;
    public long mDuration;
    public String mStartTime;
    public String mEndTime;


    public AppOnLineDurationBean(String report, long startTime) {
        this.mReport = report;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        // The end time is read in the constructor, so mDuration counts from startTime to now. A
        // startTime 1,000 ms ago gives 1000, and a future startTime gives a negative value.
        final long endTime = System.currentTimeMillis();
        this.mDuration = endTime - startTime;
        this.mStartTime = TimeUtils.getTime(startTime, fmt);
        this.mEndTime = TimeUtils.getTime(endTime, fmt);
    }

    @Override
    public String toString() {
        return "AppOnLineDurationBean{" +
                "mReport='" + mReport + '\'' +
                ", mDuration=" + mDuration +
                ", mStartTime='" + mStartTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                '}';
    }
}
