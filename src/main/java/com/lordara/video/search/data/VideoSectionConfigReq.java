/*
 * Builds a GET request for the section layout of one program type, passing typeId in a Params
 * holder with path "v3/videotv/entry". Its second-domain name is "is", not the "isearch" used by
 * the other video requests here.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class VideoSectionConfigReq extends WaGetRequest {

    public VideoSectionConfigReq(int typeId) {
        Params params = new Params(typeId);
        setParamObject(params);
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

    @Override
    public String getApi() {
        return "v3/videotv/entry";
    }

    private static class Params {
        private int typeId;

        Params(int typeId) {
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "typeId=" + typeId +
                    '}';
        }
    }
}
