/*
 * Answer of the QR login poll; the nested Data carries the status string, the access and refresh
 * tokens, an int expiry and a mobile number, all read through getters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * State of the WeChat QR login (tokens once confirmed).
 */
public class WechatQrcodeLoginResp extends SdkResp {

    public static class Data {
        private String status;
        private String access_token;
        private String refresh_token;
        private int expires_in;
        private String mobile;

        public String getStatus() {
            return status;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
