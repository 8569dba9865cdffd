/*
 * Builds a GET request with null as its token that fetches a ticket for the QR login.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * Ticket for the WeChat QR login.
 */
public class SdkTicketReq extends SdkGetRequest {

    public SdkTicketReq() {
        super(null);
    }

    @Override
    public String getApi() {
        return "/api/wxmp/ticket";
    }
}
