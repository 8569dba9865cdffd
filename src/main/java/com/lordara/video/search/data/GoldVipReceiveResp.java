package com.lordara.video.search.data;

/**
 * QR code for receiving gold VIP.
 */
public class GoldVipReceiveResp {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
