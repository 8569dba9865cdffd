/*
 * Builds a GET request for the lottery messages of one activity. It passes the activityId as the
 * parameter object to the lottery_msg api on the iactivity second-level domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LotteryMsgReq extends WaGetRequest {

    public LotteryMsgReq(int activityId) {
        setParamObject(new Params(activityId));
    }

    @Override
    public String getApi() {
        return "v3/videotv/lottery_msg";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }

    private static class Params {
        private int activityId;

        public Params(int activityId) {
            this.activityId = activityId;
        }

        /**
         * toString only formats activityId as text.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "activityId=" + activityId +
                    '}';
        }
    }
}
