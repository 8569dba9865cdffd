/*
 * Read-only model of a popup dialog response, with no setters. Its getters rename the raw fields:
 * getDialogId returns id, getServerPopTime returns popTime, and getCountDownNumber returns
 * duration.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.ActionCommon;

public class MainDialogResp {
    private int id;
    private long popTime;
    private String name;
    private String picUrl;
    private int duration;
    private ActionCommon common;

    public int getDialogId() {
        return id;
    }

    public long getServerPopTime() {
        return popTime;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getCountDownNumber() {
        return duration;
    }

    public ActionCommon getAction() {
        return common;
    }
}
