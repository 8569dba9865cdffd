/*
 * Holds one exchange record (phone, goods name, amount, time and name) with getters and setters.
 * The phone getter masks the number instead of returning it raw.
 */
package com.lordara.video.search.data.bean;

import android.text.TextUtils;

public class ExchangeRecord {

    //手机号
    private String phone;

    /**
     * Keeps the first three and last four characters with "****" between them, so "12345678901"
     * gives "123****8901". Null, empty or strings of seven characters or fewer yield "".
     */
    public String getPhone() {
        String result = "";
        int len = TextUtils.isEmpty(phone) ? 0 : phone.length();
        if (len > 7) {
            result = phone.substring(0, 3) + "****" + phone.substring(len - 4);
        }
        return result;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    //商品名称
    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    //兑换金额
    private float discountMoney;

    public float getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(float discountMoney) {
        this.discountMoney = discountMoney;
    }

    //兑换时间
    private String showTime;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    //兑换商品名称
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Prints the raw phone field, not the masked form that getPhone returns.
     */
    @Override
    public String toString() {
        return "ExchangeRecord{" +
                "phone='" + phone + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", discountMoney=" + discountMoney +
                ", showTime='" + showTime + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
