/*
 * Detail action that can cross a Parcel. The Parcel constructor reads id, episode id, type id,
 * name, thumbnail, skip type and the useEpId flag in exactly the order writeToParcel writes them.
 * The setters let code build one before it is parcelled.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Slot action that opens a programme detail (skipType 2: the full-screen player).
 */
public class ActionDetail implements Parcelable {
    private long videoid;
    private long epId;
    private int typeid;
    private String name;
    private String thumb;
    private int skipType;
    private boolean useEpId;

    public ActionDetail() {
    }

    /**
     * Reading must mirror writeToParcel field by field; a swap, such as reading typeid before
     * epId, would shift every later value.
     */
    protected ActionDetail(Parcel in) {
        videoid = in.readLong();
        epId = in.readLong();
        typeid = in.readInt();
        name = in.readString();
        thumb = in.readString();
        skipType = in.readInt();
        // Any nonzero byte reads true; writeToParcel writes only 1 or 0.
        useEpId = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoid);
        dest.writeLong(epId);
        dest.writeInt(typeid);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeInt(skipType);
        dest.writeByte(useEpId ? (byte) 1 : (byte) 0);
    }

    /**
     * Android needs this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ActionDetail> CREATOR = new Creator<ActionDetail>() {
        @Override
        public ActionDetail createFromParcel(Parcel source) {
            return new ActionDetail(source);
        }

        @Override
        public ActionDetail[] newArray(int size) {
            return new ActionDetail[size];
        }
    };

    public long getVideoid() {
        return videoid;
    }

    public long getEpId() {
        return epId;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getName() {
        return name;
    }

    public int getSkipType() {
        return skipType;
    }

    public boolean isUseEpId() {
        return useEpId;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public void setEpId(long epId) {
        this.epId = epId;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setUseEpId(boolean useEpId) {
        this.useEpId = useEpId;
    }
}
