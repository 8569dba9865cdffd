/*
 * Holds the reward claim reply, on top of the result code fields from CashActivityResCodeBean: the
 * exchange rate, the gold just granted and the updated join conditions. Each has a plain getter
 * and setter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityResCodeBean;
import com.lordara.video.search.data.bean.ConditionBean;

/**
 * 领取奖励
 */
public class CashActivityRewardResp extends CashActivityResCodeBean {

    private int exchangeRate;    // 金币兑换提现：现金比率
    /**
     * Gold from this claim only, not a running total.
     */
    private int rewardGold; // 领取奖励获得的金币数
    private ConditionBean condition;

    public int getExchangeRate() {
        return exchangeRate;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }
}
