/*
 * Builds the GET request for the cash activity entry. Unlike its siblings it sets no param object;
 * it only names the endpoint and the "iactivity" second domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 入口ID
 */
public class CashActivityEntryReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_entry";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
