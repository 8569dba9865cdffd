/*
 * A Parcelable push message with an int event ID and text, so it can cross process boundaries
 * inside Messages or Intents. The constructor that reads from a Parcel reads fields in the order
 * writeToParcel wrote them. The platform finds the type through CREATOR.
 */
package com.zalnotix.base.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送服务收到的一条消息：事件ID及解密后的JSON文本
 */
public class PushMsgEvent implements Parcelable {
    public int eventId;
    public String msg;

    public PushMsgEvent(int eventId, String msg) {
        this.eventId = eventId;
        this.msg = msg;
    }

    /**
     * The read order must match writeToParcel; swapping the two lines would shift every field read
     * after them.
     */
    protected PushMsgEvent(Parcel in) {
        eventId = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        // writeString accepts null, and readString gives null back, so a null msg survives the
        // trip.
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "PushMsgEvent{eventId=" + eventId + ", msg='" + msg + "'}";
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR to rebuild instances.
     */
    public static final Creator<PushMsgEvent> CREATOR = new Creator<PushMsgEvent>() {
        @Override
        public PushMsgEvent createFromParcel(Parcel source) {
            return new PushMsgEvent(source);
        }

        @Override
        public PushMsgEvent[] newArray(int size) {
            return new PushMsgEvent[size];
        }
    };
}
