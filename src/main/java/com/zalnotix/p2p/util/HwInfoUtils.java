/*
 * Reads device identity values from system properties and, for the vendor id, through reflection
 * into a YunOS settings API. The ROM type and the presence of a YunOS SDK property decide which
 * property each value comes from. Blank results fall back to a default value or to a second
 * source.
 */
package com.zalnotix.p2p.util;

import android.content.Context;
import android.os.Build;

import com.lordara.base.app.AppId;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.StringUtils;

import java.lang.reflect.Method;

/**
 * 硬件相关信息获取
 */

public class HwInfoUtils {

    private HwInfoUtils() {
    }

    /**
     * @return 厂商id
     */
    public static String getVendorId(Context context) {
        // The YunOS lookup runs every time, even when the ROM counts as overseas and its result is
        // thrown away.
        String vendorId = getYunOSVendorId(context);
        return isOversea() ? getOverseaVendorId() : vendorId;
    }


    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        String officialVersion = Build.VERSION.RELEASE;
        if (isYunOS()) {
            return officialVersion;
        } else {
            // On a non-YunOS ROM the version comes from ro.linkin.version, and
            // Build.VERSION.RELEASE is used only when that property is absent.
            return PropertyUtils.get("ro.linkin.version", officialVersion);
        }
    }

    private static String getYunOSVendorId(Context context) {
        String vendorID = "";
        // Any reflection failure is swallowed and leaves the empty string, so the property
        // fallback below decides the result. Examples are a missing class or method, or a null
        // object.
        try {
            Class<?> manager = Class.forName("com.yunos.settings.SettingApiManager");
            Method m = manager.getMethod("getInfoCollectionUtils", Context.class);
            m.setAccessible(true);
            Object o = m.invoke(null, context);
            m = o.getClass().getMethod("getVendorID");
            vendorID = String.valueOf(m.invoke(o));
        } catch (Exception ignore) {
            //ignore
        }
        if (StringUtils.isBlank(vendorID)) {
            vendorID = PropertyUtils.get("hw.yunos.vendorID", "");
        }
        return vendorID;
    }

    private static String getOverseaVendorId() {
        return PropertyUtils.get("ro.linkin.customid", "");
    }


    public static boolean isYunOS() {
        String sdkVersion = PropertyUtils.get("ro.yunos.version.sdk", "");
        return !StringUtils.isBlank(sdkVersion);
    }

    /**
     * @return 是海外版本
     */
    public static boolean isOversea() {
        String romType = getROMType();
        // getROMType defaults to "yunos", so a device without the property never counts as
        // overseas.
        return "livetv".equalsIgnoreCase(romType) || "Overseas_android".equalsIgnoreCase(romType);
    }

    public static String getROMType() {
        return PropertyUtils.get("ro.linkin.os", "yunos");
    }

    public static String getChipId(Context context) {
        // The UUID property is picked by platform. When it is blank, the app id from AppId is used
        // instead, so the result is not taken from properties alone.
        String chipId = PropertyUtils.get(isYunOS() ? "ro.aliyun.clouduuid" : "ro.mos.uuid");
        if (StringUtils.isBlank(chipId)) {
            chipId = AppId.value(context);
        }
        return chipId;
    }
}
