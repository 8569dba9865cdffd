package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * Gifts granted to the user after login.
 */
public class bebefitReq extends SdkGetRequest {

    public bebefitReq(String token) {
        super(token);
    }

    @Override
    public String getApi() {
        return "/api/sdk/benefit";
    }
}
