/*
 * Carries one episode's fields across processes as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same four fields in the same order (long, int, String, byte), and
 * CREATOR is what the binder layer uses to rebuild instances and arrays on the receiving side.
 */
package com.lordara.video.search.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One episode as other apps read it through IPlayControl: id, position in the list, name (the
 * episode number, or the date for a variety show) and whether it is a variety show.
 */
public class EpisodeInfoBean implements Parcelable {
    private long id;
    private int position;
    private String name;
    private boolean varietyShow;

    public EpisodeInfoBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads would silently mix
     * values rather than fail.
     */
    protected EpisodeInfoBean(Parcel in) {
        id = in.readLong();
        position = in.readInt();
        name = in.readString();
        // Any non-zero byte counts as true, matching the 1/0 written by writeToParcel.
        varietyShow = in.readByte() != 0;
    }

    public static final Creator<EpisodeInfoBean> CREATOR = new Creator<EpisodeInfoBean>() {
        @Override
        public EpisodeInfoBean createFromParcel(Parcel in) {
            return new EpisodeInfoBean(in);
        }

        @Override
        public EpisodeInfoBean[] newArray(int size) {
            return new EpisodeInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(position);
        // name may be null; writeString and readString carry a null through unchanged.
        dest.writeString(name);
        dest.writeByte((byte) (varietyShow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVarietyShow() {
        return varietyShow;
    }

    public void setVarietyShow(boolean varietyShow) {
        this.varietyShow = varietyShow;
    }
}
