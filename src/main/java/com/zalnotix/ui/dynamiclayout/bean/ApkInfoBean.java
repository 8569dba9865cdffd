/*
 * Holds one app's name, package, URL, MD5, icon, version and force-update flag, readable only
 * through getters. There are no setters, and the no-argument constructor leaves every string null
 * and forceUpdate false, so values come only from the Parcel constructor or from code that sets
 * fields by reflection.
 */
package com.zalnotix.ui.dynamiclayout.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The third-party app an action installs or opens: the "apkInfo" object of an action.
 */
public class ApkInfoBean implements Parcelable {
    private String name;
    private String packageName;
    private String url;
    private String md5;
    private String icon;
    private String version;
    private boolean forceUpdate;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getIcon() {
        return icon;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.packageName);
        dest.writeString(this.url);
        dest.writeString(this.md5);
        dest.writeString(this.icon);
        dest.writeString(this.version);
        // The boolean is written as a single byte, 1 for true and 0 for false. Reading treats any
        // non-zero byte as true.
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
    }

    public ApkInfoBean() {
    }

    /**
     * Reads name, packageName, url, md5, icon and version, then the flag byte, in the order
     * writeToParcel writes them. Changing one side alone shifts every later field.
     */
    protected ApkInfoBean(Parcel in) {
        this.name = in.readString();
        this.packageName = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
        this.icon = in.readString();
        this.version = in.readString();
        this.forceUpdate = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks this field up by name to rebuild instances, so it must stay
     * public static and named CREATOR.
     */
    public static final Creator<ApkInfoBean> CREATOR = new Creator<ApkInfoBean>() {
        @Override
        public ApkInfoBean createFromParcel(Parcel source) {
            return new ApkInfoBean(source);
        }

        @Override
        public ApkInfoBean[] newArray(int size) {
            return new ApkInfoBean[size];
        }
    };
}
