/*
 * Keeps the task-center list in static state that every caller shares. updateTasks replaces the
 * cached list from a server list, keeping only whitelisted ids. It also records the day's largest
 * duration for the logged-in account and posts an UpdateTaskEvent. groupTasksByType and
 * isTaskPending read that same cached list, so their answers reflect only the most recent
 * updateTasks call.
 */
package com.lordara.video.search.business.task;

import android.text.format.DateUtils;

import com.lordara.video.search.data.bean.TaskItem;
import com.lordara.video.search.data.event.UpdateTaskEvent;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.utils.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务中心管理
 */
public class TaskManager2 {

    /**
     * Filtered tasks from the last updateTasks call; cleared at the start of every update, even
     * when the new list is null or empty.
     */
    private static List<TaskItem> taskItems = new ArrayList<>();

    /**
     * Whitelist filled once by the static block; an incoming task whose id is not in it is skipped
     * in updateTasks.
     */
    private static List<Integer> taskIds = new ArrayList<>();

    static {
        taskIds.add(1001);
        taskIds.add(1002);
        taskIds.add(1003);
        taskIds.add(1004);
        taskIds.add(1005);
        taskIds.add(1006);
        taskIds.add(1007);
        taskIds.add(1008);
        taskIds.add(1009);
        taskIds.add(1010);
        taskIds.add(1011);
        taskIds.add(1012);
    }

    /**
     * Wall-clock millis of the last updateTasks call, set even when the incoming list is empty;
     * stays 0 until the first update.
     */
    private static long lastUpdateTime = 0;

    /**
     * 按照typeName进行分类
     */
    public static Map<String,List<TaskItem>> groupTasksByType(){
        // Returns null rather than an empty map when nothing is cached, so callers must check for
        // null.
        if(taskItems.isEmpty()){
            return null;
        }
        // LinkedHashMap keeps the groups in the order each typeName first appears in the cached
        // list.
        Map<String,List<TaskItem>> taskMap = new LinkedHashMap<>();
        for(TaskItem itemInfo : taskItems){
            String taskName = itemInfo.getTypeName();
            List<TaskItem> groupedList = taskMap.get(taskName);
            if(groupedList == null){
                groupedList = new ArrayList<>();
            }
            groupedList.add(itemInfo);
            taskMap.put(taskName,groupedList);
        }

        Iterator<String> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()){
            String typeName = iterator.next();
            List<TaskItem> taskList = taskMap.get(typeName);
            if(taskList != null){
                // Each group is sorted ascending by taskStatus, so status 0 comes before 1.
                // Collections.sort is stable, so equal statuses keep their list order; for
                // example, statuses [1, 0, 1] become [0, 1, 1].
                Collections.sort(taskList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareTaskItems((TaskItem)o1,(TaskItem) o2);
                    }

                    public int compareTaskItems(TaskItem task1, TaskItem task2){
                        return task1.getTaskStatus() - task2.getTaskStatus();
                    }
                });
            }
        }
        return taskMap;
    }

    /**
     * 更新任务列表
     */
    public static void updateTasks(List<TaskItem> itemList) {
        lastUpdateTime = System.currentTimeMillis();
        taskItems.clear();
        // The cache is cleared before this check, so null or empty input leaves no tasks and also
        // skips the duration save and the event post.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        long maxDuration = 0;
        for (TaskItem taskItem : itemList) {
            int taskId = taskItem.getTaskId();
            int index = taskIds.indexOf(taskId);
            if (index == -1) {
                continue;
            }

            //已完成的类型1任务不显示
            if(taskItem.getTaskType() == 1 && taskItem.getTaskStatus() == 1){
               continue;

            } else {
                taskItems.add(taskItem);
                // The maximum is taken only over tasks that were kept; for example, kept durations
                // 300 and 1200 give 1200.
                if (taskItem.getDuration() > maxDuration) {
                    maxDuration = taskItem.getDuration();
                }
            }
        }
        // Saving happens after filtering, and the event is posted last, so listeners see the
        // finished list.
        saveDailyTaskDuration(maxDuration);
        EventBus.getDefault().post(new UpdateTaskEvent());
    }

    /**
     *  存储每天的影视观看时长，按登录账号区分，保留当日最高值
     */
    private static void saveDailyTaskDuration(long maxDuration) {
        String loginMobileWhole = UserSession.getLoginPhoneWhole();
        String key_date = "details_task_date_" + loginMobileWhole;
        String key_times = "details_task_times_" + loginMobileWhole;
        // key_date holds the time of the last write. If that time is not today, the old maximum is
        // treated as 0. For example, 900 stored yesterday and 300 today gives 300 > 0, so 300 is
        // written.
        long currentTime = SharedPrefs.getInstance().getLong(key_date);
        long storedTimes = 0;
        if (DateUtils.isToday(currentTime)) {
            storedTimes = SharedPrefs.getInstance().getLong(key_times, 0);
        }
        // Only a strictly larger value is written, and the date is stamped along with it, so
        // within a day the stored value never drops.
        if (maxDuration > storedTimes) {
            SharedPrefs.getInstance().putLong(key_times, maxDuration);
            SharedPrefs.getInstance().putLong(key_date, System.currentTimeMillis());
        }
    }

    /**
     * True only when the id is in the cached list with status 0; ids that were filtered out or
     * never sent give false.
     */
    public static boolean isTaskPending(int taskId){
        if(taskItems.isEmpty()){
            return false;
        }
        for (TaskItem item : taskItems){
            if(taskId == item.getTaskId() && item.getTaskStatus() == 0){ //已存在且待完成
                return true;
            }
        }
        return false;
    }

    public static long getLastUpdateTime(){
        return lastUpdateTime;
    }
}
