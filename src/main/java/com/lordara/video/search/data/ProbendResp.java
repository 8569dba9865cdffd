package com.lordara.video.search.data;

/**
 * Pictures and QR code shown when a trailer ends.
 */
public class ProbendResp {
    private String fullScreen;
    private String smallScreen;
    private String qrcode;

    public String getFullScreen() {
        return fullScreen;
    }

    public String getSmallScreen() {
        return smallScreen;
    }

    public String getQrcode() {
        return qrcode;
    }
}
