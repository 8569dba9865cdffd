/*
 * Holds a single filter tag's id and name as a Parcelable, the element type of FilterSubItem's tag
 * list.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterTagItem implements Parcelable {

    @Override
    public String toString() {
        return "FilterTagItem{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                '}';
    }

    public int tagId;
    public String tagName;

    public FilterTagItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id and then the name. FilterSubItem writes tags as a typed list, so this order is
     * the whole per-tag format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);
    }

    protected FilterTagItem(Parcel in) {
        this.tagId = in.readInt();
        this.tagName = in.readString();
    }

    /**
     * FilterSubItem passes this creator to createTypedArrayList.
     */
    public static final Parcelable.Creator<FilterTagItem> CREATOR = new Parcelable.Creator<FilterTagItem>() {
        @Override
        public FilterTagItem createFromParcel(Parcel source) {
            return new FilterTagItem(source);
        }

        @Override
        public FilterTagItem[] newArray(int size) {
            return new FilterTagItem[size];
        }
    };
}
