package com.valsaro.base.logsystem.bean;

/**
 * A user action (start, background, foreground ...) with its id, start time and extra info.
 */
public class UserActionLogItem extends LogItem {
    public UserActionLogItem() {
        super(0);
    }

    public void setActionId(int actionId) {
        put("actionid", String.valueOf(actionId));
    }

    public String getActionId() {
        return get("actionid");
    }

    public void setStartTime(String startTime) {
        put("starttime", startTime);
    }

    public void setExtraInfo(String extraInfo) {
        put("memo", extraInfo);
    }

    public String getExtraInfo() {
        return get("memo");
    }
}
