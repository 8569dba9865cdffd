package com.lordara.video.search.push.task;

import android.text.TextUtils;

import com.lordara.video.search.push.bean.TaskBean;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.GsonUtils;
import com.lordara.video.search.utils.SharedPrefs;

public final class TaskCache {

    /**
     * Returns null and clears the key when nothing is stored. Otherwise it returns whatever
     * GsonUtils produces for the stored JSON.
     */
    public static <T> T getCached(String cacheKey, Class<T> clazz) {
        String json = SharedPrefs.getInstance().getString(cacheKey);
        if (TextUtils.isEmpty(json)) {
            SharedPrefs.getInstance().remove(cacheKey);
            AppLog.info("TASK_PUSH", cacheKey + " no cache");
            return null;
        }
        return GsonUtils.fromJson(json, clazz);
    }

    /**
     * A task with no body or past its end time is deleted and rejected. A task whose start time
     * has not yet come is kept but reported not yet valid.
     */
    public static boolean isTaskValid(TaskBean taskBean, String cacheKey) {
        if (taskBean.getMsgBody() == null) {
            SharedPrefs.getInstance().remove(cacheKey);
            AppLog.info("TASK_PUSH", "没有消息体，无效任务: " + cacheKey);
            return false;
        }
        // Times are compared in seconds, so msgStartTime and msgEndTime must be Unix seconds.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        if (currentTimeMillis > taskBean.msgEndTime) { // 超过了任务结束时间
            AppLog.info("TASK_PUSH", "任务过期, 删除任务: " + cacheKey);
            SharedPrefs.getInstance().remove(cacheKey);
            return false;
        }
        if (currentTimeMillis < taskBean.msgStartTime) { // 未到任务执行时间
            AppLog.info("TASK_PUSH", "未到任务执行时间: " + cacheKey);
            return false;
        }
        return true;
    }
}
