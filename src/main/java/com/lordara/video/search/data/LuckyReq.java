/*
 * Builds a parameterless GET request to the lucky api on the ilucky second-level domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LuckyReq extends WaGetRequest {
    @Override
    public String getApi() {
        return "v3/videotv/lucky";
    }

    @Override
    protected String getSecondDomainName() {
        return "ilucky";
    }
}
