/*
 * GET request for the VIP rights pictures, giving the WaGetRequest base its API path and second
 * domain name.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Pictures of the VIP rights.
 */
public class VipRightsReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/viprights";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
