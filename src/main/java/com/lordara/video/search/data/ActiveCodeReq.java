/*
 * Builds an HTTPS POST that submits an activation code. The constructor adds a bearer
 * Authorization header, sends the code and the source as form fields, and logs the source. Host
 * and path come from the overrides below, and retries are set to zero.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.request.BaseRequest;

import java.util.Map;

/**
 * 卡密激活
 */

public class ActiveCodeReq extends WaPostRequest {


    /**
     * Both overrides only delegate to WaPostRequest, and the constructor's form fields go through
     * them.
     */
    @Override
    public BaseRequest addPostFormData(String key, String value) {
        return super.addPostFormData(key, value);
    }

    @Override
    public BaseRequest addPostFormMap(Map<String, String> map) {
        return super.addPostFormMap(map);
    }

    public ActiveCodeReq(String token, String activationCode,String source) {
        // String concatenation turns a null token into the text Bearer null rather than failing.
        addHeader("Authorization","Bearer "+ token);
        addPostFormData("activationCode", activationCode);
        addPostFormData("source", source);
        AppLog.info("sourcea ", source);
        setMaxRetry(0);
    }


    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public String getApi() {
        return "/api/sdk/use_activation_code";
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
