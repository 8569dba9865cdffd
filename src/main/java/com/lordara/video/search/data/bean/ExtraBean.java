/*
 * Holds one key, value and value-type string triple as a Parcelable; lists of these are carried
 * inside IntentBean and ImIntentBean as extras.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraBean implements Parcelable {

    @Override
    public String toString() {
        return "ExtraBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", valtype='" + valtype + '\'' +
                '}';
    }

    public String key;
    public String value;
    public String valtype;

    public ExtraBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes key, value and valtype in order. The parcel carries no field names, so the Parcel
     * constructor must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.valtype);
    }

    protected ExtraBean(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.valtype = in.readString();
    }

    /**
     * Rebuilds instances for Parcel reads, including IntentBean's createTypedArrayList call.
     */
    public static final Parcelable.Creator<ExtraBean> CREATOR = new Parcelable.Creator<ExtraBean>() {
        @Override
        public ExtraBean createFromParcel(Parcel source) {
            return new ExtraBean(source);
        }

        @Override
        public ExtraBean[] newArray(int size) {
            return new ExtraBean[size];
        }
    };
}
