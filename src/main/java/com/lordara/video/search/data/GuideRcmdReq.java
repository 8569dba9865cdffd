/*
 * GET request for "guess what you want to watch" recommendations under the "isearch" domain. The
 * constructor stores the page and tag count in a Param object, which the base request sends as
 * parameters.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * desc : 猜你想看
 */
public class GuideRcmdReq extends WaGetRequest {

    public GuideRcmdReq(int page, int tagCount) {
        setParamObject(new Param(page, tagCount));
    }

    @Override
    public String getApi() {
        return "v3/videotv/guide_rcmd";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    /**
     * Unlike the Params classes of sibling requests, Param is a non-static inner class, so each
     * instance keeps a hidden reference to the GuideRcmdReq that created it.
     */
    private class Param {
        private int page;
        private int tagCount;

        Param(int page, int tagCount) {
            this.page = page;
            this.tagCount = tagCount;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }


        public int getTagCount() {
            return tagCount;
        }

        public void setTagCount(int tagCount) {
            this.tagCount = tagCount;
        }

        @Override
        public String toString() {
            return "Param{" + "page=" + page + ", tagCount=" + tagCount + '}';
        }
    }

}
