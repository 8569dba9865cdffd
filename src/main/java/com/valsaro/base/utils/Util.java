package com.valsaro.base.utils;

import android.os.Build;

import java.net.URLEncoder;

public class Util {
    /**
     * URL-encodes a device value; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String getFingerPrintData() {
        return encode(Build.FINGERPRINT);
    }
}
