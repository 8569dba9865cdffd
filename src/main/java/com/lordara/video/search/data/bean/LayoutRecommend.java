/*
 * Holds a recommendation block (amount, content count, title, picture URLs, group id and tag) and
 * parcels it in field order.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LayoutRecommend implements Parcelable {

    public int amount;

    public int contentCount;

    public String title;

    public List<String> picUrls;

    public long groupId;
    public String tag;

    public LayoutRecommend() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * picUrls uses writeList, and the constructor reads it into a new list with String's loader,
     * so a null list comes back empty. groupId is a long and must be read with readLong to keep
     * later fields aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        dest.writeInt(this.contentCount);
        dest.writeString(this.title);
        dest.writeList(this.picUrls);
        dest.writeLong(this.groupId);
        dest.writeString(this.tag);
    }

    protected LayoutRecommend(Parcel in) {
        this.amount = in.readInt();
        this.contentCount = in.readInt();
        this.title = in.readString();
        this.picUrls = new ArrayList<String>();
        in.readList(this.picUrls, String.class.getClassLoader());
        this.groupId = in.readLong();
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<LayoutRecommend> CREATOR = new Parcelable.Creator<LayoutRecommend>() {
        @Override
        public LayoutRecommend createFromParcel(Parcel source) {
            return new LayoutRecommend(source);
        }

        @Override
        public LayoutRecommend[] newArray(int size) {
            return new LayoutRecommend[size];
        }
    };
}
