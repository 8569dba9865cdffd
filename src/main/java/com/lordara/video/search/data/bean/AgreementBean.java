/*
 * One agreement entry: a menu name and a page address, parcelled as two strings and read back in
 * the order they were written.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user agreement: menu name and the page that shows it.
 */
public class AgreementBean implements Parcelable {
    private String menuName;
    private String h5Url;

    public AgreementBean() {
    }

    /**
     * Reads menuName before h5Url, the order writeToParcel uses; swapping either side would
     * exchange the two values.
     */
    protected AgreementBean(Parcel in) {
        menuName = in.readString();
        h5Url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuName);
        dest.writeString(h5Url);
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this creator.
     */
    public static final Creator<AgreementBean> CREATOR = new Creator<AgreementBean>() {
        @Override
        public AgreementBean createFromParcel(Parcel source) {
            return new AgreementBean(source);
        }

        @Override
        public AgreementBean[] newArray(int size) {
            return new AgreementBean[size];
        }
    };

    public String getMenuName() {
        return menuName;
    }

    public String getH5Url() {
        return h5Url;
    }
}
