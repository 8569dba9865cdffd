/*
 * Builds a GET request to the "ilayout" second domain and the "v3/videotv/dynamic_top" API. Its
 * Params extend PrisonBreakParams and add a version number.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.PrisonBreakParams;
import com.lordara.video.search.data.comm.WaGetRequest;

public class TopReq extends WaGetRequest {

    public TopReq(int version) {
        setParamObject(new Params(version));
    }

    @Override
    protected String getSecondDomainName() {
        return "ilayout";
    }

    @Override
    public String getApi() {
        return "v3/videotv/dynamic_top";
    }

    /**
     * Whatever PrisonBreakParams declares is sent along with version, but this toString prints
     * only version.
     */
    private static class Params extends PrisonBreakParams {
        @SuppressWarnings("unused")
        private int version;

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
}
