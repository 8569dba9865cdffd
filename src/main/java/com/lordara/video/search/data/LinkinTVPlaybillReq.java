/*
 * Builds a GET request for a channel program guide, identified by playbillId, on the irank
 * second-level domain. It extends GetRequest directly rather than WaGetRequest.
 */
package com.lordara.video.search.data;

import com.zalnotix.base.http.request.GetRequest;

public class LinkinTVPlaybillReq extends GetRequest {
    @Override
    public String getApi() {
        return "v3/videotv/chnepg";
    }

    @Override
    protected String getSecondDomainName() {
        return "irank";
    }

    public LinkinTVPlaybillReq(String playbillId) {
        // This constructor always sends the version parameter as 0.
        setParamObject(new Params(0, playbillId));
    }

    private static class Params {
        long version;
        String playbillId;

        Params(long version, String playbillId) {
            this.version = version;
            this.playbillId = playbillId;
        }
    }
}
