/*
 * Declares the SDK response payload of a token refresh, with the same three fields as a phone
 * login's Data but as a class of its own.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * New tokens.
 */
public class RefreshTokenResp extends SdkResp {

    public static class Data {
        private String access_token;
        private String refresh_token;
        /**
         * expires_in is a plain int whose unit this class does not fix.
         */
        private int expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public int getExpires_in() {
            return expires_in;
        }
    }
}
