package com.valsaro.base.utils;

import android.os.Build;

/**
 * Set-top-box model checks.
 */
public class StbCompatUtils {
    public static boolean isSkyworth8S6114K() {
        return "Skyworth".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toUpperCase().contains("8S61");
    }
}
