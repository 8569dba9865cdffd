/*
 * Read-only record of one task, holding its type, names, icon, id, action type, wacoin amount,
 * total and completed counts, duration and status, exposed through getters only. There are no
 * setters or constructor arguments, so the fields keep their defaults unless code writes them
 * directly. toString prints all eleven fields.
 */
package com.lordara.video.search.data.bean;

public class TaskItem {

    private int taskType;
    private String typeName;
    private String taskName;
    private String icon;
    private int taskId;
    private String actionType;
    private int wacoin;
    private int totalTimes;
    private int completeTimes;
    private long duration;
    private int taskStatus;

    public int getTaskType() {
        return taskType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getIcon() {
        return icon;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getActionType() {
        return actionType;
    }

    public int getWacoin() {
        return wacoin;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    /**
     * Nothing in this class keeps completeTimes at or below totalTimes, so callers that compare
     * the two cannot rely on that order.
     */
    public int getCompleteTimes() {
        return completeTimes;
    }

    public long getDuration() {
        return duration;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    @Override
    public String toString() {
        return "TaskItem{" +
                "taskType=" + taskType +
                ", typeName='" + typeName + '\'' +
                ", taskName='" + taskName + '\'' +
                ", icon='" + icon + '\'' +
                ", taskId=" + taskId +
                ", actionType='" + actionType + '\'' +
                ", wacoin=" + wacoin +
                ", totalTimes=" + totalTimes +
                ", completeTimes=" + completeTimes +
                ", duration=" + duration +
                ", taskStatus=" + taskStatus +
                '}';
    }
}
