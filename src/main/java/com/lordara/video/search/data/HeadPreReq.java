/*
 * GET request for the dynamic head preview under the "ilayout" domain. It sends a freshly built
 * PrisonBreakParams, created with no arguments, as its parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.PrisonBreakParams;
import com.lordara.video.search.data.comm.WaGetRequest;

public class HeadPreReq extends WaGetRequest {
    public HeadPreReq() {
        setParamObject(new PrisonBreakParams());
    }

    @Override
    public String getApi() {
        return "v3/videotv/dynamic_headpre";
    }

    @Override
    protected String getSecondDomainName() {
        return "ilayout";
    }
}
