/*
 * Builds a GET request to the "isearch" second domain and the "v3/videotv/videoround" API, for a
 * video given by id and typeId.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoBlooperReq extends WaGetRequest {

    public VideoBlooperReq(long id, int typeId) {
        // The count is fixed at 60 for every request, and the constructor offers no way to change
        // it.
        setParamObject(new Params(id, typeId, 60));
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/videoround";
    }

    private static class Params {
        private long id;
        private int typeId;
        private int count;

        Params(long id, int typeId, int count) {
            this.id = id;
            this.typeId = typeId;
            this.count = count;
        }
    }
}
