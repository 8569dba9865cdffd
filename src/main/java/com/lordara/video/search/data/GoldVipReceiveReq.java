/*
 * GET request for the gold VIP receive path under the "iuser" domain, with no parameters of its
 * own.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class GoldVipReceiveReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/goldvip_receive";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

}
