/*
 * Holds the cash activity status reply, on top of the result code fields from
 * CashActivityResCodeBean. It covers the activity ID, name and intro image, the sign-up and
 * exchange time windows, the gold balance and lifetime gold total, the exchange rate and the
 * withdrawal status. Every field has a plain getter and setter and keeps the raw server value:
 * times stay longs, counts are not scaled, and the withdrawal status stays an int code rather than
 * a boolean.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityResCodeBean;

public class CashActivityResp extends CashActivityResCodeBean {

    private long activityId;    // 活动主键id
    private String introImg;    // 介绍图片
    private long beginTime;     // 报名开始时间
    private long endTime;       // 报名截止时间
    private int exchangeRate;   // 金币兑换现金比率
    private long exchangeBeginTime;// 兑换开始时间
    private long exchangeEndTime;// 兑换结束时间
    /**
     * Current balance, kept apart from goldSum below, the running total.
     */
    private long gold;          // 金币总数
    private long goldSum;       // 累计金币总数
    private int withdrawalStatus; // 提现完成状态：0 默认、1 已提现
    private String activityName;// 活动名称

    /**
     * Returns the raw code; a caller testing for withdrawal must compare it with 1 itself.
     */
    public int getWithdrawalStatus() {
        return withdrawalStatus;
    }

    public void setWithdrawalStatus(int withdrawalStatus) {
        this.withdrawalStatus = withdrawalStatus;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getIntroImg() {
        return introImg;
    }

    public void setIntroImg(String introImg) {
        this.introImg = introImg;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getGoldSum() {
        return goldSum;
    }

    public void setGoldSum(long goldSum) {
        this.goldSum = goldSum;
    }

    public long getExchangeBeginTime() {
        return exchangeBeginTime;
    }

    public void setExchangeBeginTime(long exchangeBeginTime) {
        this.exchangeBeginTime = exchangeBeginTime;
    }

    public long getExchangeEndTime() {
        return exchangeEndTime;
    }

    public void setExchangeEndTime(long exchangeEndTime) {
        this.exchangeEndTime = exchangeEndTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }


}
