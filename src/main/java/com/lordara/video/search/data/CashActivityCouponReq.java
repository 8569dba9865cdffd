/*
 * Builds the GET request for the cash activity's coupon (exchange) info. It goes to the
 * "iactivity" second domain with a fresh CashActivityParam as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 兑换信息（优惠券信息）
 */
public class CashActivityCouponReq extends WaGetRequest {

    public CashActivityCouponReq() {
        setParamObject(new CashActivityParam());
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_coupon";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
