/*
 * GET request to the download path under the "is" domain. It carries a package name, wrapped in a
 * private Params object that the constructor hands to the base request as its parameter object.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;

public class DownloadReq extends WaGetRequest {

    private static class Params {
        private String packageName;

        public Params(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "packageName='" + packageName + '\'' +
                    '}';
        }
    }

    public DownloadReq(String packageName) {
        setParamObject(new Params(packageName));
    }


    @Override
    public String getApi() {
        return "v3/videotv/download";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

}
