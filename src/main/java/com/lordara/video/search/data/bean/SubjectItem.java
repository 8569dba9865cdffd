/*
 * Holds one subject entry with display text, images, type, score and skip data, plus int flags
 * that the helper methods turn into booleans by testing for 1. Unlike SearchItem it is not
 * Parcelable. getTipString passes the public score field, not score2, to
 * SystemInfo.formatEpisodeText.
 */
package com.lordara.video.search.data.bean;

import com.lordara.video.search.utils.SystemInfo;

public class SubjectItem {
    public long id;
    public String name;
    public String thumb;
    public int typeId;
    public String typeName;
    public String title;
    public String desc;
    public String bg;
    public String score;
    public int skipType;
    public long epId;
    private int isVip;
    private int excl;
    private int isTvod;
    private int isCoupon;
    private int infoType;
    /**
     * Private and read only by toString; getTipString uses the public score field instead.
     */
    private String score2;
    private int total;
    private int currCount;
    private String time;
    /**
     * Public and referenced nowhere else in this class, not even in toString.
     */
    public int drm;

    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isExclusive() {
        return excl == 1;
    }

    public String getTipString() {
        return SystemInfo.formatEpisodeText(infoType, score, total, currCount, time);
    }

    public boolean isScoreTip() {
        return infoType == 1;
    }

    /**
     * True if isTvod or isCoupon equals 1. The class has no setters for these private flags, so
     * only code that writes the fields directly can change them from 0.
     */
    public boolean isPurchasable() {
        return isTvod == 1 || isCoupon == 1;
    }

    @Override
    public String toString() {
        return "SubjectItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", thumb='" + thumb + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", bg='" + bg + '\'' +
                ", score='" + score + '\'' +
                ", skipType=" + skipType +
                ", epId=" + epId +
                ", isVip=" + isVip +
                ", excl=" + excl +
                ", isTvod=" + isTvod +
                ", isCoupon=" + isCoupon +
                ", infoType=" + infoType +
                ", score2='" + score2 + '\'' +
                ", total=" + total +
                ", currCount=" + currCount +
                ", time='" + time + '\'' +
                '}';
    }
}
