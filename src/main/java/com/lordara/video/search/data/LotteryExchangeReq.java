/*
 * Builds a GET request to the lottery_exchange api on the iactivity second-level domain,
 * identifying the lottery record by recId.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LotteryExchangeReq extends WaGetRequest {

    public LotteryExchangeReq(long recId) {
        setParamObject(new Param(recId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/lottery_exchange";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }

    /**
     * Param is an inner, non-static class, so each instance holds a reference to its enclosing
     * request. Its getter and setter only read and write recId.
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
