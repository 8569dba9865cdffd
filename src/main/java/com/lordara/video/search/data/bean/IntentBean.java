/*
 * Names a target component by package and class, with a list of ExtraBean extras and a skipSelf
 * flag, and parcels them.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IntentBean implements Parcelable {

    @Override
    public String toString() {
        return "IntentBean{" +
                "packageName='" + packageName + '\'' +
                ", className='" + className + '\'' +
                ", extra=" + extra +
                ", skipSelf=" + skipSelf +
                '}';
    }

    //包名
    public String packageName;
    //类名
    public String className;
    //intent参数
    public List<ExtraBean> extra;
    //是否不过滤自己
    public boolean skipSelf;

    public IntentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * extra is written as a typed list and read back with ExtraBean.CREATOR, so a null list stays
     * null. skipSelf is written as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.className);
        dest.writeTypedList(this.extra);
        dest.writeByte(this.skipSelf ? (byte) 1 : (byte) 0);
    }

    protected IntentBean(Parcel in) {
        this.packageName = in.readString();
        this.className = in.readString();
        this.extra = in.createTypedArrayList(ExtraBean.CREATOR);
        // Any nonzero byte reads as true.
        this.skipSelf = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IntentBean> CREATOR = new Parcelable.Creator<IntentBean>() {
        @Override
        public IntentBean createFromParcel(Parcel source) {
            return new IntentBean(source);
        }

        @Override
        public IntentBean[] newArray(int size) {
            return new IntentBean[size];
        }
    };
}
