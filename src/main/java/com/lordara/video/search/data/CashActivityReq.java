/*
 * Builds the GET request for the cash activity's status. It goes to the "iactivity" second domain
 * with a fresh CashActivityParam as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 活动状态
 */
public class CashActivityReq extends WaGetRequest {

    public CashActivityReq() {
        setParamObject(new CashActivityParam());
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
