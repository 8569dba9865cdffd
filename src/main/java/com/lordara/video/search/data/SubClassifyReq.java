/*
 * Builds a GET request for one page of a category, sending the type id, sub id, page and offset.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * One page of a category.
 */
public class SubClassifyReq extends WaGetRequest {

    /**
     * The page and the offset are both sent as given, with no check that they agree or that either
     * is positive.
     */
    public SubClassifyReq(int typeId, int subId, int page, int offset) {
        setParamObject(new Params(typeId, subId, page, offset));
    }

    @Override
    public String getApi() {
        return "v3/videotv/subclassify";
    }

    @Override
    protected String getSecondDomainName() {
        return "isub";
    }

    private static class Params {
        private int typeId;
        private int subId;
        private int page;
        private int offset;

        Params(int typeId, int subId, int page, int offset) {
            this.typeId = typeId;
            this.subId = subId;
            this.page = page;
            this.offset = offset;
        }
    }
}
