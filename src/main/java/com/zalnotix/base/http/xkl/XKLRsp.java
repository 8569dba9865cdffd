/*
 * Parcelable holder for one key-list response: a list of XKL entries and kId, the map key the
 * presenter stamps on it after a fetch. Each XKL carries three strings; the presenter matches a
 * against the first four characters of a response body and passes b and c to decryptResponseV3.
 */
package com.zalnotix.base.http.xkl;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class XKLRsp implements Parcelable {

    /**
     * Entries of one key list; null in an XKLRsp built after a failed fetch.
     */
    public ArrayList<XKL> list;
    /**
     * Map key of the request builder this list belongs to.
     */
    public String kId;

    @Override
    public String toString() {
        return "XKLRsp{" +
                "list=" + list +
                ", kId='" + kId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the same order the Parcel constructor reads them: list, then
        // kId.
        dest.writeTypedList(this.list);
        dest.writeString(this.kId);
    }

    public XKLRsp() {
    }

    protected XKLRsp(Parcel in) {
        this.list = in.createTypedArrayList(XKL.CREATOR);
        this.kId = in.readString();
    }

    public static final Creator<XKLRsp> CREATOR = new Creator<XKLRsp>() {
        @Override
        public XKLRsp createFromParcel(Parcel source) {
            return new XKLRsp(source);
        }

        @Override
        public XKLRsp[] newArray(int size) {
            return new XKLRsp[size];
        }
    };

    public static class XKL implements Parcelable {
        // field names match the keys of the key list response
        public String a;
        public String b;
        public String c;

        @Override
        public String toString() {
            return "XKL{" +
                    "a='" + a + '\'' +
                    ", b='" + b + '\'' +
                    ", c='" + c + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as a, b, c, the order the Parcel constructor reads them back.
            dest.writeString(this.a);
            dest.writeString(this.b);
            dest.writeString(this.c);
        }

        public XKL() {
        }

        protected XKL(Parcel in) {
            this.a = in.readString();
            this.b = in.readString();
            this.c = in.readString();
        }

        public static final Creator<XKL> CREATOR = new Creator<XKL>() {
            @Override
            public XKL createFromParcel(Parcel source) {
                return new XKL(source);
            }

            @Override
            public XKL[] newArray(int size) {
                return new XKL[size];
            }
        };
    }

}
