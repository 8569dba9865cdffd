/*
 * Holds the reply to offline-message event 6 as a list of event ID and message pairs. @Keep keeps
 * class and field names through code shrinking, so name-based mapping still finds them.
 */
package com.zalnotix.base.push.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 离线消息(事件6)的回复
 */
@Keep
public class PushOfflineDataRsp {
    /**
     * Null when the instance was built without a list.
     */
    public ArrayList<OfflineMsg> msgList;

    @Override
    public String toString() {
        return "PushOfflineDataRsp{msgList=" + msgList + "}";
    }

    @Keep
    public static class OfflineMsg {
        /**
         * A lowercase key name, unlike PushMsgEvent.eventId.
         */
        public int eventid;
        public String msg;

        @Override
        public String toString() {
            return "OfflineMsg{eventid=" + eventid + ", msg='" + msg + "'}";
        }
    }
}
