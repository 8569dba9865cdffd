/*
 * Builds a GET request to the lottery_vip api on the iactivity second-level domain for the prize
 * record given by recId.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LotteryVipReq extends WaGetRequest {

    public LotteryVipReq(long recId) {
        setParamObject(new Param(recId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/lottery_vip";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }

    /**
     * Param is an inner, non-static class, so each instance keeps a reference to its enclosing
     * request. Its toString only formats recId.
     */
    private class Param {
        private long recId;

        public Param(long recId) {
            this.recId = recId;
        }

        public long getRecId() {
            return recId;
        }

        public void setRecId(long recId) {
            this.recId = recId;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "recId=" + recId +
                    '}';
        }
    }
}
