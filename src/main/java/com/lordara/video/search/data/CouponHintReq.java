/*
 * GET request for the coupon hint path under the "iuser" domain, with no parameters of its own.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class CouponHintReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/coupon_hint";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

}
