/*
 * Classifies the ROM as domestic or overseas. A status forced through setOversea wins; otherwise
 * the ro.linkin.os system property decides. isYunOS reports true when either of two properties
 * holds any non-empty value.
 */
package com.lordara.base.utils;

import android.text.TextUtils;

import com.lordara.base.constant.ConstSb;


public class RomUtils {

    public final static int ROM_DOMESTIC = 0;
    public final static int ROM_OVER_SEAS = 1;

    /**
     * -1 means unset. In that state isOversea reads the property on every call and does not cache
     * the answer.
     */
    private static int mRomStatus = -1;

    private RomUtils() {
    }

    public static String getKEY_2TH() {
        return ConstSb.build(0x3000);
    }

    public static String getAES() {
        return ConstSb.build(0x7000);
    }

    public static boolean isYunOS() {
        return !TextUtils.isEmpty(PropertyUtils.get("ro.yunos.version.sdk", ""))
                || !TextUtils.isEmpty(PropertyUtils.get("ro.yunos.product.device", ""));
    }

    public static boolean isOversea() {

        switch (mRomStatus) {
            case ROM_DOMESTIC:
                return false;
            case ROM_OVER_SEAS:
                return true;
            default:
                String romType = getROMType();
                // When the property is unset, getROMType yields "yunos", which matches neither
                // name, so the result is false.
                return ("livetv".equalsIgnoreCase(romType) || "Overseas_android".equalsIgnoreCase(romType));
        }
    }

    public static void setOversea(@RomTypeValue int romStatus) {
        mRomStatus = romStatus;
    }

    public static String getROMType() {
        return PropertyUtils.get("ro.linkin.os", "yunos");
    }

    public @interface RomTypeValue {
    }
}
