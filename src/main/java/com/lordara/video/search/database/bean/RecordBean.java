/*
 * Holds one playback record with its user, program, episode id and name, picture, type, int flags,
 * play position, duration and update time. It also carries the same extra-info fields used for the
 * info tip. The program name and the episode name each have two pairs of accessors that share one
 * field, so callers may use either naming. Besides plain storage, it derives two values from
 * infoType and the extra-info fields: whether the tip is the score kind, and the tip text itself,
 * built by SystemInfo.formatEpisodeText.
 */
package com.lordara.video.search.database.bean;

import com.lordara.video.search.utils.SystemInfo;

/**
 * userId defaults to an empty string, while the other fields start at 0 or null. Setters accept
 * any value, including null.
 */
public class RecordBean {

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * 节目id
     */
    private long programId;

    /**
     * 节目名
     */
    private String name;

    /**
     * 视频id
     */
    private long epId;

    /**
     * 视频名
     */
    private String epName;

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
     * 播放的位置
     */
    private long position;

    /**
     * 节目总时长
     */
    private long duration;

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

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getEpId() {
        return epId;
    }

    public void setEpId(long epId) {
        this.epId = epId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEpName() {
        return epName;
    }

    public void setEpName(String epName) {
        this.epName = epName;
    }

    /**
     * Alias of getName and setName. Both pairs read and write the single name field, so a value
     * set through setProgramName comes back from getName, and the reverse.
     */
    public String getProgramName() {
        return getName();
    }

    public void setProgramName(String programName) {
        setName(programName);
    }

    /**
     * Alias for the episode name, backed by epName in the same way the program-name pair is backed
     * by name.
     */
    public String getVideoName() {
        return getEpName();
    }

    public void setVideoName(String videoName) {
        setEpName(videoName);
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

    /**
     * position and duration have independent setters. Nothing here keeps position within duration
     * or rejects negative values.
     */
    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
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

    /**
     * True only when infoType equals 1. Any other value gives false, including the default 0 of a
     * record whose extra info was never set.
     */
    public boolean isScoreTip() {
        return infoType == 1;
    }

    /**
     * Recomputed on each call, so it reflects whatever infoType, score, total, currCount and time
     * hold at that moment.
     */
    public String getInfoTip() {
        return SystemInfo.formatEpisodeText(infoType, score, total, currCount, time);
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "userId='" + userId + '\'' +
                ", programId=" + programId +
                ", name='" + name + '\'' +
                ", epId=" + epId +
                ", epName='" + epName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", typeId=" + typeId +
                ", isVip=" + isVip +
                ", excl=" + excl +
                ", position=" + position +
                ", duration=" + duration +
                ", updateTime=" + updateTime +
                ", score='" + score + '\'' +
                ", total=" + total +
                ", currCount=" + currCount +
                ", time='" + time + '\'' +
                ", infoType=" + infoType +
                '}';
    }
}
