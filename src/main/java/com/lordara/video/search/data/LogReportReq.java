/*
 * Posts a log event to the httpevent second-level domain. The eventId goes into the parameter
 * object, and the obj string becomes the post body.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaPostRequest;

public class LogReportReq extends WaPostRequest {

    @Override
    public String getApi() {
        return "/v3/report/log";
    }

    @Override
    protected String getSecondDomainName() {
        return "httpevent";
    }

    public LogReportReq(String eventId, String obj) {
        setParamObject(new Params(eventId));
        setPostObject(obj);
        //禁止重试
        setMaxRetry(0);
    }

    private static class Params {
        private String eventId;

        Params(String eventId) {
            this.eventId = eventId;
        }
    }
}
