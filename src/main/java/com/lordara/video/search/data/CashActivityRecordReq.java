/*
 * Builds the GET request for the user's cash activity participation records. It goes to the
 * "iactivity" second domain with a fresh CashActivityParam as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 参与记录
 */
public class CashActivityRecordReq extends WaGetRequest {

    public CashActivityRecordReq() {
        setParamObject(new CashActivityParam());
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_record";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
