/*
 * Slot action that can cross a Parcel. The Parcel constructor reads type, the two nested intent
 * objects and skipSelf in the same order that writeToParcel writes them, so the two methods must
 * always change together.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common slot action: an app intent ("intent") or an implicit intent, with the skipSelf flag.
 */
public class ActionCommon implements Parcelable {
    public String type;
    public IntentBean intent;
    public ImIntentBean imintent;
    public boolean skipSelf;

    public ActionCommon() {
    }

    protected ActionCommon(Parcel in) {
        type = in.readString();
        intent = in.readParcelable(IntentBean.class.getClassLoader());
        imintent = in.readParcelable(ImIntentBean.class.getClassLoader());
        // The boolean travels as one byte; any nonzero byte reads true, and writeToParcel writes
        // only 1 or 0.
        skipSelf = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // Nested objects are written together with their class name, and a null one comes back as
        // null when read.
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(imintent, flags);
        dest.writeByte(skipSelf ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ActionCommon> CREATOR = new Creator<ActionCommon>() {
        @Override
        public ActionCommon createFromParcel(Parcel source) {
            return new ActionCommon(source);
        }

        @Override
        public ActionCommon[] newArray(int size) {
            return new ActionCommon[size];
        }
    };
}
