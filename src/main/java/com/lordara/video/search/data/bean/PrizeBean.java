/*
 * A lottery prize: its id, name and image, all read-only.
 */
package com.lordara.video.search.data.bean;

/**
 * One prize of the lottery.
 */
public class PrizeBean {
    private int prizeId;
    private String prizeName;
    private String prizeImg;

    public int getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeImg() {
        return prizeImg;
    }
}
