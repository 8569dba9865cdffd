/*
 * Declares the SDK response payload of the renewal contract, with the contract id and the next
 * charge time, both as strings.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Auto renewal contract of the user.
 */
public class RenewalResp extends SdkResp {

    public static class Data {
        private String renewalContractId;
        /**
         * The charge time is kept as the raw string and is not parsed here.
         */
        private String nextChargeTime;

        public String getRenewalContractId() {
            return renewalContractId;
        }

        public String getNextChargeTime() {
            return nextChargeTime;
        }
    }
}
