/*
 * Holds the tasks that a report completed, each with its id, name and coin amount, filled from the
 * answer and read only through getters.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Tasks completed by a report.
 */
public class TaskCompleteResp {
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        private int taskId;
        private String taskName;
        private int wacoin;

        public int getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getWacoin() {
            return wacoin;
        }
    }
}
