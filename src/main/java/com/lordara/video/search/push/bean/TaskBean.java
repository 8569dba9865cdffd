package com.lordara.video.search.push.bean;

/**
 * A task push as stored by TaskPushHandler: ids, validity window in Unix seconds, and its body.
 */
public class TaskBean<T> {
    public int msgTypeId;
    public int msgId;
    public int msgGroupId;
    public long msgStartTime;
    public long msgEndTime;
    private T msgBody;

    public T getMsgBody() {
        return msgBody;
    }
}
