/*
 * Holds one episode's info and presents it as a detail card item. Integer flags count as set only
 * when equal to 1. getDateStr always returns "-" because the object holds no date field.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.business.detail.view.DetailCardListView;

public class VideoInfoResp implements DetailCardListView.DetailItem {

    private long id;
    private long epId;
    private int typeId;
    private String typeName;
    private String epName;
    private String epPicUrl;
    private int epExcl;
    private int epIsVip;
    private int contentType;
    private String contentName;
    private int drm;

    @Override
    public long getProgramId() {
        return id;
    }

    @Override
    public long getEpisodeId() {
        return epId;
    }

    public int getDrm() {
        return drm;
    }

    public void setDrm(int drm) {
        this.drm = drm;
    }

    @Override
    public String getImageUrl() {
        return epPicUrl;
    }

    @Override
    public String getDescription() {
        return epName;
    }

    @Override
    public String getDateStr() {
        return "-";
    }

    public boolean isVip() {
        return epIsVip == 1;
    }

    public boolean isExclusive() {
        return epExcl == 1;
    }

    public int getVideoTypeId() {
        return contentType;
    }

    public String getVideoTypeName() {
        return contentName;
    }

    /**
     * Returns epName, the same field getDescription returns; this class has no separate
     * program-name field.
     */
    public String getProgramName() {
        return epName;
    }

    public int getProgramTypeId() {
        return typeId;
    }

    public String getProgramTypeName() {
        return typeName;
    }
}
