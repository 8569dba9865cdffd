/*
 * Describes a GET request for a package list. The constructor fixes one extra query value and adds
 * a bearer authorization header built from the caller's token. The overrides choose the host from
 * WaServer, the path, HTTPS and the request type that the base request reads.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.data.comm.WaServer;

public class ComboReq extends WaGetRequest {

    private static class Params {
        private String mobile;

        Params(String phone) {
            this.mobile = phone;
        }

        @Override
        public String toString() {
            return "Params{" + "mobile=" + "}";
        }
    }

    public ComboReq(String token) {
        addExtraQuery("packageKind", "1");
        // The token is appended after "Bearer " by string concatenation, so a null token produces
        // the header value "Bearer null".
        addHeader("Authorization", "Bearer " + token);
    }

    @Override
    protected String getDomainName() {
        return WaServer.getSohuServer();
    }

    @Override
    public String getApi() {
        return "/api/sdk/package-list";
    }

    @Override
    protected String getSecondDomainName() {
        return "";
    }

    @Override
    public int reqType() {
        return 0;
    }

    @Override
    public boolean isHttps() {
        return true;
    }

}
