/*
 * Builds an HTTPS GET that asks for an SMS verification code, sending the mobile number as the
 * mobile query parameter. Unlike the activation requests, it adds no Authorization header.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.data.comm.WaServer;

/**
 * 验证码获取接口
 */

public class AuthCodeReq extends WaGetRequest {


    public AuthCodeReq(String mobile) {
        // The number is sent as given, without any format check.
        addExtraQuery("mobile", mobile);
    }


    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public String getApi() {
        return "/api/code/sms";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public int reqType() {
        return 0;
    }


    private static class Params {
        private String mobile;

        Params(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return "Params{mobile=" + "" + "}";
        }
    }
}
