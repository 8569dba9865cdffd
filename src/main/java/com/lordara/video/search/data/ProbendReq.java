/*
 * Builds a GET request for the pictures and QR code shown when a trailer ends, with the programme
 * id as its only parameter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Pictures and QR code shown when a trailer ends.
 */
public class ProbendReq extends WaGetRequest {

    public ProbendReq(String id) {
        setParamObject(new Params(id));
    }

    @Override
    public String getApi() {
        return "v3/videotv/probend";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    /**
     * Wraps the id so that it goes through setParamObject like the other request parameters.
     */
    private static class Params {
        private String id;

        Params(String id) {
            this.id = id;
        }
    }
}
