/*
 * Builds an HTTPS GET request to the "/api/sdk/user-info" path on the server that WaServer
 * returns, sending the token as a Bearer Authorization header. It overrides the whole domain,
 * leaves the second domain empty and sets no parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.data.comm.WaServer;

public class UserInfoReq extends WaGetRequest {

    public UserInfoReq(String token) {
        addHeader("Authorization", "Bearer " + token);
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
    protected String getSecondDomainName() {
        return "";
    }

    @Override
    public String getApi() {
        return "/api/sdk/user-info";
    }
}
