/*
 * Base for GET requests: an empty body, plain http, port 0, no certificate check and no fixed
 * host, leaving subclasses to give the API path and second-level domain.
 */
package com.zalnotix.base.http.request;

import com.zalnotix.base.http.request.utils.HttpUtils;

public abstract class GetRequest extends BaseRequest {
    @Override
    public byte[] postContent() {
        return "".getBytes();
    }

    @Override
    protected int getPort() {
        return 0;
    }

    @Override
    public boolean isCheckHttpsCertificate() {
        return false;
    }

    @Override
    protected boolean isFixed() {
        return false;
    }

    @Override
    public boolean isHttps() {
        return false;
    }

    @Override
    public int method() {
        return HttpUtils.GET;
    }

}
