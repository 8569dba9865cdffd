/*
 * Keeps per-package download and update state in two static in-memory maps, keyed by package name.
 * One map holds the latest AppInstallBean for each package. The other marks packages as
 * downloading. The two maps are independent: removing an item does not clear its downloading mark,
 * and the reverse also holds.
 */
package com.lordara.video.search.repository;

import com.lordara.video.search.data.bean.AppInstallBean;
import com.lordara.video.search.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class AppSession {
    /**
     * Nothing is persisted, so entries last only as long as the process; a later putItem for the
     * same package replaces the earlier bean.
     */
    private static Map<String, AppInstallBean> appInstallBeans = new HashMap<>();
    /**
     * Holds only the "download" marker; a package counts as downloading exactly while it has an
     * entry here.
     */
    private static Map<String, String> downloadStates = new HashMap<>();

    /**
     * 获取当前的app下载更新情况
     */
    public static AppInstallBean getItem(String pkg) {
        return appInstallBeans.get(pkg);
    }

    /**
     * 缓存app下载更新情况
     */
    public static void putItem(String pkg, AppInstallBean item) {
        AppLog.debug("AppSession", "putItem: " + item);
        appInstallBeans.put(pkg, item);
    }

    /**
     * 移除app下载更新情况
     */
    public static void removeItem(String pkg) {
        AppLog.debug("AppSession", "removeItem: " + pkg);
        // Leaves downloadStates alone, so call clearDownloading separately if the download mark
        // should also go.
        appInstallBeans.remove(pkg);
    }

    /**
     * app下载更新状态 是否在下载中
     */
    public static boolean isDownloading(String pkg) {
        // Constant-first equals keeps this null-safe, so an unknown package or null key returns
        // false.
        return "download".equals(downloadStates.get(pkg));
    }

    /**
     * 标记app正在下载中
     */
    public static void markDownloading(String pkg) {
        downloadStates.put(pkg, "download");
    }

    /**
     * 清除app下载更新状态
     */
    public static void clearDownloading(String pkg) {
        downloadStates.remove(pkg);
    }
}
