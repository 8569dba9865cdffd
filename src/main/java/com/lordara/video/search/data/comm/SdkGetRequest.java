package com.lordara.video.search.data.comm;

/**
 * Base of the GET requests to the partner (sign-in and billing) API: plain query parameters, the
 * user's token as a Bearer header.
 */
public abstract class SdkGetRequest extends WaGetRequest {

    protected SdkGetRequest(String token) {
        if (token != null) {
            addHeader("Authorization", "Bearer " + token);
        }
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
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
}
