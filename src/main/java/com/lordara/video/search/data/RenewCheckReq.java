/*
 * Builds a parameterless GET request for the state of the auto renewal order.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * State of the auto renewal order.
 */
public class RenewCheckReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/renew_check";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
