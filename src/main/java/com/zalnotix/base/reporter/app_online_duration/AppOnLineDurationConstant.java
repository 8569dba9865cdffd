/*
 * Holds the allowed report-point strings for online-duration reporting, checked only at compile
 * time.
 */
package com.zalnotix.base.reporter.app_online_duration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppOnLineDurationConstant {

    /**
     * 使用时长的上报点
     */
    @StringDef({"退出应用", "意外崩溃", "进程杀掉", "跨天上报"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface REPORT {
    }
}
