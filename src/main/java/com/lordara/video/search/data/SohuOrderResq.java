/*
 * Declares the SDK response payload of a user order: the order id, package title, amount and time
 * as strings, and the pay type and pay status as int codes.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Orders of the user.
 */
public class SohuOrderResq extends SdkResp {

    public static class Data {
        private String orderId;
        private String sdkPackageTitle;
        /**
         * The amount and time stay raw strings, so callers must parse them to sort or add them.
         */
        private String payAmount;
        private String payTime;
        /**
         * The pay type and pay status are bare ints with no mapping here.
         */
        private int payType;
        private int payStatus;

        public String getOrderId() {
            return orderId;
        }

        public String getSdkPackageTitle() {
            return sdkPackageTitle;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getPayType() {
            return payType;
        }

        public int getPayStatus() {
            return payStatus;
        }
    }
}
