package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Navigation of the home screen; the answer is kept as text (it is cached) and parsed by the caller.
 */
public class NaviReq extends WaGetRequest {

    public NaviReq(int version, String md5) {
        setParamObject(new Params(version, md5));
    }

    @Override
    public String getApi() {
        return "v3/videotv/dynamic_navi";
    }

    @Override
    protected String getSecondDomainName() {
        return "ilayout";
    }

    private static class Params {
        private int version;
        private String md5;

        Params(int version, String md5) {
            this.version = version;
            this.md5 = md5;
        }
    }
}
