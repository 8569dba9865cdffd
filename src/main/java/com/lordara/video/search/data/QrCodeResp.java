/*
 * Declares the SDK response payload with the order id and the QR code content for that order.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Payment QR code of an order.
 */
public class QrCodeResp extends SdkResp {

    public static class Data {
        private String orderId;
        private String qrCode;

        public String getOrderId() {
            return orderId;
        }

        public String getQrCode() {
            return qrCode;
        }
    }
}
