/*
 * POST login with a WeChat code, sent as the form field code; the base constructor gets null in
 * place of a token.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkPostRequest;

/**
 * Login with a WeChat code.
 */
public class WechatLoginReq extends SdkPostRequest {

    public WechatLoginReq(String code) {
        super(null);
        addPostFormData("code", code);
    }

    @Override
    public String getApi() {
        return "/api/wxmp/login";
    }
}
