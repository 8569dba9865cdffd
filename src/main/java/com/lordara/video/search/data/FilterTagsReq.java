/*
 * GET request for the filter tags of one content type under the "isub" domain. The constructor
 * wraps the type id in a Params object used as the request parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class FilterTagsReq extends WaGetRequest {
    private static class Params {
        int typeId;
        public Params(int typeId) {
            this.typeId = typeId;
        }
        @Override
        public String toString() {
            return "Params{" +
                    "typeId=" + typeId +
                    '}';
        }
    }
    public FilterTagsReq(int typeId) {
        setParamObject(new Params(typeId));
    }
    @Override
    public String getApi() {
        return "v3/videotv/filtertags";
    }
    @Override
    protected String getSecondDomainName() {
        return "isub";
    }
}
