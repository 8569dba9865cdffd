/*
 * Builds the GET request that checks whether the user has signed up for the cash activity. It goes
 * to the "iactivity" second domain with a fresh CashActivityParam as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 是否已报名（用户状态校验）
 */
public class CashActivityCheckReq extends WaGetRequest {

    public CashActivityCheckReq() {
        // A new CashActivityParam is made for each request, so it holds whatever that class
        // gathers at construction.
        setParamObject(new CashActivityParam());
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_check";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
