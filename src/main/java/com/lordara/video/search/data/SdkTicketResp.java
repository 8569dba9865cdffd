/*
 * Declares the SDK response payload holding only the login ticket string.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Ticket for the WeChat QR login.
 */
public class SdkTicketResp extends SdkResp {

    public static class Data {
        private String sdkTicket;

        public String getSdkTicket() {
            return sdkTicket;
        }
    }
}
