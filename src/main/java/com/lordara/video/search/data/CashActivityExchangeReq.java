/*
 * Builds the GET request that exchanges gold for the cash activity reward. It goes to the
 * "iactivity" second domain with a fresh CashActivityParam as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.comm.WaGetRequest;

public class CashActivityExchangeReq extends WaGetRequest {

    public CashActivityExchangeReq() {
        setParamObject(new CashActivityParam());
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_exchange";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
