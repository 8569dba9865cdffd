package com.lordara.video.search.data.bean;

/**
 * One gold VIP receipt record (status 0 = not received).
 */
public class GoldVipRecordsBean {
    private String name;
    private long time;
    private int status;

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
