/*
 * A Parcelable outgoing push message with a short event ID and an arbitrary payload. writeToParcel
 * turns the payload into JSON with the shared Gson, and the Parcel constructor parses it back into
 * a Gson JsonElement. After the trip, msg is therefore a JsonElement and no longer its original
 * class.
 */
package com.zalnotix.base.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParser;
import com.zalnotix.base.reporter.EventReporter;

/**
 * 发往推送服务器的一条消息：事件ID及消息对象(以 JSON 发送，可为 null)。
 * Across processes the object travels as its JSON tree, which serialises to the same JSON.
 */
public class PushMsgSend implements Parcelable {
    public short eventId;
    public Object msg;

    public PushMsgSend(short eventId, Object msg) {
        this.eventId = eventId;
        this.msg = msg;
    }

    protected PushMsgSend(Parcel in) {
        // The short travels as an int because Parcel has no short writer; the cast restores it
        // unchanged, since the value started as a short.
        eventId = (short) in.readInt();
        String json = in.readString();
        // A null string stands for a null payload; otherwise JsonParser gives a tree such as
        // JsonObject, not the original type.
        msg = json == null ? null : new JsonParser().parse(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        // The shared EventReporter Gson sets the field-naming and null-handling rules of the JSON
        // text.
        dest.writeString(msg == null ? null : EventReporter.GSON.toJson(msg));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMsgSend> CREATOR = new Creator<PushMsgSend>() {
        @Override
        public PushMsgSend createFromParcel(Parcel source) {
            return new PushMsgSend(source);
        }

        @Override
        public PushMsgSend[] newArray(int size) {
            return new PushMsgSend[size];
        }
    };
}
