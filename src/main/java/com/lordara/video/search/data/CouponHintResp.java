/*
 * Holds one coupon hint as plain fields with getters and setters. It adds two derived views:
 * isDiscountType tells discount coupons apart by type code, and getReportName builds a label from
 * price, unit and name.
 */
package com.lordara.video.search.data;

public class CouponHintResp {

    private String couponPic;
    private int couponId;
    private float price;
    private int couponType;
    private String name;
    private long expires;
    private int cardId;
    private int useRange;

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getUseRange() {
        return useRange;
    }

    public void setUseRange(int useRange) {
        this.useRange = useRange;
    }

    /**
     * Only type code 2 counts as a discount; every other value, including the unset default 0,
     * falls to the amount branch of getReportName.
     */
    public boolean isDiscountType() {
        return couponType == 2;
    }

    /**
     * The unit character depends on the type. For example, price 8.5, type 2 and name "VIP" give
     * "8.5折VIP", while price 10.0 with any other type gives "10.0元VIP". A float always prints with
     * a decimal part, and a null name appends "null".
     */
    public String getReportName() {
        return isDiscountType() ? getPrice() + "折" + getName() : getPrice() + "元" + getName();
    }

    @Override
    public String toString() {
        return "CouponHintResp{" +
                "couponPic='" + couponPic + '\'' +
                ", couponId=" + couponId +
                ", price=" + price +
                ", couponType=" + couponType +
                ", name='" + name + '\'' +
                ", expires=" + expires +
                ", cardId=" + cardId +
                ", useRange=" + useRange +
                '}';
    }

}
