/*
 * Defines a GET request to the rp second-level domain at /v2/testenv/sec that makes one attempt
 * with retries disabled.
 */
package com.lordara.base.host;

import com.zalnotix.base.http.request.GetRequest;

/**
 * 校验测试环境，用于校验当前请求是否发送到测试环境
 */
public final class VerifyTestHostReq extends GetRequest {

    public VerifyTestHostReq() {
        // 对于此请求，请求失败的话（访问不到测试环境），不需要重试
        setMaxRetry(0);
    }

    @Override
    protected String getSecondDomainName() {
        return "rp";
    }

    @Override
    public String getApi() {
        return "/v2/testenv/sec";
    }
}
