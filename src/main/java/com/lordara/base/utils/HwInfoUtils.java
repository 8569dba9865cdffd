/*
 * Static lookups of device identity: IMEI, chip id, desktop model id, vendor id, versions and ROM
 * flags. Values come mostly from system properties via PropertyUtils. getVendorId first asks a
 * platform settings API through reflection and falls back to a property, while overseas builds use
 * a different property instead. Chip id falls back to the app id, and desktop id falls back to
 * rules keyed on Build.MODEL.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lordara.base.app.AppId;

import java.lang.reflect.Method;

/**
 * Description 终端硬件信息获取接口
 */

public class HwInfoUtils {
    private static final int[] hwInfoCodes = new int[] { 0x9D87, 0x0D26, 0x15F2, 0x865E, 0x377A, 0x7DAF, 0x8CC4, 0x270C};
    public static int[] getHwInfoCodes() { return hwInfoCodes; }
    private HwInfoUtils(){}

    /**
     *  获取IMEI号
     * @param context 上下文
     * @return  IMEI码
     */
    public static String getIMEI(Context context) {
        // The literal string "null", not a null reference, marks a missing IMEI, both for an empty
        // result and when the lookup throws.
        String imei = "null";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // May throw, e.g. without the phone-state permission; the catch then sets "null".
            imei = telephonyManager.getDeviceId();
            imei = TextUtils.isEmpty(imei) ? "null" : imei;
        } catch (Exception e) {
            e.printStackTrace();
            imei = "null";
        }
        return imei;
    }

    /**
     *  获取LUNCH型号
     * @return  LUNCH型号
     */
    public static String getDevice() {
        return PropertyUtils.get("ro.product.device");
    }

    /**
     *  获取芯片ID号
     * @param context 上下文
     * @return  芯片ID号
     */
    public static String getChipId(Context context) {
        // YunOS builds read the cloud uuid property and other builds the mos uuid property; a
        // blank result falls back to AppId.value.
        String chipId = isYunOS() ? PropertyUtils.get("ro.aliyun.clouduuid") : PropertyUtils.get("ro.mos.uuid");
        chipId = StringUtils.isBlank(chipId) ? AppId.value(context) : chipId;
        return chipId;
    }

    /**
     *  获取桌面版终端型号
     * @param context 上下文
     * @param classified 是否使用本地细分的型号（追加 "_C" 后缀）
     * @return 桌面版终端型号
     */

    public static String getDesktopId(Context context, boolean classified) {
        // A non-blank DesktopId property wins; otherwise the id is derived from Build.MODEL.
        String deviceId = PropertyUtils.get("DesktopId");
        if (StringUtils.isBlank(deviceId)) {
            String model = Build.MODEL;
            // Two PULIER models map to "PULIER_21". VSOON_3128 splits on vendor id, with 1376 to
            // 1379 giving "LY_3128". Any other model returns "" at once, without the "_C" suffix
            // even when classified is true.
            if (model.equalsIgnoreCase("PULIER_RK28_XX")
                    || model.equalsIgnoreCase("PULIER_RK28_HY")) {
                deviceId = "PULIER_21";
            } else if (model.equalsIgnoreCase("VSOON_3128")) {
                String vendorId = getVendorId(context);
                if (vendorId.equals("1376") || vendorId.equals("1377")
                        || vendorId.equals("1378") || vendorId.equals("1379")) {
                    deviceId = "LY_3128";
                } else {
                    deviceId = "VSOON_COMMON";
                }
            } else {
                return "";
            }
        }
        // E.g. "PULIER_21" with classified true becomes "PULIER_21_C".
        deviceId+= classified ? "_C" : "";
        return deviceId;
    }
    /**
     * 获取当前的VendorID,厂家规定标识
     * @param context 上下文
     * @return  VendorID
     */
    public static String getVendorId(Context context) {
        //先尝试能否获取yunos值
        String id = HwInfoUtils.getYunOSVendorId(context);

        // 若为海外机型则复写
        if (HwInfoUtils.isOversea()) {
            // On overseas builds the customid property replaces the YunOS result, even when the
            // property is empty.
            id = HwInfoUtils.getOverseaVendorId();
        }
        return id;
    }

    /**
     *  获取当前的型号，厂家规定标识
     * @return  当前型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     *  获取当前版本
     * @return  当前版本
     */
    public static String getVersion() {
        // If "ro.linkin.version" is unset, this release string is the default on non-YunOS builds
        // too.
        String version = android.os.Build.VERSION.RELEASE;
        // 对于YunOS, 版本直接使用机器版本，其余的使用 LINKIN 规定版本控制
        return isYunOS() ? version : PropertyUtils.get("ro.linkin.version", version);
    }

    /**
     *  获取当前该终端的小包版本号
     * @return  小包版本号
     */
    public static String getSmallPackVersion() {
        // Reads the same property as getFirmwareVersion, with "" when it is unset.
        return PropertyUtils.get("ro.mos.version", "");
    }

    /**
     *  获取当前该终端的大包固件版本号
     * @return  大包固件版本号
     */
    public static String getFirmwareVersion() {
        return PropertyUtils.get("ro.mos.version", "");
    }

    /**
     * 通过系统的com.yunos.settings.SettingApiManager获取厂家自动分配的ID
     */
    private static String getYunOSVendorId(Context context) {
        // Starts empty, so any reflection failure leaves a blank value for the fallback below.
        String str = "";
        try {
            // 获取 InfoManager 属性
            Method getInfoMethod = Class.forName("com.yunos.settings.SettingApiManager")
                    .getMethod("getInfoCollectionUtils", Context.class);
            getInfoMethod.setAccessible(true);
            // getInfoCollectionUtils is invoked with a null receiver, so it must be a static
            // method.
            Object infoManager = getInfoMethod.invoke(null, context);

            // 获取属性值
            Method getVendorIdMethod = infoManager.getClass().getMethod("getVendorID");
            Object vendorId = getVendorIdMethod.invoke(infoManager);
            // String.valueOf accepts whatever type getVendorID returns; a null result becomes "".
            str = vendorId == null ? "" : String.valueOf(vendorId);
        } catch (Exception ignored) {
        }

        // A blank value after reflection, whether from a failure or an empty answer, falls back to
        // the property.
        if (StringUtils.isBlank(str)) {
            str = PropertyUtils.get("hw.yunos.vendorID", "");  // 部分平台写入该值
        }

        return str;
    }

    /**
     * 获取海外机型的VendorID
     * @return 海外机型的VendorID
     */
    private static String getOverseaVendorId() {
        return PropertyUtils.get("ro.linkin.customid", "");
    }

    /**
     * 判断当前ROM是否支持 yunOS
     * @return 判断当前ROM是否支持 yunOS
     */
    public static boolean isYunOS() {
        return RomUtils.isYunOS();
    }

    /**
     * 判断是否为海外版机型
     * @return 判断是否为海外版机型
     */
    public static boolean isOversea(){
        return RomUtils.isOversea();
    }

    /**
     * 获取当前终端使用中的ROM类型
     * @return  当前ROM类型
     */
    public static String getROMType() {
        return RomUtils.getROMType();
    }
}
