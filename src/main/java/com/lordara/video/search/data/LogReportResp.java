package com.lordara.video.search.data;

/**
 * Where and when an uploaded log was stored.
 */
public class LogReportResp {
    private String ip;
    private String time;

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }
}
