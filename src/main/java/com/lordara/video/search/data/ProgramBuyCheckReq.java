/*
 * Builds a GET request that checks whether a single-programme purchase made through a QR code has
 * gone through, sending the QR code id as its only parameter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Purchase state of a single-programme QR order.
 */
public class ProgramBuyCheckReq extends WaGetRequest {

    public ProgramBuyCheckReq(String qrcodeId) {
        setParamObject(new Params(qrcodeId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/tvod_check";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    /**
     * Private holder for the QR code id, set once and never read back in this class.
     */
    private static class Params {
        private String qrcodeId;

        Params(String qrcodeId) {
            this.qrcodeId = qrcodeId;
        }
    }
}
