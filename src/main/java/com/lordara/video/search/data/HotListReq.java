/*
 * GET request for the hot list under the "irank" domain. The caller's version number is wrapped in
 * a Params object and set as the request parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class HotListReq extends WaGetRequest {
    private static class Params {
        int version;

        public Params(int version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    '}';
        }
    }


    public HotListReq(int version) {
        setParamObject(new Params(version));
    }

    @Override
    public String getApi() {
        return "v3/videotv/hotlist";
    }

    @Override
    protected String getSecondDomainName() {
        return "irank";
    }
}
