/*
 * Trailer episode of a programme, with its flags kept as ints and read as booleans.
 */
package com.lordara.video.search.data;

/**
 * Trailer of a programme.
 */
public class VideoPrevueResp {
    private long epId;
    private String epName;
    private int epDrm;
    private int typeId;
    private int isVip;
    private int isTvod;

    public long getEpId() {
        return epId;
    }

    public String getEpName() {
        return epName;
    }

    public int getEpDrm() {
        return epDrm;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Only the value 1 counts as true, so 0 or any other number, such as 2, reads false;
     * isPurchasable works the same way.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    public boolean isPurchasable() {
        return isTvod == 1;
    }
}
