/*
 * Builds a parameterless GET request to the lottery_entry api on the iactivity second-level
 * domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class LotteryEntryReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/lottery_entry";
    }

    @Override
    protected String getSecondDomainName() {
        return "iactivity";
    }
}
