/*
 * Builds a form POST for a phone login that passes null as the token and sends the mobile number,
 * SMS code and source as form fields.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkPostRequest;

/**
 * Login with phone number and SMS code.
 */
public class PhoneLoginReq extends SdkPostRequest {

    public PhoneLoginReq(String mobile, String code, String source) {
        super(null);
        addPostFormData("mobile", mobile);
        addPostFormData("code", code);
        addPostFormData("source", source);
    }

    @Override
    public String getApi() {
        return "/api/sdk/login";
    }
}
