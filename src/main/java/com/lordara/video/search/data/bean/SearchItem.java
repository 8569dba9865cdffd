/*
 * Holds one search result, with ids, name, images, type, skip type, episode id and badge flags,
 * and can be passed between Android components as a Parcel. The int flags isVip, excl, isTvod,
 * isCoupon and infoType are read through boolean helpers that test for the value 1. getTipString
 * hands the episode fields to SystemInfo.formatEpisodeText to build the label. writeToParcel and
 * the Parcel constructor must keep their eighteen fields in the same order.
 */
package com.lordara.video.search.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.video.search.utils.SystemInfo;

public class SearchItem implements Parcelable {

    public long id;
    public String name;
    /**
     * Starts as an empty string rather than null, but the constructors and the Parcel can still
     * set it to null.
     */
    public String thumb = "";
    public String picUrl;
    public int typeId;
    public String typeName;
    /**
     * Defaults to 1 for the no-argument and four-argument constructors; only the six-argument
     * constructor and the Parcel set another value.
     */
    public int skipType = 1;
    public long epId;
    private int isVip;
    private int excl;
    private int isTvod;
    private int isCoupon;
    private int infoType;
    private String score;
    private int total;
    private int currCount;
    private String time;
    /**
     * Public and separate from time; it is parcelled last and takes no part in getTipString.
     */
    public String timestamp;

    public SearchItem() {

    }

    /**
     * Leaves skipType at 1, epId at 0 and every flag at 0, so isVip(), isExclusive() and
     * isPurchasable() all return false.
     */
    public SearchItem(long id, String name, String thumb, int typeId) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.typeId = typeId;
    }

    public SearchItem(long id, String name, String thumb, int typeId, int skipType, long epId) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.typeId = typeId;
        this.skipType = skipType;
        this.epId = epId;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on
     * only one side shifts every later value into the wrong slot.
     */
    protected SearchItem(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.thumb = in.readString();
        this.picUrl = in.readString();
        this.typeId = in.readInt();
        this.typeName = in.readString();
        this.skipType = in.readInt();
        this.epId = in.readLong();
        this.isVip = in.readInt();
        this.excl = in.readInt();
        this.isTvod = in.readInt();
        this.isCoupon = in.readInt();
        this.infoType = in.readInt();
        this.score = in.readString();
        this.total = in.readInt();
        this.currCount = in.readInt();
        this.time = in.readString();
        this.timestamp = in.readString();
    }

    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel source) {
            return new SearchItem(source);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    @Override
    public String toString() {
        return "SearchItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", thumb='" + thumb + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", skipType=" + skipType +
                ", epId=" + epId +
                ", isVip=" + isVip +
                ", excl=" + excl +
                ", isTvod=" + isTvod +
                ", isCoupon=" + isCoupon +
                ", infoType=" + infoType +
                ", score='" + score + '\'' +
                ", total=" + total +
                ", currCount=" + currCount +
                ", time='" + time + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeString(this.picUrl);
        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
        dest.writeInt(this.skipType);
        dest.writeLong(this.epId);
        dest.writeInt(this.isVip);
        dest.writeInt(this.excl);
        dest.writeInt(this.isTvod);
        dest.writeInt(this.isCoupon);
        dest.writeInt(this.infoType);
        dest.writeString(this.score);
        dest.writeInt(this.total);
        dest.writeInt(this.currCount);
        dest.writeString(this.time);
        dest.writeString(this.timestamp);
    }

    /**
     * True only for 1; the raw int stays available through getIsVip for callers that need other
     * values.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isExclusive() {
        return excl == 1;
    }

    /**
     * Builds the label by passing infoType, score, total, currCount and time to
     * SystemInfo.formatEpisodeText; name, timestamp and the badge flags take no part.
     */
    public String getTipString() {
        return SystemInfo.formatEpisodeText(infoType, score, total, currCount, time);
    }

    public boolean isScoreTip() {
        return infoType == 1;
    }

    /**
     * True when either isTvod or isCoupon equals 1. For example, isTvod 0 with isCoupon 1 gives
     * true, while both 0 gives false.
     */
    public boolean isPurchasable() {
        return isTvod == 1 || isCoupon == 1;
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
}
