/*
 * Keeps the latest navigation push as JSON in SharedPrefs and hands its navigation name out once.
 * saveNavigation overwrites any earlier task. getNavigationName reads the task back through
 * TaskCache and checks its time window. On a non-empty name it reports the open event and removes
 * the entry, so a later call finds no cache and returns "".
 */
package com.lordara.video.search.push.navigation;

import android.text.TextUtils;

import com.lordara.video.search.push.bean.NavigationBean;
import com.lordara.video.search.push.report.PushReporter2;
import com.lordara.video.search.push.task.TaskCache;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;

public final class NavigationTask {

    private static final String KEY = "task_navigation";

    public static void saveNavigation(String paramsJson) {
        SharedPrefs.getInstance().putString(KEY, paramsJson);
    }

    public static String getNavigationName() {
        NavigationBean navigationBean = TaskCache.getCached(KEY, NavigationBean.class);
        if (navigationBean == null) {
            return "";
        }
        // TaskCache deletes a task that has no body or has expired. A task that has not started
        // yet is kept, so a later call can still succeed.
        if (!TaskCache.isTaskValid(navigationBean, KEY)) {
            return "";
        }
        String navigationName = navigationBean.getMsgBody().navigationName;
        AppLog.info("TASK_PUSH", "getNaviName=" + navigationName);
        // An empty name is returned without reporting and the entry stays stored.
        if (!TextUtils.isEmpty(navigationName)) {
            PushReporter2.reportGroupOpen(navigationBean.msgId, navigationBean.msgGroupId);
            SharedPrefs.getInstance().remove(KEY);
        }
        return navigationName;
    }
}
