/*
 * POST request that reports an event under the "httpevent" domain. The event id goes into a Params
 * parameter object, and the caller's body string is set as the post object. It extends the library
 * PostRequest directly.
 */
package com.lordara.video.search.data;

import com.zalnotix.base.http.request.PostRequest;

public class HttpReportReq extends PostRequest {
    public HttpReportReq(String eventId, String body) {
        setParamObject(new Params(eventId));
        setPostObject(body);
    }

    @Override
    public String getApi() {
        return "v3/report/public";
    }

    @Override
    protected String getSecondDomainName() {
        return "httpevent";
    }

    private static class Params {

        private String eventId;

        Params(String eventId) {
            this.eventId = eventId;
        }
    }

}
