package com.valsaro.partner;

import android.text.TextUtils;

public class PermissionKeyUtil {
    /**
     * Adds the mkey parameter to an address; an empty address stays as it is.
     */
    public static String appendMkey(String url, String mkey) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "mkey=" + mkey;
    }
}
