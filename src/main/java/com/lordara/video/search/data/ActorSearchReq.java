/*
 * Requests one page of an actor search from the isearch second domain. It sends the actor id, the
 * keyword kw, the page and a fixed count of 30 in a Params object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class ActorSearchReq extends WaGetRequest {

    public ActorSearchReq(long id,String kw, int page) {
        setParamObject(new Params(id,30, page, kw));
    }

    @Override
    public String getApi() {
        return "v3/videotv/actorsearch";
    }

    @Override
    protected String getSecondDomainName() {
        return "isearch";
    }

    /**
     * toString prints the fields in a different order from the constructor: count, page, kw, then
     * id.
     */
    private static class Params {
        private long id;
        private int count;
        private int page;
        private String kw;

        public Params(long id,int count, int page, String kw) {
            this.id=id;
            this.count = count;
            this.page = page;
            this.kw = kw;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "count=" + count +
                    ", page=" + page +
                    ", kw='" + kw + '\'' +
                    ", id=" + id +
                    '}';
        }
    }



}
