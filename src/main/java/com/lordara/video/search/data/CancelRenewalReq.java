/*
 * Builds the POST request that cancels a monthly auto-renewal contract. It authenticates with a
 * bearer token header and sends the contract ID as form data. It goes over HTTPS to the host from
 * WaServer at an absolute API path, and is not retried.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaPostRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.zalnotix.base.http.request.BaseRequest;

import java.util.Map;

/**
 * 取消连续包月
 */

public class CancelRenewalReq extends WaPostRequest {


    public CancelRenewalReq(String token, String renewalContractId) {
        super();
        // The token is put after "Bearer " as is; a null token would give the header "Bearer
        // null".
        this.addHeader("Authorization", "Bearer " + token);
        this.addPostFormData("renewalContractId", renewalContractId);
        // With zero retries, a failed cancel is reported to the caller rather than sent again.
        this.setMaxRetry(0);
    }


    @Override
    public BaseRequest addPostFormData(String key, String value) {
        return super.addPostFormData(key, value);
    }

    @Override
    public BaseRequest addPostFormMap(Map<String, String> form) {
        return super.addPostFormMap(form);
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }


    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public int reqType() {
        return 0;
    }


    @Override
    public String getApi() {
        return "/api/pay/contract-cancel";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

}
