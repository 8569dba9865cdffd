/*
 * A static helper that tracks the last resumed Activity. On each report it sends a UDP event with
 * the current page and the page it came from. sReportPage must be set with a positive eventId, and
 * the caller must pass isReportPage true, or nothing is sent. The static fields are shared by
 * every caller.
 */
package com.zalnotix.base.reporter.show_page;

import android.app.Activity;

import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.ActionReportPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面曝光上报：每个页面 onResume 时上报页面名称及上一个页面
 */
public class ShowPageEventUtils {

    /**
     * Stays null until setReportPage, which leaves reporting off.
     */
    private static ActionReportPage sReportPage;
    private static Map<String, Object> sCommon = new HashMap<>();
    /**
     * The last reported page; null after clear(), i.e. when the app comes back from the
     * background or from another app.
     */
    private static String sLastPage;

    public static void setReportPage(ActionReportPage reportPage) {
        sReportPage = reportPage;
    }

    public static void setReporterPageCommon(Map<String, Object> common) {
        // A null argument turns into an empty map, so later reads need no null check.
        sCommon = common == null ? new HashMap<String, Object>() : common;
    }

    public static void clear() {
        sLastPage = null;
    }

    public static boolean isOtherApp() {
        return sLastPage == null;
    }

    /**
     * The page name is the simple class name, so Activities with the same name in different
     * packages report the same page.
     */
    public static void report(Activity activity, boolean isReportPage) {
        String page = activity.getClass().getSimpleName();
        String from = sLastPage;
        // Updated before the early return, so a page that is not reported still becomes the source
        // of the next report.
        sLastPage = page;
        if (!isReportPage || sReportPage == null || sReportPage.eventId <= 0) {
            return;
        }
        Map<String, Object> ext = new HashMap<>(2);
        ext.put("页面", page);
        // After clear(), or on the first report, from is null and the source is given as another
        // app.
        ext.put("来源页面", from == null ? "其他应用" : from);
        new UDPEvent(sReportPage.eventId)
                .addActionName(sReportPage.actionName)
                .setAddDefaultCommon(true)
                .addCommonData(new HashMap<>(sCommon))
                .addExtObj(ext)
                .setReporterVersion(3)
                .setLogTag("ShowPageEvent")
                .report();
    }
}
