/*
 * Builds a parameterless GET request to the lottery_prize api on the iactivity second-level
 * domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LotteryPrizeReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/lottery_prize";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
