/*
 * Builds a GET request for one episode's info. id, epId and typeId go into a private Params holder
 * passed to setParamObject, with "isearch" as the second-domain name and "v3/videotv/videoinfo" as
 * the API path.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoInfoReq extends WaGetRequest {

    public VideoInfoReq(long id, long epId, int typeId) {
        Params params = new Params(id, epId, typeId);
        setParamObject(params);
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/videoinfo";
    }

    private static class Params {
        private long id;
        private long epId;
        private int typeId;

        Params(long id, long epId, int typeId) {
            this.id = id;
            this.epId = epId;
            this.typeId = typeId;
        }
    }
}
