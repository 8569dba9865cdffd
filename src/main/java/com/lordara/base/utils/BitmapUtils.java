/*
 * Reads ConstSb entry 0x1000, that is the setting constsb.1000, or "" when unset.
 */
package com.lordara.base.utils;

import com.lordara.base.constant.ConstSb;

public class BitmapUtils {

    private BitmapUtils() {
    }

    public static String getKEY_1TH() {
        return ConstSb.build(0x1000);
    }
}
