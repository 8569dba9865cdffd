/*
 * Builds an HTTPS GET to the activation QR code endpoint. The token goes into a bearer
 * Authorization header, and the channel is sent as the source query parameter and logged.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.data.comm.WaServer;
import com.lordara.video.search.utils.AppLog;

/**
 * 扫码激活接口
 */

public class ActiveQrcodeReq extends WaGetRequest {


    public ActiveQrcodeReq(String token,String channel) {
        // A null token becomes the literal text Bearer null through concatenation.
        addHeader("Authorization","Bearer "+ token);
        // The query parameter is named source, though its value is the channel argument.
        addExtraQuery("source",channel);
        AppLog.info("TAG", "ActiveQrcodeReq channel:  " +channel);
    }


    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public String getApi() {
        return "/api/sdk/activation_qrcode";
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
