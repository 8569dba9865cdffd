/*
 * GET request for one page of the coin history; the page number goes into a parameter object that
 * is handed to the base request.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * One page of the coin history.
 */
public class WaCoinReq extends WaGetRequest {

    public WaCoinReq(int page) {
        setParamObject(new Params(page));
    }

    @Override
    public String getApi() {
        return "v3/videotv/wacoin";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    /**
     * Private holder whose only field is the page number.
     */
    private static class Params {
        private int page;

        Params(int page) {
            this.page = page;
        }
    }
}
