/*
 * Builds the GET request for the cash activity message list. It goes to the "iactivity" second
 * domain with a fresh CashActivityParam as parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.CashActivityParam;
import com.lordara.video.search.data.comm.WaGetRequest;

public class CashActivityMsgReq extends WaGetRequest {

    public CashActivityMsgReq() {
        setParamObject(new CashActivityParam());
    }

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_msg";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
