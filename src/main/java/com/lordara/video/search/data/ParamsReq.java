/*
 * Builds a parameterless GET request for the app's remote parameters, giving the base request its
 * path and second domain name.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Remote parameters of the app.
 */
public class ParamsReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/params";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }
}
