/*
 * Describes one cluster of slots: id and version, a name, a layout type, top and bottom margins,
 * left and right paddings, a string attribute map and the list of SlotBean children. It only
 * carries data; it has no setters, and its getters return the stored map and list themselves.
 * writeToParcel writes the fields in declaration order: the map by Java serialization, and the
 * slots as a typed list through each SlotBean's own writeToParcel. The Parcel constructor reads
 * them back in exactly that order, so the two methods must change together.
 */
package com.zalnotix.ui.dynamiclayout.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class ClusterBean implements Parcelable {
    private long id;
    private long version;
    private String name;
    /**
     * This default applies only to the no-argument constructor. The Parcel constructor overwrites
     * it with whatever was written, including null.
     */
    private String type = "absolute";
    private int marginTop;
    private int marginBottom;
    private int paddingLeft;
    private int paddingRight;
    private HashMap<String, String> attributeData;
    private ArrayList<SlotBean> slots;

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

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public HashMap<String, String> getAttributeData() {
        return attributeData;
    }

    public ArrayList<SlotBean> getSlots() {
        return slots;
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
        dest.writeInt(this.marginTop);
        dest.writeInt(this.marginBottom);
        dest.writeInt(this.paddingLeft);
        dest.writeInt(this.paddingRight);
        // Written as one serializable object. A null map comes back as null from readSerializable.
        dest.writeSerializable(this.attributeData);
        // Each element is written by SlotBean.writeToParcel, with no per-item class name. A null
        // list is read back by createTypedArrayList as null.
        dest.writeTypedList(this.slots);
    }

    public ClusterBean() {
    }

    protected ClusterBean(Parcel in) {
        this.id = in.readLong();
        this.version = in.readLong();
        this.name = in.readString();
        this.type = in.readString();
        this.marginTop = in.readInt();
        this.marginBottom = in.readInt();
        this.paddingLeft = in.readInt();
        this.paddingRight = in.readInt();
        // An unchecked cast: the result is whatever object writeToParcel serialized in this
        // position.
        this.attributeData = (HashMap<String, String>) in.readSerializable();
        // SlotBean.CREATOR rebuilds each slot, so this read depends on SlotBean's own field order.
        this.slots = in.createTypedArrayList(SlotBean.CREATOR);
    }

    public static final Parcelable.Creator<ClusterBean> CREATOR = new Parcelable.Creator<ClusterBean>() {
        @Override
        public ClusterBean createFromParcel(Parcel source) {
            return new ClusterBean(source);
        }

        @Override
        public ClusterBean[] newArray(int size) {
            return new ClusterBean[size];
        }
    };
}
