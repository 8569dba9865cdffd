/*
 * Builds an HTTPS GET for a login QR code on a domain supplied by WaServer. It passes a timestamp
 * and a source as extra query values instead of through a parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.data.comm.WaServer;

public class LoginQrcodeReq extends WaGetRequest {

    @Override
    public int reqType() {
        return 0;
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public String getApi() {
        return "/api/wxmp/qrcode";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

    public LoginQrcodeReq(long timestamp, String source) {
        // The long timestamp is sent as its decimal string; for example, 1234 becomes "1234".
        addExtraQuery("timestamp", timestamp+"");
        addExtraQuery("source", source);

    }

    private static class Params {
        private String mobile;

        Params(String mobile) {
            this.mobile = mobile;
        }

        /**
         * toString prints an empty value in place of mobile, so the field's content never appears
         * in the text.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "mobile=" + "" +
                    '}';
        }

    }
}
