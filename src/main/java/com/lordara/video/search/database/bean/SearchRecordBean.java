/*
 * Holds a program taken from a search result and converts it to and from SearchItem. The
 * constructor copies a SearchItem's id, name, thumb, type, flags and extra-info fields and stamps
 * the update time. getSearchItem goes the other way, building a new SearchItem from the stored
 * fields. Unlike the favorite and play-record holders, it has no user id.
 */
package com.lordara.video.search.database.bean;

import com.lordara.video.search.data.bean.SearchItem;

public class SearchRecordBean {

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

    private int isTvod;
    private int isCoupon;

    /**
     * 更新时间
     */
    private long updateTime;


    // 节目附加信息
    private String score;
    private int total;
    private int currCount;
    private String time;
    private int infoType;

    /**
     * Leaves every field at its default (0 or null) so values can be filled later through the
     * setters.
     */
    public SearchRecordBean() {
    }

    /**
     * Dereferences item at once, so a null item throws NullPointerException. thumb maps to picUrl
     * and id maps to programId; every other value keeps its name.
     */
    public SearchRecordBean(SearchItem item) {
        this.programId = item.id;
        this.name = item.name;
        this.picUrl = item.thumb;
        this.typeId = item.typeId;
        this.isVip = item.getIsVip();
        this.excl = item.getExcl();
        this.isTvod = item.getIsTvod();
        this.isCoupon = item.getIsCoupon();
        this.score = item.getScore();
        this.total = item.getTotal();
        this.currCount = item.getCurrCount();
        this.time = item.getTime();
        this.infoType = item.getInfoType();
        // Stored in seconds, not milliseconds: integer division drops the remainder, so 5,999 ms
        // becomes 5. Records made within the same second therefore share an update time.
        this.updateTime = System.currentTimeMillis() / 1000;
    }


    /**
     * Returns a fresh SearchItem on each call. updateTime is not copied back, so a round trip
     * through the constructor and this method keeps the program fields but not the timestamp.
     */
    public SearchItem getSearchItem() {
        SearchItem item = new SearchItem();
        item.id = this.programId;
        item.name = this.name;
        item.thumb = this.picUrl;
        item.typeId = this.typeId;
        item.setIsVip(this.isVip);
        item.setExcl(this.excl);
        item.setIsTvod(this.isTvod);
        item.setIsCoupon(this.isCoupon);
        item.setScore(score);
        item.setTotal(total);
        item.setCurrCount(currCount);
        item.setTime(time);
        item.setInfoType(infoType);
        return item;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
