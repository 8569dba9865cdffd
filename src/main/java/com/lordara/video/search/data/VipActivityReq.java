/*
 * Builds a GET request with no parameters for VIP activity info, under the "iuser" second-domain
 * name and the "v3/videotv/vip_activity" path.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VipActivityReq extends WaGetRequest {

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    @Override
    public String getApi() {
        return "v3/videotv/vip_activity";
    }
}
