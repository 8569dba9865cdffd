/*
 * Builds the GET request that fetches the black and white lists. The request carries the device
 * serial as an extra query and the desktop ID and firmware version as parameters. Unlike the Wa*
 * requests, it picks its own host: the test host when the request manager reports status 2,
 * otherwise a host set in a system property, otherwise the default host.
 */
package com.lordara.video.search.data;

import android.app.Application;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.provider.DesktopIdProvider;
import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.HwInfoUtils;
import com.lordara.base.utils.PropertyUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.GetRequest;

/**
 * 获取黑白名单请求
 */
public class BlackWhiteReq extends GetRequest {

    private static final String V2_BLACK_WHITE = "v2/dsk/mabl";
    private static final String BLACK_WHITE = "desktop3";
    /**
     * Base host; getDomainName adds a "test." prefix for the test environment.
     */
    private static final String SERVER_INTERNAL_BW = "xmos.tv";     //测试环境：test.xmos.tv  正式环境：xmos.tv

    /**
     * All three device values are read when the request is built, not when it is sent.
     */
    public BlackWhiteReq() {
        Application application = BaseApplication.getContext();
        // The serial goes in as an extra query string entry, kept apart from the Params object
        // passed below.
        addExtraQuery("sn", SnProvider.getSN(application));
        String desktopId = DesktopIdProvider.getDesktopId(application);
        String version = HwInfoUtils.getVersion();
        setParamObject(new Params(desktopId, version));
    }

    @Override
    protected String getDomainName() {
        // Only status 2 is handled here; every other status falls through to the property lookup.
        switch (RequestManager.getInstance().getHostStatus()) {
            case 2: //测试环境
                return String.format("test.%s", SERVER_INTERNAL_BW);
        }

        // A non-empty ro.mos.host system property takes priority over the default. For example,
        // the value "foo.tv" is returned as is, and an empty or unset value gives "xmos.tv".
        String host = PropertyUtils.get("ro.mos.host");

        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return SERVER_INTERNAL_BW;
    }


    @Override
    public String getApi() {
        return V2_BLACK_WHITE;
    }

    @Override
    protected String getSecondDomainName() {
        return BLACK_WHITE;
    }

    /**
     * Parameter holder; toString shows both fields for logging.
     */
    private class Params {
        private String desktopID;
        private String version;

        Params(String desktopID, String ver) {
            this.desktopID = desktopID;
            this.version = ver;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "desktopID='" + desktopID + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
