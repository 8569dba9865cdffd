/*
 * Builds a GET request asking whether the user bought a programme, sending its id as the only
 * parameter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Whether the user bought a programme.
 */
public class ProgramBuyStateReq extends WaGetRequest {

    public ProgramBuyStateReq(long programId) {
        setParamObject(new Params(programId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/tvod_state";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    private static class Params {
        /**
         * The id is a long, so programme ids beyond the int range are passed on unchanged.
         */
        private long programId;

        Params(long programId) {
            this.programId = programId;
        }
    }
}
