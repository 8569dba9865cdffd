/*
 * Builds a GET request to the login api on the iuser second-level domain. No parameters are set
 * here.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 说明：请求登录二维码及背景图
 */
public class LoginReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/login";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
