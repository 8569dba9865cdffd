/*
 * Builds the GET request for one page of a dynamic layout. It sends an nid and a page number as
 * its parameter object to the dynamic_layout api on the ilayout second-level domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.PrisonBreakParams;
import com.lordara.video.search.data.comm.WaGetRequest;

public class LayoutReq extends WaGetRequest {
    public LayoutReq(int nid, int page) {
        setParamObject(new Params(nid, page));
    }

    @Override
    public String getApi() {
        return "v3/videotv/dynamic_layout";
    }

    @Override
    protected String getSecondDomainName() {
        return "ilayout";
    }

    /**
     * This is the parameter holder handed to setParamObject. Its fields keep the constructor
     * values, and toString only formats them as text.
     */
    private static class Params extends PrisonBreakParams {
        private int nid;
        private int page;

        public Params(int nid, int page) {
            this.nid = nid;
            this.page = page;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "nid=" + nid +
                    ", page=" + page +
                    '}';
        }
    }
}
