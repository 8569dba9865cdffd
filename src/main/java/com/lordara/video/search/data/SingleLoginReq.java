package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * Checks that the token is still the one logged in.
 */
public class SingleLoginReq extends SdkGetRequest {

    public SingleLoginReq(String token) {
        super(token);
    }

    @Override
    public String getApi() {
        return "/api/sdk/single-login";
    }
}
