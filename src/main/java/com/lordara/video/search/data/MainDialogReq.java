/*
 * Builds a GET request for a popup dialog by id and pop time, sent to the popup api on the is
 * second-level domain. It extends GetRequest directly.
 */
package com.lordara.video.search.data;

import com.zalnotix.base.http.request.GetRequest;

public class MainDialogReq extends GetRequest {
    public MainDialogReq(int id, long popTime) {
        setParamObject(new Params(id, popTime));
    }

    @Override
    public String getApi() {
        return "v3/videotv/popup";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

    private static class Params {
        int id;//弹窗ID
        long popTime;//本次请求的弹窗时间

        Params(int id, long popTime) {
            this.id = id;
            this.popTime = popTime;
        }
    }
}
