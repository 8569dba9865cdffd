/*
 * Holds the coupons on sale and a picture link, and is Parcelable so it can travel between
 * components.
 */
package com.lordara.video.search.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.video.search.data.bean.CouponItem;
import java.util.List;

/**
 * Coupons on sale and the coin picture. Handed to the coupon centre as an intent extra.
 */
public class SalesInfoResp implements Parcelable {
    public String signPic;
    public List<CouponItem> list;

    public SalesInfoResp() {
    }

    /**
     * The fields must be read in the same order writeToParcel writes them, signPic first and then
     * the list; swapping either side corrupts the object.
     */
    protected SalesInfoResp(Parcel in) {
        signPic = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        list = in.createTypedArrayList(CouponItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signPic);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds the factory for unparcelling through this public static CREATOR field, so it
     * must keep that name.
     */
    public static final Creator<SalesInfoResp> CREATOR = new Creator<SalesInfoResp>() {
        @Override
        public SalesInfoResp createFromParcel(Parcel in) {
            return new SalesInfoResp(in);
        }

        @Override
        public SalesInfoResp[] newArray(int size) {
            return new SalesInfoResp[size];
        }
    };
}
