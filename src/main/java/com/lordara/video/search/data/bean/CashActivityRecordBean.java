/*
 * One reward record of the cash activity. It implements DetailItem so that the record section can
 * show it like a recommended video, and the interface methods map onto the record's own fields.
 */
package com.lordara.video.search.data.bean;

import com.lordara.video.search.business.detail.view.DetailCardListView;

/**
 * One reward record of the cash activity; shown in the record section like a recommended video.
 */
public class CashActivityRecordBean implements DetailCardListView.DetailItem {
    private long programId;
    private long epId;
    private int typeId;
    private String name;
    private String epName;
    private String picUrl;
    private int gold;
    private int rewardType;
    private long createTime;

    public long getProgramId() {
        return programId;
    }

    public long getEpId() {
        return epId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getEpName() {
        return epName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGold() {
        return gold;
    }

    public int getRewardType() {
        return rewardType;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getDateStr() {
        // No date text is supplied for records.
        return "";
    }

    @Override
    public String getImageUrl() {
        return picUrl;
    }

    @Override
    public String getDescription() {
        // The programme name serves as the description, and epName is left out.
        return name;
    }

    @Override
    public long getEpisodeId() {
        // Returns the same epId that getEpId returns.
        return epId;
    }
}
