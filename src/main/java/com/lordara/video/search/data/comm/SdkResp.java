package com.lordara.video.search.data.comm;

import com.google.gson.JsonElement;

/**
 * Answer of the partner (sign-in and billing) API: code "0000" is success, data is parsed by the caller.
 */
public class SdkResp {
    private String code;
    private String msg;
    private JsonElement data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
