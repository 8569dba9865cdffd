/*
 * Builds the GET request for the cash activity ranking list. It sets no parameters, only the
 * endpoint and the "iactivity" second domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 推荐榜单（排行榜）
 */
public class CashActivityRcmdReq extends WaGetRequest{

    @Override
    public String getApi() {
        return "v3/videotv/cashactivity_rcmd";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
