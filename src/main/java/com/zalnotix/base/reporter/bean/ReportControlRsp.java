/*
 * A serialisable model of the reporting switch. A type of 1 makes list a whitelist; any other
 * value makes it a blacklist.
 */
package com.zalnotix.base.reporter.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 事件上报开关：type 为 1 时 list 为白名单，否则为黑名单；interval 为再次请求的间隔(毫秒)；
 * appStartCount 为同一天内应用启动事件的最多上报次数
 */
@Keep
public class ReportControlRsp implements Serializable {
    public int type;
    public long interval;
    /**
     * The initializer gives 1 to any instance built through the implicit no-argument constructor,
     * so a missing value still allows one start event a day.
     */
    public int appStartCount = 1;
    /**
     * Null when no list was set.
     */
    public ArrayList<ReportControl> list;

    @Override
    public String toString() {
        return "ReportControlRsp{type=" + type + ", interval=" + interval + ", appStartCount="
                + appStartCount + ", list=" + list + "}";
    }

    @Keep
    public static class ReportControl implements Serializable {
        public String event;

        @Override
        public String toString() {
            // Returns the bare event name, so the outer toString prints the list as its event
            // names.
            return event;
        }
    }
}
