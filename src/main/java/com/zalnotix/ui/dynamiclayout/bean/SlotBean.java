/*
 * Describes one slot in a cluster: id, version, name, a type string, position and size, a focus
 * type, three string maps for content, extra and report data, and an optional ActionBean. It only
 * carries data, with getters and no setters. ClusterBean parcels its slots as a typed list using
 * this class's CREATOR. Because of that, writeToParcel and the Parcel constructor here set each
 * slot's layout within the cluster's stream, and both must keep the same field order.
 */
package com.zalnotix.ui.dynamiclayout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SlotBean implements Parcelable {
    private long id;
    private long version;
    private String name;
    /**
     * This default applies only to the no-argument constructor. The Parcel constructor overwrites
     * it with the written value, which may be null.
     */
    private String type = "unknown";
    private int left;
    private int top;
    /**
     * w and h are exposed as getWidth and getHeight.
     */
    private int w;
    private int h;
    private int focusType;
    private HashMap<String, String> contentData;
    private HashMap<String, String> extraData;
    private HashMap<String, String> reportData;
    private ActionBean action;

    public long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

    public int getFocusType() {
        return focusType;
    }

    public HashMap<String, String> getContentData() {
        return contentData;
    }

    public HashMap<String, String> getExtraData() {
        return extraData;
    }

    public HashMap<String, String> getReportData() {
        return reportData;
    }

    public ActionBean getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.version);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeInt(this.focusType);
        // Each map is serialized on its own. A null map comes back as null.
        dest.writeSerializable(this.contentData);
        dest.writeSerializable(this.extraData);
        dest.writeSerializable(this.reportData);
        // writeParcelable records the class name, so a slot with no action is written and read
        // back as null.
        dest.writeParcelable(this.action, flags);
    }

    public SlotBean() {
    }

    /**
     * Reads must follow writeToParcel exactly, because ClusterBean reads the next slot right after
     * this one ends.
     */
    protected SlotBean(Parcel in) {
        this.id = in.readLong();
        this.version = in.readLong();
        this.name = in.readString();
        this.type = in.readString();
        this.left = in.readInt();
        this.top = in.readInt();
        this.w = in.readInt();
        this.h = in.readInt();
        this.focusType = in.readInt();
        // Unchecked casts: each result is whatever HashMap, or null, was serialized at that
        // position.
        this.contentData = (HashMap<String, String>) in.readSerializable();
        this.extraData = (HashMap<String, String>) in.readSerializable();
        this.reportData = (HashMap<String, String>) in.readSerializable();
        // ActionBean's loader is used so its CREATOR can be found when the action is read back.
        this.action = in.readParcelable(ActionBean.class.getClassLoader());
    }

    public static final Creator<SlotBean> CREATOR = new Creator<SlotBean>() {
        @Override
        public SlotBean createFromParcel(Parcel source) {
            return new SlotBean(source);
        }

        @Override
        public SlotBean[] newArray(int size) {
            return new SlotBean[size];
        }
    };
}
