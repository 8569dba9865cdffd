/*
 * Builds a GET request for child star screens, sending one int id as its only parameter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Child star screens.
 */
public class ShaoErStarReq extends WaGetRequest {

    public ShaoErStarReq(int id) {
        setParamObject(new Params(id));
    }

    @Override
    public String getApi() {
        return "v3/videotv/childstar";
    }

    @Override
    protected String getSecondDomainName() {
        return "irank";
    }

    /**
     * Private holder for the id, set once in the constructor and never read back here.
     */
    private static class Params {
        private int id;

        Params(int id) {
            this.id = id;
        }
    }
}
