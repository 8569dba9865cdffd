/*
 * Sends a logout request only when none of three navigation-version keys holds a value of zero or
 * more in SharedPrefs. The result of that request is only logged.
 */
package com.lordara.video.search.business.splash;

import com.lordara.base.debug.logger.L;
import com.lordara.video.search.data.LogoutReq;
import com.lordara.video.search.data.LogoutResp;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

public class LogoutHelper {

    public static void checkAndLogout() {
        List<String> keys = new ArrayList<>();
        keys.add("dynamic_NaviVersion");
        keys.add("Room_NaviVersion");
        keys.add("LayoutNaviVersion");

        boolean clear = false;

        // 依次检查 keys，有一个取到参数时退出
        for (String key : keys) {
            // The -1 default makes a missing key count the same as a negative one; any value of
            // zero or more stops the check and skips logout.
            int i = SharedPrefs.getInstance().getInt(key, -1);
            L.d("LogoutHelper", key + ": " + i);
            clear = i >= 0;
            if (clear) {
                break;
            }
        }
        if (!clear) {
            logout();
        }
    }

    private static void logout() {
        // Success and failure are only logged; no local state changes here.
        new LogoutReq().execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String action, Object data) {
                L.d("LogoutHelper", "logout: " + (LogoutResp) data);
            }

            @Override
            public void onHttpError(String action, int code, HttpError error) {
                L.d("LogoutHelper", "logout failed: code = " + code);
            }
        }, LogoutResp.class);
    }
}
