/*
 * Holds device and app facts behind a replaceable singleton. Until initInstance runs, getInstance
 * returns a default instance filled from Build and empty strings. initInstance builds a complete
 * new instance from the Context and then swaps it in. A reference taken earlier keeps the old
 * values.
 */
package com.valsaro.base.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.valsaro.partner.DeviceConstant;

/**
 * Device and app facts read once from the Context at start.
 */
public class DeviceConstants {
    /**
     * Starting with an instance means getInstance never returns null, even before initInstance.
     */
    private static DeviceConstants sInstance = new DeviceConstants();

    public String mAppVersion = "";
    public String mSystemVersion = Build.VERSION.RELEASE;
    public String mDeviceName = Build.MODEL;
    public String mPID = "";
    public String mPlatformID = "";
    public String mHasSim = "0";
    public int mScreenWidth;
    public int mScreenHeight;
    private String mUID = "";
    private int mGenType;

    public static DeviceConstants getInstance() {
        return sInstance;
    }

    public static synchronized void initInstance(Context context) {
        DeviceConstants c = new DeviceConstants();
        c.mAppVersion = getAppVersion(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        c.mScreenWidth = dm.widthPixels;
        c.mScreenHeight = dm.heightPixels;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value is "1" only when the SIM state is READY. A missing TelephonyManager gives "0".
        c.mHasSim = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? "1" : "0";
        String gid = DeviceConstant.getGid(context);
        // A stored id means the device was seen before (gen type 2); a new one is first made now.
        c.mGenType = gid == null || gid.length() == 0 ? 1 : 2;
        // UID and PID both take the gid, or "" when there is none.
        c.mUID = gid == null ? "" : gid;
        c.mPID = c.mUID;
        // sInstance is assigned only after every field of the new instance is set.
        sInstance = c;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Returns "" when the Wi-Fi service, its connection info or the address is missing, or
            // when any exception is thrown.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public String getmUID() {
        return mUID;
    }

    public int getGenType() {
        return mGenType;
    }
}
