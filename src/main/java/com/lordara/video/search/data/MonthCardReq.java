/*
 * Builds a GET request to the monthcard api on the iuser second-level domain. A name is its only
 * parameter.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class MonthCardReq extends WaGetRequest {
    public MonthCardReq(String name) {
        setParamObject(new Params(name));
    }

    @Override
    public String getApi() {
        return "v3/videotv/monthcard";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    private static class Params {
        /**
         * name has package access, unlike the private fields of most other Params classes here.
         * toString wraps it in single quotes.
         */
        String name;

        public Params(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }
}
