/*
 * Answers network questions for this device: whether the active network is connected, the MAC of
 * the eth0 or wlan0 interface or the one WifiManager reports, and the first non-loopback IPv4
 * address. Interface lookups go through java.net.NetworkInterface. Every method catches its
 * failures and returns false, "" or a fixed all-zero MAC instead of throwing. The Context argument
 * is used only by isNetworkConnected and getWifiMacByWifiManager.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state, MAC and IP addresses of this device.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, which counts as not
            // connected.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * "00:00:00:00:00:00" when the device has no readable ethernet interface.
     */
    public static String getEthernetMac(Context context) {
        String mac = getMac("eth0");
        return mac.isEmpty() ? "00:00:00:00:00:00" : mac;
    }

    /**
     * "" when the device has no readable wifi interface.
     */
    public static String getWifiMac(Context context) {
        return getMac("wlan0");
    }

    public static String getWifiMacByWifiManager(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The first IPv4 address that is not a loopback one, "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, so on
            // a device with several addresses the answer depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device that has only IPv6 addresses gets
                    // "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMac(String interfaceName) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(interfaceName);
            // getByName gives null when no interface has that name, and getHardwareAddress can
            // give null too; either way the result is "".
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two lower-case hex digits, with a colon before every byte but
                // the first; bytes 0x00 and 0x1a give "00:1a".
                builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
