/*
 * Describes an app to download: name, package, icon, download address, wanted version and force
 * flag, parcelled field by field in the same order both ways.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app a slot or the player needs: where to download it and which version is wanted.
 */
public class AppBean implements Parcelable {
    public String name;
    public String packageName;
    public String icon;
    public String url;
    public int version;
    public boolean force;

    public AppBean() {
    }

    /**
     * The field order here must match writeToParcel: four strings come before the int and the
     * byte, so a new field must go in the same place in both methods.
     */
    protected AppBean(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        icon = in.readString();
        url = in.readString();
        version = in.readInt();
        // force travels as one byte; any nonzero byte reads true.
        force = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeInt(version);
        dest.writeByte(force ? (byte) 1 : (byte) 0);
    }

    public static final Creator<AppBean> CREATOR = new Creator<AppBean>() {
        @Override
        public AppBean createFromParcel(Parcel source) {
            return new AppBean(source);
        }

        @Override
        public AppBean[] newArray(int size) {
            return new AppBean[size];
        }
    };
}
