/*
 * A fluent holder for push init parameters: host, push ID, message handler and offline flag. Each
 * setter returns this so calls chain. Unset values stay null, 0 or false, because no setter
 * validates its input.
 */
package com.zalnotix.base.push.bean;

/**
 * 推送的初始化参数
 */
public class PushBuilder {
    private String mPushHost;
    private int mPushId;
    /**
     * The handler that will receive push messages; null until set.
     */
    private PushMsgHandler mPushMsgHandler;
    private boolean mOffline;

    public PushBuilder setPushHost(String pushHost) {
        mPushHost = pushHost;
        return this;
    }

    public PushBuilder setPushId(int pushId) {
        mPushId = pushId;
        return this;
    }

    public PushBuilder setPushMsgHandler(PushMsgHandler pushMsgHandler) {
        mPushMsgHandler = pushMsgHandler;
        return this;
    }

    public PushBuilder setOffline(boolean offline) {
        mOffline = offline;
        return this;
    }

    public String getPushHost() {
        return mPushHost;
    }

    public int getPushId() {
        return mPushId;
    }

    public PushMsgHandler getPushMsgHandler() {
        return mPushMsgHandler;
    }

    public boolean isOffline() {
        return mOffline;
    }
}
