/*
 * GET request for catch-up programmes grouped by date, giving the WaGetRequest base its API path
 * and second domain name.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Catch-up programmes by date.
 */
public class ZhuiJuReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/zhuiju";
    }

    @Override
    protected String getSecondDomainName() {
        return "irank";
    }
}
