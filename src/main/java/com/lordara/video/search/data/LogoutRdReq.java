/*
 * Builds a GET request to the logoutrd api on the is second-level domain. It sends a version
 * number read from shared preferences.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.WaGetRequest;
import com.lordara.video.search.utils.SharedPrefs;

public class LogoutRdReq extends WaGetRequest {
    public LogoutRdReq() {
        // The version is read once, when the request is built, from the key LogoutRdVersion2.
        // Later changes to that key do not affect a request already created.
        int version = SharedPrefs.getInstance().getInt("LogoutRdVersion2");
        setParamObject(new Params(version));
    }

    @Override
    public String getApi() {
        return "v3/videotv/logoutrd";
    }

    @Override
    protected String getSecondDomainName() {
        return "is";
    }

    private static class Params {
        private int version;

        public Params(int version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    '}';
        }
    }
}
