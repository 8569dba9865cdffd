/*
 * Requests one page of the actor ranking from the irank second domain. The page size is fixed and
 * only the page number is chosen by the caller.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 明星更多接口
 */

public class ActorRankReq extends WaGetRequest {

    public ActorRankReq(int page) {
        // Count is fixed at 30; page is passed through without range checks.
        setParamObject(new Params(30, page));
    }

    @Override
    public String getApi() {
        return "v3/videotv/actorrank";
    }

    @Override
    protected String getSecondDomainName() {
        return "irank";
    }

    private static class Params {
        private int count;
        private int page;

        public Params(int count, int page) {
            this.count = count;
            this.page = page;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "count=" + count +
                    ", page=" + page +
                    '}';
        }
    }
}
