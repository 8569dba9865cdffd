/*
 * Holds the integer result code of a lottery request and names its known values as constants, so
 * callers can compare getResCode() against SUCCESS (0) or the failure codes 1000 to 1006.
 */
package com.lordara.video.search.data.bean;

public class LotteryResultCode {
    public static final int SUCCESS = 0;
    public static final int NOT_LOGIN = 1000;
    public static final int ACTIVITY_HAS_ENDED = 1001;
    public static final int ACTIVITY_UPDATED = 1002;
    public static final int PRIZE_EXPIRED = 1003;
    public static final int AUTO_RENEWAL_CLOSE = 1004;
    public static final int VIP_CARD_ALREADY_USED = 1005;
    public static final int PRIZE_NOT_ENOUGH = 1006;
    /**
     * Defaults to 0, which equals SUCCESS, when nothing calls setResCode.
     */
    protected int resCode;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    @Override
    public String toString() {
        return "LotteryPrizeResultCodeBean{" +
                "resCode=" + resCode +
                '}';
    }
}
