package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * State of the QR code activation.
 */
public class ActiveStatusResp extends SdkResp {

    public static class Data {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
