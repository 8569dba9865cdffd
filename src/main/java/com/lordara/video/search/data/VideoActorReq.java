/*
 * Builds a GET request to the "isearch" second domain and the "v3/videotv/actors" API. The video
 * is identified by an id and a typeId.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoActorReq extends WaGetRequest {

    public VideoActorReq(long id, int typeId) {
        setParamObject(new Params(id, typeId));
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/actors";
    }

    /**
     * Sends the same id and typeId pair, with the same long and int types, that VideoDetailReq and
     * VideoBlooperReq send.
     */
    private static class Params {
        private long id;
        private int typeId;

        Params(long id, int typeId) {
            this.id = id;
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    ", typeId=" + typeId +
                    '}';
        }
    }
}
