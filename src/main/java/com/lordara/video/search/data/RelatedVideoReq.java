/*
 * Builds a GET request for videos related to a programme, sending the programme id, an actor and a
 * type id.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Videos related to a programme.
 */
public class RelatedVideoReq extends WaGetRequest {

    public RelatedVideoReq(long programId, String actor, int typeId) {
        setParamObject(new Params(programId, actor, typeId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/related";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    /**
     * Private holder set once in the constructor; the actor may be null because nothing checks it.
     */
    private static class Params {
        private long programId;
        private String actor;
        private int typeId;

        Params(long programId, String actor, int typeId) {
            this.programId = programId;
            this.actor = actor;
            this.typeId = typeId;
        }
    }
}
