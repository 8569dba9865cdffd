/*
 * Holds the pay-per-view program info returned for BuyProgramInfoReq. The flags and raw server
 * values are turned into display-ready forms: int flags become booleans, and prices stored in
 * cents become yuan.
 */
package com.lordara.video.search.data;

/**
 * 根据节目获取节目信息返回
 */
public class BuyProgramInfoResp {
    private int isDiscount;       //是否参加促销
    /**
     * Also compared with 1 in hasBought.
     */
    private int status;           //是否购买该节目(1:已购买)
    private long programId;
    private String name;          //节目名称
    private String picUrl;        //节目图片
    private int vipPrice;         //vip购买价
    private int normalPrice;      //普通用户购买价
    /**
     * Stored as a float but still in cents; the getter divides by 100 as it does for the int
     * prices.
     */
    private float vipDiscountPrice;     //vip促销购买价
    private float normalDiscountPrice;  //普通用户促销购买价
    private int validTime;        //有效期
    private String validTimeUnit; //有效期单位
    private String qrcodeUrl;       //二维码图片
    private String qrcodeId;        //二维码id
    private String discountQrcodeUrl; //优惠二维码url

    /**
     * Any status other than 1, including the default 0 when the field is missing, counts as not
     * bought.
     */
    public boolean hasBought() {
        return status == 1;
    }

    public long getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return name;
    }

    /**
     * Joins the number and the unit with no separator; for example, 30 and "天" give "30天".
     */
    public String getExpireTimeText() {
        return validTime + validTimeUnit;
    }

    public String getProgramPicUrl() {
        return picUrl;
    }

    //折算为元
    public float getVipPrice() {
        // Float division by 100.0f gives a decimal price; for example, 1990 becomes 19.9f. Integer
        // division would have given 19.
        return vipPrice / 100.0f;
    }

    public float getNormalPrice() {
        return normalPrice / 100.0f;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public float getVipDiscountPrice() {
        // For example, a stored 990.0 becomes 9.9.
        return vipDiscountPrice / 100.0f;

    }

    public float getNormalDiscountPrice() {
        return normalDiscountPrice / 100.0f;
    }

    public String getDiscountQrcodeUrl() {
        return discountQrcodeUrl;
    }

    /**
     * Only the value 1 means the promotion applies.
     */
    public boolean isDiscount() {
        return isDiscount == 1;
    }
}
