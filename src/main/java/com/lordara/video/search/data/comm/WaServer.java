package com.lordara.video.search.data.comm;

/**
 * Hosts of the partner (sign-in, billing and report) API, read from the setting video.api.host.
 */
public class WaServer {

    public static String getSohuServer() {
        return System.getProperty("video.api.host", "");
    }

    public static String getSohuReportServer() {
        return System.getProperty("video.api.host", "");
    }
}
