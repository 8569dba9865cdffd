/*
 * Holds one favorited program as plain mutable fields. These are the owning user id, the program
 * id, name, picture address and type, several int flags, an update time, and a group of extra-info
 * fields. Setters store values as given with no checks, and getters return them unchanged. The
 * only derived value is the info tip, which hands the five extra-info fields to
 * SystemInfo.formatEpisodeText on every request, so nothing is cached and the tip follows the
 * latest setter calls.
 */
package com.lordara.video.search.database.bean;

import com.lordara.video.search.utils.SystemInfo;

/**
 * userId starts as an empty string, so an unset user reads as "" rather than null; only
 * setUserId(null) makes it null. Fields without an initializer start at 0 or null.
 */
public class FavoriteBean {

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 节目id
     */
    private long programId;

    /**
     * 节目名称
     */
    private String name;

    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * 节目类型
     */
    private int typeId;

    /**
     * 是否VIP
     */
    private int isVip;

    /**
     * 是否独播
     */
    private int excl;

    /**
     * Like isVip and excl, this is kept as an int and copied as given; nothing in this class
     * limits it to particular values.
     */
    private int isTvod;
    private int isCoupon;

    /**
     * 更新时间
     */
    private long updateTime;


    // 节目附加信息
    private String score;
    /**
     * getInfoTip passes total, currCount, time, infoType and score together. A caller that fills
     * only some of them leaves the rest at 0 or null when the tip is built.
     */
    private int total;
    private int currCount;
    private String time;
    private int infoType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getExcl() {
        return excl;
    }

    public void setExcl(int excl) {
        this.excl = excl;
    }

    public int getIsTvod() {
        return isTvod;
    }

    public void setIsTvod(int isTvod) {
        this.isTvod = isTvod;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrCount() {
        return currCount;
    }

    public void setCurrCount(int currCount) {
        this.currCount = currCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * Builds the text on every call from infoType, score, total, currCount and time, in that
     * argument order. A null score or time is passed through as is.
     */
    public String getInfoTip() {
        return SystemInfo.formatEpisodeText(infoType, score, total, currCount, time);
    }


    @Override
    public String toString() {
        return "FavoriteBean{" +
                "userId='" + userId + '\'' +
                ", programId=" + programId +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", typeId=" + typeId +
                ", isVip=" + isVip +
                ", excl=" + excl +
                ", updateTime=" + updateTime +
                ", score='" + score + '\'' +
                ", total=" + total +
                ", currCount=" + currCount +
                ", time='" + time + '\'' +
                ", infoType=" + infoType +
                '}';
    }
}
