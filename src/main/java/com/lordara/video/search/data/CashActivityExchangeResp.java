/*
 * Holds the exchange result, on top of the result code fields from CashActivityResCodeBean: coupon
 * ID, exchange times, nickname, coupon value and withdrawal amount. Each has a plain getter and
 * setter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityResCodeBean;

public class CashActivityExchangeResp extends CashActivityResCodeBean {
    private int couponId;
    private long exchangeBeginTime;
    private long exchangeTime;
    private String nickname;
    /**
     * Returned unscaled, unlike BuyProgramInfoResp, which divides its prices by 100.
     */
    private float couponValue;
    /**
     * Returned as received, with no unit conversion.
     */
    private float withdrawalAmount;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public float getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(float couponValue) {
        this.couponValue = couponValue;
    }

    public float getWithdrawalAmount() {
        return withdrawalAmount;
    }

    public void setWithdrawalAmount(float withdrawalAmount) {
        this.withdrawalAmount = withdrawalAmount;
    }

    public long getExchangeBeginTime() {
        return exchangeBeginTime;
    }

    public void setExchangeBeginTime(long exchangeBeginTime) {
        this.exchangeBeginTime = exchangeBeginTime;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
