/*
 * Holds the cash activity entry reply: activity ID, entry and login images, entry type,
 * gold-to-cash rate, first-join gold bonus and the join conditions. The two constants name the
 * entry type values 1 and 2. Each field has a plain getter and setter, and values are kept exactly
 * as received.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.ConditionBean;

/**
 * 入口ID
 */
public class CashActivityEntryResp {
    /**
     * Named value 1 for the entryType field.
     */
    public static final int ENTRY_TYPE_UUID = 1;
    /**
     * Named value 2 for the entryType field.
     */
    public static final int ENTRY_TYPE_USER = 2;

    private int activityId;     // 活动ID
    private String entryImg;    // 入口图片
    private String loginImg;    // 未关联号登录弹窗图片
    private int entryType;      // 入口类型
    /**
     * Kept as an int, with no scaling applied here.
     */
    private int exchangeRate;   // 金币兑换提现现金比率
    private int firstGold;      // 首次加盟赠送金币
    /**
     * Null when the reply has no condition object.
     */
    private ConditionBean condition; // 参与条件（参加结构）

    public int getActivityId() {
        return activityId;
    }

    public String getEntryImg() {
        return entryImg;
    }

    public String getLoginImg() {
        return loginImg;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public int getFirstGold() {
        return firstGold;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setEntryImg(String entryImg) {
        this.entryImg = entryImg;
    }

    public void setLoginImg(String loginImg) {
        this.loginImg = loginImg;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFirstGold(int firstGold) {
        this.firstGold = firstGold;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }
}
