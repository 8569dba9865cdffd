/*
 * GET request that polls a WeChat QR login by key and timestamp; passing null to SdkGetRequest
 * means no Authorization header is added.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * State of a WeChat QR login.
 */
public class WechatQrcodeLoginReq extends SdkGetRequest {

    public WechatQrcodeLoginReq(String qrcodeKey, long timestamp) {
        super(null);
        addExtraQuery("qrcodeKey", qrcodeKey);
        // String concatenation turns the long into its decimal text; for example 42 becomes "42".
        addExtraQuery("timestamp", timestamp + "");
    }

    @Override
    public String getApi() {
        return "/api/wxmp/qrcode-status";
    }
}
