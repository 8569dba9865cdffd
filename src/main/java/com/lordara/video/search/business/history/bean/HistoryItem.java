/*
 * Holds one play-history or favourite record in a single shape for list display and turns it into
 * a SearchItem for opening. Flags are stored as ints, and only the value 1 counts as true;
 * isPurchasable combines the on-demand and coupon flags. The class is Parcelable, so writeToParcel
 * and the Parcel constructor must keep their fields in the same order, and CREATOR routes creation
 * through two helper methods.
 */
package com.lordara.video.search.business.history.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.video.search.data.bean.SearchItem;

/**
 * 统一的 播放记录/收藏记录 RV项
 */
public class HistoryItem implements Parcelable {

    /**
     * 记录id
     */
    private long id;

    /**
     * 专辑名称
     */
    private String name;

    /**
     * 影片图片
     */
    private String picUrl;

    /**
     * 影片类型
     */
    private int typeId;

    /**
     * 是否vip
     */
    private int isVip;

    /**
     * 是否独播
     */
    private int excl;

    /**
     * 收藏记录，播放年度分或者更新到第集
     */
    private int infoType;

    /**
     * 收藏记录，播放年度分或者更新到第集
     */
    private String infoTip;

    /**
     * 是否点播影片
     */
    private int isTvod;

    /**
     * 是否优惠券影片
     */
    private int isCoupon;

    /**
     * 播放链接id（用于播放记录）
     */
    private long epId;

    /**
     * infoType, infoTip, isTvod and isCoupon are not set here; callers fill them in afterwards
     * with the setters.
     */
    public HistoryItem(long id, long epId, String name, String picUrl, int typeId, int isVip, int excl) {
        this.id = id;
        this.epId = epId;
        this.name = name;
        this.picUrl = picUrl;
        this.typeId = typeId;
        this.isVip = isVip;
        this.excl = excl;
    }

    public SearchItem getSearchItem() {
        // Passes epId through, and the 1 is a fixed argument for every history item.
        return new SearchItem(id, name, picUrl, typeId, 1, epId);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean isVip() {
        // Only exactly 1 counts, so 0, 2 or -1 all give false.
        return isVip == 1;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isExcl() {
        return excl == 1;
    }

    public void setExcl(int excl) {
        this.excl = excl;
    }

    public boolean isScoreTip() {
        // infoType 1 marks the tip as a score tip; any other value, including the default 0, does
        // not.
        return infoType == 1;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getInfoTip() {
        return infoTip;
    }

    public void setInfoTip(String infoTip) {
        this.infoTip = infoTip;
    }

    public boolean isTvod() {
        return isTvod == 1;
    }

    public void setIsTvod(int isTvod) {
        this.isTvod = isTvod;
    }

    public boolean isCoupon() {
        return isCoupon == 1;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public long getEpId() {
        return epId;
    }

    public boolean isPurchasable() {
        // True when either flag is 1. For example, isTvod 0 with isCoupon 1 gives true.
        return isTvod == 1 || isCoupon == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes id, name, picUrl, typeId, isVip, excl, infoType and infoTip in that order; the
        // Parcel constructor reads them in exactly this order, so a change to one must be mirrored
        // in the other.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(picUrl);
        parcel.writeInt(typeId);
        parcel.writeInt(isVip);
        parcel.writeInt(excl);
        parcel.writeInt(infoType);
        parcel.writeString(infoTip);
    }

    protected HistoryItem(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        picUrl = parcel.readString();
        typeId = parcel.readInt();
        isVip = parcel.readInt();
        excl = parcel.readInt();
        infoType = parcel.readInt();
        infoTip = parcel.readString();
    }

    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel parcel) {
            // Delegates to parseParcel, which calls the protected Parcel constructor.
            return parseParcel(parcel);
        }

        @Override
        public HistoryItem[] newArray(int i) {
            // Returns an array of size i with every slot null, for the Parcelable framework to
            // fill.
            return newItemArray(i);
        }

        public HistoryItem parseParcel(Parcel parcel) {
            return new HistoryItem(parcel);
        }

        public HistoryItem[] newItemArray(int size) {
            return new HistoryItem[size];
        }
    };
}
