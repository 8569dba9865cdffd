/*
 * Describes a coupon offered for claiming and turns it into display text, joining price string,
 * unit and name for a report label. It is Parcelable, so it can travel in an Intent or Bundle. The
 * Parcel constructor must read fields in the exact order writeToParcel writes them. Equality and
 * hashing use only couponId.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class CouponItem implements Parcelable {

    public int couponId;       //优惠券id
    public float price;        //优惠券价格
    public int couponType;     //优惠券类型 1-现金券 2-折扣券
    public String couponPic;   //图片地址
    public String name;        //优惠券名称
    public int expires;        //过期时间
    public int status;         //1-可以领取 2-已领取
    public int cardId;         // 智能卡id
    public int useRange;       // 使用范围

    /**
     * For type 2, price 8.5 and name "X", this gives "8.5折X"; for type 1 and price 20, it gives
     * "20元X".
     */
    public String getReportName() {
        return getPriceStr(couponType, price) + getUnit(couponType) + name;
    }

    public static String getPriceStr(int couponType, float price) {
        String priceStr;
        // Discount prices are clamped to 0–10 and shown with one decimal: 8.5 gives "8.5", 12
        // gives "10.0", -1 gives "0.0".
        if (couponType == 2) {
            priceStr = String.format(Locale.CHINA, "%.1f",
                    Math.min(10.0f, Math.max(0.0f, price)));
        } else {
            // For other types a whole value drops the fraction (20.0 gives "20"), while 9.9 keeps
            // it through Float.toString. Values beyond int range never match the cast, so they
            // print through Float.toString, for example "1.0E10".
            int intVal = (int) price;
            if (price == intVal) {
                priceStr = String.format(Locale.CHINA, "%d", intVal);
            } else {
                priceStr = String.format(Locale.CHINA, "%s", Float.toString(price));
            }
        }
        return priceStr;
    }

    public int getCardId() {
        // A useRange of 2 returns -1 instead of the stored card id.
        if (useRange == 2) {
            return -1;
        }
        return cardId;
    }

    /**
     * Status 1 means claimable and 2 means already claimed; any other value makes both checks
     * false.
     */
    public boolean canGet() {
        return status == 1;
    }

    public boolean hasGot() {
        return status == 2;
    }

    public boolean isDiscountType() {
        return couponType == 2;
    }

    public boolean isCashType() {
        return couponType == 1;
    }

    /**
     * Two items with the same couponId are equal even if status or price differ, so sets and list
     * lookups treat a re-fetched coupon as the same one. hashCode returns couponId to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CouponItem that = (CouponItem) o;
        return couponId == that.couponId;
    }

    @Override
    public int hashCode() {
        return couponId;
    }

    @Override
    public String toString() {
        return "CouponItem{" +
                "couponId=" + couponId +
                ", price=" + price +
                ", couponType=" + couponType +
                ", couponPic='" + couponPic + '\'' +
                ", name='" + name + '\'' +
                ", expires=" + expires +
                ", status=" + status +
                ", cardId=" + cardId +
                ", useRange=" + useRange +
                '}';
    }

    /**
     * Any type other than 2, including unknown ones, gets the cash unit.
     */
    public static String getUnit(int couponType) {
        return couponType == 2 ? "折" : "元";
    }

    public CouponItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel format. A field that is added or moved must be mirrored in
     * the Parcel constructor, or every later field is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.couponId);
        dest.writeFloat(this.price);
        dest.writeInt(this.couponType);
        dest.writeString(this.couponPic);
        dest.writeString(this.name);
        dest.writeInt(this.expires);
        dest.writeInt(this.status);
        dest.writeInt(this.cardId);
        dest.writeInt(this.useRange);
    }

    protected CouponItem(Parcel in) {
        this.couponId = in.readInt();
        this.price = in.readFloat();
        this.couponType = in.readInt();
        this.couponPic = in.readString();
        this.name = in.readString();
        this.expires = in.readInt();
        this.status = in.readInt();
        this.cardId = in.readInt();
        this.useRange = in.readInt();
    }

    public static final Parcelable.Creator<CouponItem> CREATOR = new Parcelable.Creator<CouponItem>() {
        @Override
        public CouponItem createFromParcel(Parcel source) {
            return new CouponItem(source);
        }

        @Override
        public CouponItem[] newArray(int size) {
            return new CouponItem[size];
        }
    };
}
