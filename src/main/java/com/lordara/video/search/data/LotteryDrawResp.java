/*
 * Holds the lottery draw result: a result code and the id of the prize drawn.
 */
package com.lordara.video.search.data;

/**
 * Result of a lottery draw.
 */
public class LotteryDrawResp {
    private int resCode;
    private int prizeId;

    public int getResCode() {
        return resCode;
    }

    public int getPrizeId() {
        return prizeId;
    }
}
