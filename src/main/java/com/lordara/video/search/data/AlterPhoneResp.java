package com.lordara.video.search.data;

/**
 * QR code for changing the phone number.
 */
public class AlterPhoneResp {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
