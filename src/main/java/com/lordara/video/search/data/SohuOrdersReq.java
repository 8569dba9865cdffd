/*
 * Builds a tokened GET request for the user's orders.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * Orders of the user.
 */
public class SohuOrdersReq extends SdkGetRequest {

    public SohuOrdersReq(String token) {
        super(token);
    }

    @Override
    public String getApi() {
        return "/api/sdk/orders";
    }
}
