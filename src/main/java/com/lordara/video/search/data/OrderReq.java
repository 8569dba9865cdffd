/*
 * Builds a parameterless GET request for the user's VIP orders, giving the base request its API
 * path and second domain name.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * VIP orders of the user.
 */
public class OrderReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/orders";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
