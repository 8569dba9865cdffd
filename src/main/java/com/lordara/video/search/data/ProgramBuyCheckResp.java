/*
 * Holds the result of a QR purchase check: the programme id, the QR code id, an interval value and
 * the bought flag as an int.
 */
package com.lordara.video.search.data;

/**
 * Purchase state of a single-programme QR order.
 */
public class ProgramBuyCheckResp {
    private long programId;
    private String qrcodeId;
    private int interval;
    private int bought;

    public long getProgramId() {
        return programId;
    }

    public String getQrcodeId() {
        return qrcodeId;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Only the exact value 1 counts as bought, so 0, 2 or any other code gives false.
     */
    public boolean hasBought() {
        return bought == 1;
    }
}
