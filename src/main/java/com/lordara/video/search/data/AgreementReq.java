/*
 * Fetches the user agreement for a given version from the iuser second domain. It is set to fail
 * fast: no retries and a timeout of 3*1000, that is 3000 in setTimeout's units.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

/**
 * 获取用户协议内容接口
 */

public class AgreementReq extends WaGetRequest {
    public AgreementReq(String version) {
        setParamObject(new Params(version));
        setMaxRetry(0);
        setTimeout(3*1000);
    }


    @Override
    public String getApi() {
        return "v3/videotv/agreement";
    }

    @Override
    protected String getSecondDomainName() {
        return "iuser";
    }

    private static class Params {
        private String version;

        Params(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version='" + version + '\'' +
                    '}';
        }
    }
}
