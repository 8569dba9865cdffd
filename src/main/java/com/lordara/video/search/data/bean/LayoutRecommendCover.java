/*
 * Programme shown in a recommendation cover slot, with ids, texts, pictures and three int flags
 * read as booleans.
 */
package com.lordara.video.search.data.bean;

/**
 * Content of a recommendation cover slot.
 */
public class LayoutRecommendCover {
    private long programId;
    private long epId;
    private int typeId;
    private String name;
    private String intro;
    private String picUrl;
    private String posterUrl;
    /**
     * The score is kept as text, not as a number.
     */
    private String score;
    private int isVip;
    private int excl;
    private int isTvod;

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

    public String getIntro() {
        return intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getScore() {
        return score;
    }

    /**
     * Each flag is true only for the value 1; for example, 0 or 2 gives false.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isExclusive() {
        return excl == 1;
    }

    public boolean isPurchasable() {
        return isTvod == 1;
    }
}
