/*
 * GET request for hot searches under the "is" domain, sending a Params object whose version the
 * constructor fixes.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class HotSearchReq extends WaGetRequest {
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


    public HotSearchReq() {
        // The version is always 0 because the only constructor takes no arguments.
        setParamObject(new Params(0));
    }

    @Override
    public String getApi() {
        return "v3/videotv/hotsearch";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }
}
