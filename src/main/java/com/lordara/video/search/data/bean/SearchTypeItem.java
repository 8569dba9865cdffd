/*
 * Names one search category by id and name, with an int num, and lets it pass between Android
 * components as a Parcel. writeToParcel writes id, name and num, and the Parcel constructor must
 * read them back in that same order.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTypeItem implements Parcelable {

    public int id;
    public String name;
    public int num;

    @Override
    public String toString() {
        return "SearchTypeItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", num=" + num +
                '}';
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public SearchTypeItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.num);
    }

    /**
     * Called by CREATOR.createFromParcel when Android rebuilds an instance from a Parcel.
     */
    protected SearchTypeItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.num = in.readInt();
    }

    public static final Parcelable.Creator<SearchTypeItem> CREATOR = new Parcelable.Creator<SearchTypeItem>() {
        @Override
        public SearchTypeItem createFromParcel(Parcel source) {
            return new SearchTypeItem(source);
        }

        @Override
        public SearchTypeItem[] newArray(int size) {
            return new SearchTypeItem[size];
        }
    };
}
