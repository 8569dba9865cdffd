/*
 * Builds a tokened GET request for the user's auto renewal contract.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * Auto renewal contract of the user.
 */
public class RenewalReq extends SdkGetRequest {

    public RenewalReq(String token) {
        super(token);
    }

    @Override
    public String getApi() {
        return "/api/pay/contract";
    }
}
