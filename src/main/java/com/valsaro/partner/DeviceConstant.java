/*
 * Builds and caches identifiers for the device: a GID string, a MAC address, the WebView user
 * agent and a network-type code. Most values are read from and written back to the CONFIG
 * preference store through PrefUtil, so each is computed once and then served from storage on
 * later calls. generateGID is the main entry point on the singleton. It first refreshes the static
 * webtype, then either reuses the saved GID or hashes IMEI, IMSI, MAC and Android ID into a new
 * one. MAC lookup falls back from saved values to Wi-Fi, then eth0, then a random address.
 */
package com.valsaro.partner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.utils.MD5Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.UUID;

public class DeviceConstant {
    public static final String DEFAULT_UA = "Mozilla/5.0 (Linux; Android 4.4.2; S1 Build/10016) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Safari/537.36";
    public static final String PREF_KEY_USER_AGENT = "user_agent";
    private static final String PREF_KEY_NEW_UID = "uid_v3";
    /**
     * PREF_KEY_WIFI_MAC holds the results of both getWifiMacAddress and getDeviceMacAddress, while
     * PREF_KEY_MAC is only read by getMac and written through setMac.
     */
    private static final String PREF_KEY_WIFI_MAC = "wifi_mac";
    private static final String PREF_KEY_MAC = "mac";
    public static final String PREF_KEY_NEW_GID = "new_tv_gid";
    private static final String CONFIG = "config";
    public static final int GID_GEN_TYPE_RANDOM = 0;
    public static final int GID_GEN_TYPE_DEVICE = 1;
    /**
     * Evaluates to 2; the three GID_GEN_TYPE values record whether mGID came from a random UUID,
     * from device identifiers or from storage.
     */
    public static final int GID_GEN_TYPE_LOCAL_SAVED = GID_GEN_TYPE_DEVICE + 1;
    /**
     * OSTYPE, MODELTYPE and APPID joined in that order equal the literal "02ffff1074" put in front
     * of every generated GID.
     */
    private static final String APPID = "1074";
    private static final String MODELTYPE = "ffff";
    private static final String OSTYPE = "02";
    /**
     * Network-type code written by generateNetworkType; it is static, so one value is shared by
     * every caller and stays null until generateGID has run once.
     */
    public static String webtype;
    public static String GUID;
    /**
     * Default passed to the ro.serialno property lookup; getHWSerialNumber turns it back into
     * null.
     */
    private static final String UNKNOWN_HW_SERIALNO = "unknown";
    private static DeviceConstant sInstance;
    private static final String TAG = "DeviceConstant";
    /**
     * Holds one of the GID_GEN_TYPE values for the last generateGID call.
     */
    private int mGidGenType;
    /**
     * Null until generateGID runs; after that it holds the saved or freshly built GID that getGID
     * returns.
     */
    private String mGID;

    private DeviceConstant() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two concurrent first calls cannot
     * create two instances.
     */
    public static synchronized DeviceConstant getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceConstant();
        }

        return sInstance;
    }

    private static String getUid(Context context) {
        return PrefUtil.getString(context, CONFIG, PREF_KEY_NEW_UID, "");
    }

    private static void setUid(Context context, String uid) {
        PrefUtil.putString(context, CONFIG, PREF_KEY_NEW_UID, uid);
    }


    /**
     * Returns the IMEI with all spaces removed only when the raw value has at least 15 characters
     * (spaces counted); shorter or empty input yields "".
     */
    private static String checkImeiParam(String imei) {
        if (!TextUtils.isEmpty(imei) && imei.length() >= 15) {
            imei = imei.trim();
            return imei.replaceAll(" ", "");
        } else {
            return "";
        }
    }

    /**
     * Rejects empty input and any address beginning with "00:00:00", returning ""; otherwise it
     * strips colons, e.g. "AA:BB:CC:11:22:33" becomes "AABBCC112233".
     */
    private static String normalizeMac(String mac) {
        if (!TextUtils.isEmpty(mac) && !mac.startsWith("00:00:00")) {
            mac = mac.trim();
            return mac.replaceAll(":", "");
        } else {
            return "";
        }
    }

    /**
     * Unlike normalizeMac, accepts any non-empty value, so an all-zero address still counts as
     * present in generateGID.
     */
    private static String checkMacParam(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        } else {
            mac = mac.trim();
            return mac.replaceAll(":", "");
        }
    }


    /**
     * Removes every space, not just leading and trailing ones; empty or null input gives "".
     */
    private static String checkDeviceParam(String deviceParam) {
        if (TextUtils.isEmpty(deviceParam)) {
            return "";
        } else {
            deviceParam = deviceParam.trim();
            return deviceParam.replaceAll(" ", "");
        }
    }

    /**
     * Reads ro.serialno through reflection on SystemProperties and prefixes it with the last
     * '-'-separated part of Build.MODEL with spaces removed. Example: model "Box S-X1" and serial
     * "ABC123" give "X1ABC123". When the combined length exceeds 20, the model part is cut so the
     * result is exactly 20 characters. If the serial alone exceeds 20, the negative substring end
     * throws inside the inner try and the raw serial is kept.
     */
    private static String getHWSerialNumber(Context context) {
        String serialNumber = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serialNumber = (String) (get.invoke(c, "ro.serialno",
                    UNKNOWN_HW_SERIALNO));

            try {
                if (!UNKNOWN_HW_SERIALNO.equals(serialNumber)) {
                    String model = Build.MODEL.replaceAll(" ", "");
                    String[] parts = model.split("-");
                    String product = parts[parts.length - 1];

                    int length = product.length() + serialNumber.length();
                    if (length > 20) {
                        product = product.substring(0, 20 - serialNumber.length());
                        serialNumber = product + serialNumber;
                    } else {
                        serialNumber = product + serialNumber;
                    }
                }

            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        // A missing property comes back as the default "unknown" and is reported as null, which is
        // the same result as a failed reflection call.
        if (UNKNOWN_HW_SERIALNO.equals(serialNumber)) {
            serialNumber = null;
        }

        return serialNumber;
    }


    /**
     * Tries, in order, the value saved under PREF_KEY_MAC, the Wi-Fi MAC (saved or live), the eth0
     * MAC and finally a random address; only the first step returns without saving. The result is
     * stored as the Wi-Fi MAC, so a later call gets it back from getWifiMacAddress's cache and a
     * random address stays the same across calls.
     */
    public static String getDeviceMacAddress(Context context) {
        String defaultMac = getMac(context);
        if (!TextUtils.isEmpty(defaultMac)) {
            return defaultMac;
        }
        defaultMac = getWifiMacAddress(context);
        // A null, empty or placeholder Wi-Fi address falls through to the eth0 lookup.
        if (!isValidateMac(defaultMac)) {
            defaultMac = getEthernetMacaddr();
        }

        if (!isValidateMac(defaultMac)) {
            defaultMac = genRandomMac();
        }

        setWifiMac(context, defaultMac);
        return defaultMac;
    }

    /**
     * Returns the cached value when there is one; otherwise it asks WifiManager and caches any
     * non-empty answer. Returns "" when there is no WifiManager and null when no address could be
     * read.
     */
    public static String getWifiMacAddress(Context context) {
        String mac = getWifiMac(context.getApplicationContext());
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        WifiManager wifiMgrTmp = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgrTmp == null) {
            return "";
        }
        String macAddr = null;
        try {
            macAddr = wifiMgrTmp.getConnectionInfo().getMacAddress();
            if (macAddr == null) {
                // Only when the address is null and Wi-Fi is off does it switch Wi-Fi on, poll up
                // to five times 500 ms apart (blocking the caller for up to about 2.5 s) and
                // switch Wi-Fi off again. If Wi-Fi was already on, it does not retry.
                if (!wifiMgrTmp.isWifiEnabled()) {
                    // WLAN is closed
                    // enable wlan then get mac addr
                    wifiMgrTmp.setWifiEnabled(true);

                    // can not get at once
                    int count = 0;
                    while (count < 5) {
                        macAddr = wifiMgrTmp.getConnectionInfo().getMacAddress();
                        if (macAddr == null) {
                            try {
                                Thread.sleep(500);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        } else {
                            break;
                        }

                        count++;
                    }

                    // now disable wlan
                    wifiMgrTmp.setWifiEnabled(false);

                }

            }
            // Empty results are not cached, so the next call queries the hardware again.
            if (!TextUtils.isEmpty(macAddr)) {
                setWifiMac(context.getApplicationContext(), macAddr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macAddr;
    }

    /***
     * 获取机顶盒mac地址
     ****/
    public static String getWiredMac() {

        // Runs cat in a child process and keeps only the first output line, trimmed; returns null
        // if the command fails or prints nothing.
        String macAddress = null;
        String line = "";
        Process pp = null;
        InputStreamReader ir = null;
        try {

            pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address ");
            ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Destroys the child process even after an error, so it is not left running.
            if (pp != null) {
                pp.destroy();
            }
        }

        return macAddress;
    }

    public static String getWifiMac(Context context) {
        return PrefUtil.getString(context, CONFIG, PREF_KEY_WIFI_MAC, "");

    }

    public static void setWifiMac(Context context, String mac) {
        PrefUtil.putString(context, CONFIG, PREF_KEY_WIFI_MAC, mac);
    }

    public static String getMac(Context context) {
        return PrefUtil.getString(context, CONFIG, PREF_KEY_MAC, "");

    }

    public static void setMac(Context context, String mac) {
        PrefUtil.putString(context, CONFIG, PREF_KEY_MAC, mac);
    }

    /***
     *
     * @param context
     * new tv gid generate
     */
    public void generateGID(Context context) {
        // GID lookup and storage use the application context. The network type is computed from
        // the passed context first, so webtype is refreshed even when a saved GID cuts the rest
        // short.
        Context appContext = context.getApplicationContext();
        init(context);
        String gid = getGid(appContext);
        if (!TextUtils.isEmpty(gid)) {
            mGID = gid;
            setGidGenType(DeviceConstant.GID_GEN_TYPE_LOCAL_SAVED);
            return;
        }
        // Four flag characters: IMEI present, IMSI present, MAC present, and whether the random
        // fallback was used. The Android ID feeds the hash but has no flag.
        char availability[] = {'0', '0', '0', '0'};
        String imei = SystemUtils.getDeviceId(appContext);
        String imsi = SystemUtils.getSubscriberId(appContext);
        String netMac = DeviceConstants.getLocalMacAddress(context);

        if (!TextUtils.isEmpty(checkDeviceParam(imei))) {
            availability[0] = '1';
        }

        if (!TextUtils.isEmpty(checkDeviceParam(imsi))) {
            availability[1] = '1';
        }

        if (!TextUtils.isEmpty(checkMacParam(netMac))) {
            availability[2] = '1';
        }

        // Missing parts contribute "", so the hash input is whatever identifiers exist, joined
        // without separators.
        String source = checkDeviceParam(imei) + checkDeviceParam(imsi)
                + checkMacParam(netMac) + checkAndroidId(getAndroidId(appContext));

        // Example: IMEI and MAC present but IMSI missing gives flags "1010", and the GID is
        // "02ffff1074" + "1010" + the lowercase MD5 of the joined identifiers.
        if (!TextUtils.isEmpty(source)) {
            availability[3] = '0';
            String md5Data = "02ffff1074";
            md5Data += String.valueOf(availability);
            md5Data += MD5Utils.getMD5Lower(source);
            mGID = md5Data;
            setGidGenType(GID_GEN_TYPE_DEVICE);

        } else {
            // With no identifiers at all, a random UUID is hashed instead, so each generation
            // gives a different GID; storing it keeps it stable until the saved value is lost.
            availability[3] = '1';
            String uuid = UUID.randomUUID().toString();
            String md5Data = "02ffff1074";
            md5Data += String.valueOf(availability);
            md5Data += MD5Utils.getMD5Lower(uuid);
            mGID = md5Data;
            setGidGenType(GID_GEN_TYPE_RANDOM);
        }
        // Saved on every path except the early return, so the next call takes the
        // GID_GEN_TYPE_LOCAL_SAVED branch.
        setGid(appContext, mGID);
    }


    /**
     * Rejects empty input and known placeholder addresses in both colon and colon-free forms. The
     * contains checks also catch these inside longer strings, while the last pair must match the
     * whole value, ignoring case.
     */
    private static boolean isValidateMac(String mac) {
        if (!TextUtils.isEmpty(mac)
                && !mac.contains("000000000000")
                && !mac.contains("020000000000")
                && !mac.contains("00:00:00:00:00:00")
                && !mac.contains("02:00:00:00:00:00")
                && !mac.contains("001020304050")
                && !mac.contains("00:10:20:30:40:50")
                && !mac.equalsIgnoreCase("00301BBA02DB")
                && !mac.equalsIgnoreCase("00:30:1B:BA:02:DB")
                ) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Builds "xx:xx:xx:xx:xx:xx" from random lowercase hex. k counts digits since the last colon,
     * so indices 2, 5, 8, 11 and 14 get ':' and the other 12 get digits.
     */
    private static String genRandomMac() {
        int colonLen = 2;
        String colon = ":";
        char[] hexDigtitalArray = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] macCharArray = new char[17];// 2 * 6 + 5
        int k = 0;
        for (int i = 0; i < macCharArray.length; i++) {
            if (k == colonLen) {
                macCharArray[i] = colon.charAt(0);
                k = 0;

            } else {
                macCharArray[i] = hexDigtitalArray[(int) (Math.random() * 16)];
                k++;
            }
        }

        return String.valueOf(macCharArray);
    }

    /**
     * Returns "" if the lookup throws; otherwise it returns whatever Settings.Secure gives, which
     * may be null.
     */
    public static String getAndroidId(Context mContext) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }


    /**
     * Maps null to "" so that concatenation in generateGID does not add the text "null".
     */
    private static String checkAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return "";

        } else {
            return androidId;
        }
    }

    public static String getGid(Context context) {
        return PrefUtil.getString(context, CONFIG, PREF_KEY_NEW_GID, "");
    }

    public static void setGid(Context context, String gid) {
        PrefUtil.putString(context, CONFIG, PREF_KEY_NEW_GID, gid);
    }

    /**
     * Computes the user agent only once; a saved value makes this return at once. The WebView is
     * created only to read its default user agent string and is destroyed straight after. Any
     * failure or empty string stores DEFAULT_UA instead.
     */
    public static void setUa(Context context) {
        String savedUa = getUa(context);
        if (!TextUtils.isEmpty(savedUa)) {
            return;
        }

        String ua = "";
        try {
            WebView webView = new WebView(context);
            WebSettings settings = webView.getSettings();
            ua = settings.getUserAgentString();
            webView.destroy();

        } catch (Exception e) {
            SdkLogger.e("get web info fail!", e);
        }

        if (TextUtils.isEmpty(ua)) {
            ua = DEFAULT_UA;
        }

        PrefUtil.putString(context, CONFIG, PREF_KEY_USER_AGENT, ua);
    }

    public static String getUa(Context context) {
        return PrefUtil.getString(context, CONFIG, PREF_KEY_USER_AGENT, "");
    }

    /**
     * Prefers the sysfs file and uses the NetworkInterface lookup only when the file gave nothing.
     */
    private static String getEthernetMacaddr() {
        String macaddr = getEthernetMacAddressFromFile();
        if (TextUtils.isEmpty(macaddr)) {
            macaddr = getEthernetMacAddressByName();
        }

        return macaddr;
    }

    private static String getEthernetMacAddressFromFile() {
        String mac = null;
        try {
            // Lowercases the content and keeps the first 17 characters, the length of a
            // colon-separated address, which drops the trailing newline; shorter content throws
            // and yields null.
            mac = loadFileAsString("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    private static String getEthernetMacAddressByName() {
        String mac = null;
        try {
            NetworkInterface iface = NetworkInterface.getByName("eth0");
            if (iface == null) {
                return null;

            } else {
                byte[] macBytes = iface.getHardwareAddress();
                if (macBytes == null) {
                    return null;

                } else {
                    // Formats each byte as two hex digits plus ':' and then drops the final colon;
                    // an empty byte array makes the substring throw, leaving mac null.
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02x", b));
                        res1.append(":");
                    }

                    mac = res1.substring(0, res1.length() - 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    /**
     * Reads the whole file in 1024-character chunks into one string.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        StringBuffer resultString = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            resultString.append(readData);
        }

        reader.close();
        return resultString.toString();
    }

    public void setGidGenType(int type) {
        mGidGenType = type;
    }

    public String getGID() {
        return mGID;
    }

    /**
     * Returns the static webtype, so the result is null until generateGID has run.
     */
    public String getNetworkType() {
        return webtype;
    }

    private void init(Context context) {
        generateNetworkType(context);
    }

    /**
     * Codes: "3" for Ethernet, "1" for Wi-Fi, "0" for any other active network, and "4" when there
     * is no active network or the lookup throws.
     */
    private void generateNetworkType(Context context) {
        webtype = "4";
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (null != info) {
                int type = info.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_ETHERNET:  //ethernet
                        webtype = "3";
                        break;
                    case ConnectivityManager.TYPE_WIFI:  //wifi
                        webtype = "1";
                        break;
                    default:
                        webtype = "0";
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
