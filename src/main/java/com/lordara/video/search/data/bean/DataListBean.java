/*
 * Carries a MIME type and a URI string as a Parcelable pair, the element type of ImIntentBean's
 * data list.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DataListBean implements Parcelable {

    @Override
    public String toString() {
        return "DataListBean{" +
                "mimeType='" + mimeType + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }

    public String mimeType;
    public String uri;

    public DataListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes mimeType and then uri, and the Parcel constructor reads them in that same order; null
     * strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mimeType);
        dest.writeString(this.uri);
    }

    protected DataListBean(Parcel in) {
        this.mimeType = in.readString();
        this.uri = in.readString();
    }

    /**
     * Parcel reads use this to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<DataListBean> CREATOR = new Parcelable.Creator<DataListBean>() {
        @Override
        public DataListBean createFromParcel(Parcel source) {
            return new DataListBean(source);
        }

        @Override
        public DataListBean[] newArray(int size) {
            return new DataListBean[size];
        }
    };
}
