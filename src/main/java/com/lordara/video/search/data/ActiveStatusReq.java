/*
 * Builds an HTTPS GET to the activation QR code status endpoint, authenticated by a bearer token
 * header and carrying the qrcode string as a query parameter. Unlike ActiveQrcodeReq it logs
 * nothing.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.data.comm.WaServer;

/**
 * 激活状态查询接口
 */

public class ActiveStatusReq extends WaGetRequest {


    public ActiveStatusReq( String token,String qrcode) {
        addHeader("Authorization","Bearer "+ token);
        // The qrcode value is passed through unchanged and is not checked for null here.
        addExtraQuery("qrcode",qrcode);
    }


    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public String getApi() {
        return "/api/sdk/activation_qrcode_status";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    @Override
    public int reqType() {
        return 0;
    }


    private static class Params {
        private String mobile;

        Params(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public String toString() {
            return "Params{mobile=" + "" + "}";
        }
    }
}
