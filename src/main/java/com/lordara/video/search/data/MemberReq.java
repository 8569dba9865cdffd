/*
 * Builds a GET request to the dynamic_member api on the ilayout second-level domain. The caller's
 * version number is its only parameter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class MemberReq extends WaGetRequest {

    public MemberReq(int version) {
        setParamObject(new Params(version));
    }

    @Override
    public String getApi() {
        return "v3/videotv/dynamic_member";
    }

    @Override
    protected String getSecondDomainName() {
        return "ilayout";
    }

    private static class Params {
        private int version;

        public Params(int version) {
            this.version = version;
        }

        /**
         * toString only formats the version as text.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    '}';
        }
    }
}
