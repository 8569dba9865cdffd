/*
 * Subject action that carries only the subject id, written to and read from a Parcel as one int.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Slot action that opens a subject page.
 */
public class ActionSubject implements Parcelable {
    private int id;

    public ActionSubject() {
    }

    protected ActionSubject(Parcel in) {
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this creator.
     */
    public static final Creator<ActionSubject> CREATOR = new Creator<ActionSubject>() {
        @Override
        public ActionSubject createFromParcel(Parcel source) {
            return new ActionSubject(source);
        }

        @Override
        public ActionSubject[] newArray(int size) {
            return new ActionSubject[size];
        }
    };

    /**
     * No setter exists, so the id is only ever set by the Parcel constructor or by whatever fills
     * the private field.
     */
    public int getId() {
        return id;
    }
}
