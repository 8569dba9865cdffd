/*
 * Builds a GET request to the "isearch" second domain and the "v3/videotv/videodetail" API, asking
 * for a video's details by id and typeId.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoDetailReq extends WaGetRequest {
    /**
     * The id is kept as a long and typeId as an int, the same types that VideoActorReq and
     * VideoBlooperReq use for this pair.
     */
    public VideoDetailReq(long id, int typeId) {
        setParamObject(new Params(id, typeId));
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/videodetail";
    }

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
