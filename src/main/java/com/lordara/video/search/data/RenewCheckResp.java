package com.lordara.video.search.data;

/**
 * State of the auto renewal order.
 */
public class RenewCheckResp {
    private int status;
    private int interval;

    public int getStatus() {
        return status;
    }

    public int getInterval() {
        return interval;
    }
}
