/*
 * Holds the renewal offer: two day counts and a QR code string, each with a getter only.
 */
package com.lordara.video.search.data;

/**
 * Auto renewal offer.
 */
public class RenewResp {
    private int diffDay;
    private int sumDay;
    private String qrcode;

    public int getDiffDay() {
        return diffDay;
    }

    public int getSumDay() {
        return sumDay;
    }

    public String getQrcode() {
        return qrcode;
    }
}
