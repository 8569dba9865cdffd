/*
 * Builds a parameterless GET request for the auto renewal offer.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Auto renewal offer.
 */
public class RenewReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/renew";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
