/*
 * Builds a tokened GET request for the state of one payment order.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkGetRequest;

/**
 * State of a payment order.
 */
public class PayStatusReq extends SdkGetRequest {

    public PayStatusReq(String token, String orderId) {
        super(token);
        // The order id is added as an extra query next to the token handed to the base
        // constructor.
        addExtraQuery("orderId", orderId);
    }

    @Override
    public String getApi() {
        return "/api/pay/order-status";
    }
}
