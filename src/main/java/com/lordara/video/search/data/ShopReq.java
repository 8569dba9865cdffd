/*
 * Builds a parameterless GET request for the goods of the coin shop.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * Goods of the coin shop.
 */
public class ShopReq extends WaGetRequest {

    @Override
    public String getApi() {
        return "v3/videotv/shop";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }
}
