/*
 * Holds the list of TaskItem entries returned by the task request in a public field, which
 * toString prints.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.TaskItem;

import java.util.List;

public class TaskResp {
    public List<TaskItem> tasks;

    @Override
    public String toString() {
        return "TaskResp{" +
                "tasks=" + tasks +
                '}';
    }
}
