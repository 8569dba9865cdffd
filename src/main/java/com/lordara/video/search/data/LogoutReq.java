/*
 * Builds a parameterless GET request to the logout api on the iuser second-level domain.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

//注销
public class LogoutReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/logout";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

}
