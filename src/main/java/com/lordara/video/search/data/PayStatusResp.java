/*
 * Extends the shared SDK response and declares a nested Data holder in which the order and payment
 * states are kept as integer codes.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * State of a payment order.
 */
public class PayStatusResp extends SdkResp {

    public static class Data {
        private int orderStatus;
        private int payStatus;

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }
    }
}
