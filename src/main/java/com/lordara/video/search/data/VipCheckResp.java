/*
 * Reads a VIP check result: the three boolean checks match status against 1, 2 and 3, and interval
 * is returned as given.
 */
package com.lordara.video.search.data;

public class VipCheckResp {

    /**
     * Starts at -1, so none of the three status checks is true until a different value is
     * assigned.
     */
    private int status = -1;

    private int interval;

    public boolean isRenewVip() {
        return status == 2;
    }

    public boolean isOpenVip() {
        return status == 1;
    }

    public boolean isActivate() {
        return status == 3;
    }

    public int getInterval() {
        return interval;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "VipCheckResp{" +
                "status=" + status +
                ", interval=" + interval +
                '}';
    }


}
