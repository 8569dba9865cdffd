/*
 * GET request to claim a coupon under the "iuser" domain. The constructor wraps the coupon id in a
 * Params object sent as the request parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class GetCouponReq extends WaGetRequest {

    private static class Params {
        private int couponId;

        public Params(int couponId) {
            this.couponId = couponId;
        }

        @Override
        public String toString() {
            return "Params{" + "couponId=" + couponId + '}';
        }
    }

    public GetCouponReq(int couponId) {
        setParamObject(new Params(couponId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/getcoupon";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

}
