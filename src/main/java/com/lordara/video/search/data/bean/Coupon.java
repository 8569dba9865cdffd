/*
 * Holds one coupon record in public fields and derives display values from them: a status label
 * for a vertical badge, type checks, usability and a formatted expiry date. The status and type
 * codes are read only through plain integer comparisons in these methods, so a new code has to be
 * handled in each method that compares it.
 */
package com.lordara.video.search.data.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Coupon {

    public int vipType;        //会员类型
    public String pic;         //图片地址
    public int couponId;       //优惠券id
    public int couponNum;      //优惠券批次号
    public float price;                //优惠券价格
    public int cardId;         //智能卡id
    public int couponType;     //优惠券类型 1-现金券 2-折扣券
    public String name;        //优惠券名称
    public String desc;
    public int expires;        //过期时间
    public int status;         //状态 0-未使用 1-使用中 2-已使用 3-已过期
    public float cutPrice;     //优惠
    public int freezeMin;       //冻结时间

    /**
     * Maps status 0 to 3 onto fixed labels with "\n" between characters, so a narrow view shows
     * them stacked. Any other value, including negatives, yields "--".
     */
    public String getStatusText() {
        String text;

        switch (status) {
            case 0:
                text = "立即\n使用";
                break;
            case 1:
                text = "使\n用\n中";
                break;
            case 2:
                text = "已\n使\n用";
                break;
            case 3:
                text = "已\n过\n期";
                break;
            default:
                text = "--";
                break;
        }
        return text;
    }

    /**
     * Only status 0 (unused) counts as usable; in-use, used and expired coupons all return false.
     */
    public boolean canUse() {
        return status == 0;
    }

    /**
     * Type 2 is a discount coupon and type 1 a cash coupon; any other type makes both checks
     * false.
     */
    public boolean isDiscountType() {
        return couponType == 2;
    }

    public boolean isCashType() {
        return couponType == 1;
    }

    public String getExpiresDate() {
        String date;
        // expires holds seconds. Multiplying by 1000L widens to long first, because an int product
        // such as 1,700,000,000 × 1000 would overflow.
        long millis = expires * 1000L;
        try {
            // Formats as year.month.day in the device's default time zone; if formatting throws,
            // the result falls back to an empty string.
            date = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
        } catch (Exception e) {
            date = "";
        }
        return date;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "vipType=" + vipType +
                ", pic='" + pic + '\'' +
                ", couponId=" + couponId +
                ", couponNum=" + couponNum +
                ", price=" + price +
                ", cardId=" + cardId +
                ", couponType=" + couponType +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", expires=" + expires +
                ", status=" + status +
                ", cutPrice=" + cutPrice +
                ", freezeMin=" + freezeMin +
                '}';
    }
}
