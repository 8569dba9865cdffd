/*
 * Builds a GET request for one page of keyword search results of one result type, with a sign
 * value and a fixed page size.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * One page of search results of a keyword, of one result type (0 = all).
 */
public class QuickSearchReq extends WaGetRequest {

    public QuickSearchReq(String kw, int type, String sign, int page) {
        // The count is fixed at 30 here, so callers pick only the page; page 2 still asks for 30
        // items.
        setParamObject(new Params(kw, type, sign, page, 30));
    }

    @Override
    public String getApi() {
        return "v3/videotv/search";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    /**
     * Private holder set only in the constructor; nothing in this class reads these fields back.
     */
    private static class Params {
        private String kw;
        private int type;
        private String sign;
        private int page;
        private int count;

        Params(String kw, int type, String sign, int page, int count) {
            this.kw = kw;
            this.type = type;
            this.sign = sign;
            this.page = page;
            this.count = count;
        }
    }
}
