/*
 * Groups a list of FilterTagItem tags under one sub-filter id and name, and parcels the whole tree
 * so the nested tags travel with it.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FilterSubItem implements Parcelable {

    @Override
    public String toString() {
        return "FilterSubItem{" +
                "subId=" + subId +
                ", subName='" + subName + '\'' +
                ", tags=" + tags +
                '}';
    }

    public int subId;
    public String subName;

    public List<FilterTagItem> tags;

    public FilterSubItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList stores each tag through its own writeToParcel without a class name, so the
     * reader must use FilterTagItem.CREATOR, as the constructor does.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subId);
        dest.writeString(this.subName);
        dest.writeTypedList(this.tags);
    }

    protected FilterSubItem(Parcel in) {
        this.subId = in.readInt();
        this.subName = in.readString();
        // A list that was null when written comes back null here, not as an empty list.
        this.tags = in.createTypedArrayList(FilterTagItem.CREATOR);
    }

    public static final Parcelable.Creator<FilterSubItem> CREATOR = new Parcelable.Creator<FilterSubItem>() {
        @Override
        public FilterSubItem createFromParcel(Parcel source) {
            return new FilterSubItem(source);
        }

        @Override
        public FilterSubItem[] newArray(int size) {
            return new FilterSubItem[size];
        }
    };
}
