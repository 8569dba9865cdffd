package com.lordara.video.search.data.comm;

/**
 * Base of the POST requests to the partner (sign-in and billing) API: form parameters, the
 * user's token as a Bearer header.
 */
public abstract class SdkPostRequest extends WaPostRequest {

    protected SdkPostRequest(String token) {
        if (token != null) {
            addHeader("Authorization", "Bearer " + token);
        }
        // no automatic resend of a login or payment call
        setMaxRetry(0);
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
