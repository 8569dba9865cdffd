/*
 * Holds, unchanged after construction, the data the purchase view shows. This covers the program
 * name, picture URL and expiry text, the normal and VIP prices paid through qrcodeUrl, and the
 * discounted normal and VIP prices paid through a separate discountQrcodeUrl. The discount flag
 * records which price set applies, but this class does not choose between them. Every field has a
 * plain getter and none has a setter.
 */
package com.lordara.video.search.business.vip.singleprogram;

class ProgramInfo {

    private String programName;
    private String programPicUrl;
    private String expireTimeText;
    private float normalPrice;
    private float vipPrice;
    private String qrcodeUrl;
    private float normalDiscountPrice;
    private float vipDiscountPrice;
    private String discountQrcodeUrl;
    private boolean discount;

    /**
     * The VIP discount price comes before the normal discount price here, which differs from the
     * field order. The presenter passes getVipDiscountPrice() then getNormalDiscountPrice() to
     * match. Swapping them would show each price in the other's place.
     */
    ProgramInfo(String programName, String programPicUrl, String expireTimeText,
                float normalPrice, float vipPrice, String qrcodeUrl, float vipDiscountPrice,
                float normalDiscountPrice, String discountQrcodeUrl, boolean discount) {
        this.programName = programName;
        this.programPicUrl = programPicUrl;
        this.expireTimeText = expireTimeText;
        this.normalPrice = normalPrice;
        this.vipPrice = vipPrice;
        this.qrcodeUrl = qrcodeUrl;
        this.vipDiscountPrice = vipDiscountPrice;
        this.normalDiscountPrice = normalDiscountPrice;
        this.discountQrcodeUrl = discountQrcodeUrl;
        this.discount = discount;
    }

    public String getProgramPicUrl() {
        return programPicUrl;
    }

    public String getProgramName() {
        return programName;
    }

    public String getExpireTimeText() {
        return expireTimeText;
    }

    public float getNormalPrice() {
        return normalPrice;
    }

    public float getVipPrice() {
        return vipPrice;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public float getVipDiscountPrice() {
        return vipDiscountPrice;
    }

    public float getNormalDiscountPrice() {
        return normalDiscountPrice;
    }

    public String getDiscountQrcodeUrl() {
        return discountQrcodeUrl;
    }

    public boolean isDiscount() {
        return discount;
    }
}
