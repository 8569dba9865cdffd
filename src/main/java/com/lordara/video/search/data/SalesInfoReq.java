/*
 * Builds a parameterless GET request for the coupons on sale.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Coupons on sale.
 */
public class SalesInfoReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/salesinfo";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
