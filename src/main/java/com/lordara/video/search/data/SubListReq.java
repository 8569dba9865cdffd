/*
 * GET request for the category tree, giving the WaGetRequest base its API path and second domain
 * name.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Category tree.
 */
public class SubListReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/sublist";
    }

    @Override
    protected String getSecondDomainName() {
        return "isub";
    }
}
