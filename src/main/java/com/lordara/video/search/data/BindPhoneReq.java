/*
 * Builds the GET request for the phone-binding endpoint under the "iuser" second domain. At
 * construction its parameters carry the pop time stored in SharedPrefs.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.utils.SharedPrefs;

public class BindPhoneReq extends WaGetRequest {

    public BindPhoneReq() {
        setParamObject(new Params());
    }

    @Override
    public String getApi() {
        return "v3/videotv/bind_phone";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    /**
     * Inner class holding the parameter passed to setParamObject.
     */
    private class Params {
        private long popTime;


        Params() {
            // Read once, when the request is built, from the "main_bind_phone_time" preference, so
            // a later change to that preference does not affect a request that already exists.
            this.popTime = SharedPrefs.getInstance().getLong("main_bind_phone_time");
        }
    }
}
