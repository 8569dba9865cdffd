/*
 * Holds the login QR code reply; Data carries only the QR code text, read through its getter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * WeChat login QR code.
 */
public class LoginQrcodeResp extends SdkResp {

    public static class Data {
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }
    }
}
