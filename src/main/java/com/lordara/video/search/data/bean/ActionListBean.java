/*
 * One action string of an implicit intent, parcelled as a single string that the Parcel
 * constructor reads back; a null action comes back as null.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action of an implicit intent.
 */
public class ActionListBean implements Parcelable {
    public String action;

    public ActionListBean() {
    }

    protected ActionListBean(Parcel in) {
        action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this creator.
     */
    public static final Creator<ActionListBean> CREATOR = new Creator<ActionListBean>() {
        @Override
        public ActionListBean createFromParcel(Parcel source) {
            return new ActionListBean(source);
        }

        @Override
        public ActionListBean[] newArray(int size) {
            return new ActionListBean[size];
        }
    };
}
