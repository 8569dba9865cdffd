package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Promotion shown when leaving the pay screen.
 */
public class PomotionReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/promotion";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
