/*
 * GET request to the alter_phone API on the iuser second domain; it adds no parameters or headers
 * of its own.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 修改手机号接口
 */

public class AlterPhoneReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/alter_phone";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
