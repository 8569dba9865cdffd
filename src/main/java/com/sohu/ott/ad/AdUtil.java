/*
 * Ad SDK setup helpers. A static block picks the test or production ad host and config API URL
 * from SettingConstants.DEBUG. initAdSdk stores the API URL in OttHost before preparing SdkFactory
 * with the host, partner number and product key. The other methods build a time-based GUID, choose
 * a product key and format the device model name.
 */
package com.sohu.ott.ad;

import android.content.Context;
import android.os.Build;

import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.ads.sdk.utils.OttHost;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.MD5Utils;
import com.valsaro.partner.SettingConstants;

import java.net.URLEncoder;

public class AdUtil {
    public static final String CIBN = "cibn_domain_name_config";
    public static final String NC_TEST = "nc_domain_name_config";
    public static final String NC = "nc_domain_name_config_https";

    /**
     * Public and mutable; set once in the static block from the debug flag.
     */
    public static String host;
    public static String AD_API_URL;

    static {
        if (SettingConstants.DEBUG) {
            host = "http://ad-test.example/m";
            AD_API_URL = "https://api-test.example/test/ott-api-v4/v4/common/getConfigInfo.json";
        } else {
            host = "https://ad.example/m";
            AD_API_URL = "https://api.example/ott-api-v4/v4/common/getConfigInfo.json";
        }
    }

    public static void initAdSdk(Context context) {
        // 设置广告API地址
        OttHost.ottApi = AD_API_URL;
        SdkLogger.d("OttHost.ottApi: " + OttHost.ottApi + ",AdUtil.host: " + AdUtil.host + ",partnerNo: " + SettingConstants.getInstance().getPartnerNo() + ",productKey: " + AdUtil.getProductKey(false));
        // Always passes false, so the CIBN key is never chosen here: debug builds get NC_TEST and
        // release builds get NC.
        SdkFactory.getInstance().prepare(context, host, SettingConstants.getInstance().getPartnerNo(), getProductKey(false));
        SdkFactory.getInstance().setDebugLogStatus(true);
    }

    /**
     * Lowercase MD5 of seed, current milliseconds and version joined together; a null seed is left
     * out rather than becoming "null". Calls in the same millisecond with equal seed and version
     * return the same value.
     */
    public static String generateGUID(final String seed, final int version) {
        return seed != null ? MD5Utils.getMD5Lower(seed + System.currentTimeMillis() + version) :
                MD5Utils.getMD5Lower("" + System.currentTimeMillis() + version);
    }

    /**
     * 获取key,1 Cibn 2测试 3正式
     *
     * @param isCibnDevice true 使用Cibn配置
     */
    public static String getProductKey(boolean isCibnDevice) {
        if (isCibnDevice) {
            return CIBN;
        } else if (SettingConstants.DEBUG) {
            return NC_TEST;
        } else {
            return NC;
        }
    }

    /**
     * Returns the trimmed model with its first letter upper-cased, e.g. "mi box 4 " gives "Mi box
     * 4".
     */
    public static String getDeviceName() {
        String mDeviceName = Build.MODEL.trim();
        encode(mDeviceName);
        return capitalize(mDeviceName);
    }


    /**
     * URL-encodes as UTF-8, so spaces become "+". On any exception, including a null source, it
     * logs and returns the input unchanged.
     */
    public static String encode(String source) {
        String result = null;
        try {
            result = URLEncoder.encode(source, "UTF-8");
        } catch (Exception e) {
            SdkLogger.e(e.getMessage(), e);
            return source;
        }
        return result;
    }

    /**
     * Null or empty input gives "". A string that already starts upper-case is returned as is;
     * otherwise only the first character is upper-cased.
     */
    private static String capitalize(String deviceName) {
        if (deviceName == null || deviceName.length() == 0) {
            return "";
        }
        char firstChar = deviceName.charAt(0);
        if (Character.isUpperCase(firstChar)) {
            return deviceName;
        } else {
            return Character.toUpperCase(firstChar) + deviceName.substring(1);
        }
    }
}
