/*
 * Holds the activation QR code reply; Data carries the QR code text and an int expiry value, both
 * read through getters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Activation QR code.
 */
public class ActiveQrcodeResp extends SdkResp {

    public static class Data {
        private String qrcode;
        private int expiresAt;

        public String getQrcode() {
            return qrcode;
        }

        public int getExpiresAt() {
            return expiresAt;
        }
    }
}
