package com.zalnotix.base.http.sp;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;
import com.zalnotix.base.http.RequestManager;

public class HttpSpManager {

    private static final String ZALNOTIX_HTTP = "zalnotix_http";
    private static final String ZALNOTIX_HTTP_CONFIG = "zalnotix_http_config";

    /**
     * Returns the shared preferences store "zalnotix_http". RequestManager must already hold a
     * context.
     */
    public static SharePreferenceUtils getSpHttp() {
        return AppUtils.getSpManager(RequestManager.getInstance().getContext())
                .add(RequestManager.getInstance().getContext(), ZALNOTIX_HTTP, true);
    }

    /**
     * Uses a separate store, "zalnotix_http_config", so config entries never share keys with
     * getSpHttp().
     */
    public static SharePreferenceUtils getSpHttpConfig() {
        return AppUtils.getSpManager(RequestManager.getInstance().getContext())
                .add(RequestManager.getInstance().getContext(), ZALNOTIX_HTTP_CONFIG, true);
    }

}
