/*
 * Plain response model for a lottery entry: the activity id and name, a wacoin amount, login and
 * entry image addresses, and a list of PrizeBean prizes. Each field has a getter and setter, and
 * toString prints all of them.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.PrizeBean;

import java.util.List;

public class LotteryEntryResp {
    private int activityId;
    private String activityName;
    private int wacoin;
    private String loginImg;
    private String entryImg;
    private List<PrizeBean> prizes;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getWacoin() {
        return wacoin;
    }

    public void setWacoin(int wacoin) {
        this.wacoin = wacoin;
    }

    public String getLoginImg() {
        return loginImg;
    }

    public void setLoginImg(String loginImg) {
        this.loginImg = loginImg;
    }

    public String getEntryImg() {
        return entryImg;
    }

    public void setEntryImg(String entryImg) {
        this.entryImg = entryImg;
    }

    /**
     * Returns the stored list instance rather than a copy, so changes made through it show up in
     * this object.
     */
    public List<PrizeBean> getPrizes() {
        return prizes;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are visible here
     * too.
     */
    public void setPrizes(List<PrizeBean> prizes) {
        this.prizes = prizes;
    }

    @Override
    public String toString() {
        return "LotteryEntryResp{" +
                "activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", wacoin=" + wacoin +
                ", loginImg='" + loginImg + '\'' +
                ", entryImg='" + entryImg + '\'' +
                ", prizes=" + prizes +
                '}';
    }
}
