/*
 * GET request for the guide info path under the "isearch" domain, with no parameters of its own.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class GuideInfoReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/guide_info";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

}
