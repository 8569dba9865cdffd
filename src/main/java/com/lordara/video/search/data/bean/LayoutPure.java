/*
 * Holds a plain layout cell: URL, title, title and count visibility, focus type, and info and tag
 * settings. The display fields are public, while the info and tag fields are private with getters
 * only. Within this class, only the Parcel constructor assigns the private fields.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LayoutPure implements Parcelable {

    public String url;
    public String title;
    public boolean showTitle;
    public boolean showCount;
    public String focusType;

    private int infoType;
    private String infoTip;
    private int tagType;
    private String tagUrl;

    /**
     * infoType 1 means the info tip is a score; any other value returns false.
     */
    public boolean isScoreTip() {
        return infoType == 1;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public int getInfoType() {
        return infoType;
    }

    public String getInfoTip() {
        return infoTip;
    }

    public int getTagType() {
        return tagType;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    @Override
    public String toString() {
        return "LayoutPure{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", showTitle=" + showTitle +
                ", showCount=" + showCount +
                ", focusType='" + focusType + '\'' +
                ", infoType=" + infoType +
                ", infoTip='" + infoTip + '\'' +
                ", tagType=" + tagType +
                ", tagUrl='" + tagUrl + '\'' +
                '}';
    }

    public LayoutPure() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both booleans are written as single bytes, showTitle before showCount, and the constructor
     * reads them in that order; swapping either side would exchange the two flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeByte(this.showTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCount ? (byte) 1 : (byte) 0);
        dest.writeString(this.focusType);
        dest.writeInt(this.infoType);
        dest.writeString(this.infoTip);
        dest.writeInt(this.tagType);
        dest.writeString(this.tagUrl);
    }

    protected LayoutPure(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        // Any nonzero byte reads as true.
        this.showTitle = in.readByte() != 0;
        this.showCount = in.readByte() != 0;
        this.focusType = in.readString();
        this.infoType = in.readInt();
        this.infoTip = in.readString();
        this.tagType = in.readInt();
        this.tagUrl = in.readString();
    }

    public static final Parcelable.Creator<LayoutPure> CREATOR = new Parcelable.Creator<LayoutPure>() {
        @Override
        public LayoutPure createFromParcel(Parcel source) {
            return new LayoutPure(source);
        }

        @Override
        public LayoutPure[] newArray(int size) {
            return new LayoutPure[size];
        }
    };
}
