/*
 * Builds a GET request for one page of a quick search, taking a caller-filled Params as its
 * parameter object. A static helper turns a keyword type code into a report label.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * One page of a quick search by keyword or filters.
 */
public class QuickSearch2Req extends WaGetRequest {

    public QuickSearch2Req(Params params) {
        setParamObject(params);
    }

    @Override
    public String getApi() {
        return "v3/videotv/quicksearch";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    // name of the keyword type for reports
    public static String getKeywordTypeString(int kwtype) {
        // 4 and 5 are checked first and give filter; after that 1 gives category, 0, 2, 3 and any
        // negative value give keyword, and 6 or more give other. For example, 3 gives keyword and
        // 7 gives other.
        if (kwtype == 4 || kwtype == 5) {
            return "filter";
        }
        return kwtype == 1 ? "category" : kwtype < 4 ? "keyword" : "other";
    }

    /**
     * Public, mutable parameters: the caller fills them before building the request, and the
     * request holds this same object.
     */
    public static class Params {
        public String kw;
        public int kwtype;
        public int category;
        public String categoryName;
        public String actor;
        public String director;
        public String year;
        public String startyear;
        public String endyear;
        public String tag;
        public String region;
        public String language;
        /**
         * The page starts at 1 and count must be given to the constructor; every other field stays
         * null or 0 until the caller sets it.
         */
        public int page = 1;
        public int count;

        public Params(int count) {
            this.count = count;
        }
    }
}
