/*
 * Callback that TaskContainerLayout calls with the clicked task's TaskItem, but only for tasks
 * whose status is 0.
 */
package com.lordara.video.search.business.task.view;

import com.lordara.video.search.data.bean.TaskItem;

public interface TaskClickListener {
    void onTaskClick(TaskItem item);
}
