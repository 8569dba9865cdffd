/*
 * Builds a form POST with no token that trades a refresh token for new tokens, sending it as the
 * refresh_token field.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkPostRequest;

/**
 * New tokens from the refresh token.
 */
public class RefreshTokenReq extends SdkPostRequest {

    public RefreshTokenReq(String refreshToken) {
        super(null);
        addPostFormData("refresh_token", refreshToken);
    }

    @Override
    public String getApi() {
        return "/api/sdk/refresh-token";
    }
}
