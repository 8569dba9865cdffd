/*
 * Builds a GET request that draws a lottery for one activityId on the iactivity second-level
 * domain. The retry count is set to 0.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LotteryDrawReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/lottery_draw";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }

    public LotteryDrawReq(int activityId) {
        setParamObject(new Params(activityId));
        //禁止重试
        setMaxRetry(0);
    }

    /**
     * The activityId is handed to setParamObject, and toString only formats it as text.
     */
    private static class Params {
        private int activityId;

        public Params(int activityId) {
            this.activityId = activityId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "activityId=" + activityId +
                    '}';
        }
    }
}
