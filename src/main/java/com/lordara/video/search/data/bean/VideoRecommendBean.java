/*
 * Adapts one recommended video to DetailCardListView.DetailItem, exposing its program id, episode
 * id, image and description through that interface. Badge and tip helpers decode the int flags the
 * same way as SearchItem. getProgramId returns id, getDescription returns name, and getDateStr
 * always returns an empty string.
 */
package com.lordara.video.search.data.bean;

import com.lordara.video.search.business.detail.view.DetailCardListView;
import com.lordara.video.search.utils.SystemInfo;

public class VideoRecommendBean implements DetailCardListView.DetailItem {

    private long id;
    private String name;
    private String picUrl;
    private int typeId;
    private String typeName;
    private int skipType;
    private int isVip;
    private int excl;
    private int isTvod;
    private int isCoupon;
    private int infoType;
    private String score;
    private int total;
    private int currCount;
    private String time;
    private long epId;

    public long getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getSkipType() {
        return skipType;
    }

    /**
     * Returns the same id as getId(), under the interface's method name.
     */
    @Override
    public long getProgramId() {
        return id;
    }

    @Override
    public long getEpisodeId() {
        return epId;
    }

    @Override
    public String getImageUrl() {
        return picUrl;
    }

    /**
     * Uses the video name as the description, so getDescription() and getName() return the same
     * string.
     */
    @Override
    public String getDescription() {
        return name;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isExclusive() {
        return excl == 1;
    }

    public boolean isPurchasable() {
        return isTvod == 1 || isCoupon == 1;
    }

    public String getTipString() {
        return SystemInfo.formatEpisodeText(infoType, score, total, currCount, time);
    }

    public boolean isScoreTip() {
        return infoType == 1;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getName() {
        return name;
    }

    /**
     * Always returns "", because this bean has no date field.
     */
    @Override
    public String getDateStr() {
        return "";
    }
}
