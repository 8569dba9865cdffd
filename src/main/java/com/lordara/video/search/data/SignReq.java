/*
 * Builds a parameterless GET request that performs the daily sign-in.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Daily sign-in.
 */
public class SignReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/sign";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
