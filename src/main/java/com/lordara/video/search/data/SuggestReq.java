/*
 * Builds a GET request to the "isearch" second domain and the "v3/videotv/suggest" API. Its only
 * parameter is a keyword string.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class SuggestReq extends WaGetRequest {

    /**
     * The keyword is passed through as given, with no trimming or empty check here.
     */
    public SuggestReq(String keyword) {
        Params params = new Params(keyword);
        setParamObject(params);
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    @Override
    public String getApi() {
        return "v3/videotv/suggest";
    }

    private static class Params {
        private String keyword;

        public Params(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "keyword='" + keyword + '\'' +
                    '}';
        }
    }
}
