package com.sohu.sofa.sofaplayer.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Produces 32 lowercase hex characters; any failure returns "".
     */
    public static String string2MD5(byte[] bytes) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            StringBuilder stringbuilder = new StringBuilder(32);
            messagedigest.update(bytes);
            byte[] digest = messagedigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Adding 256 forces three hex digits so substring(1) keeps a leading zero: byte
                // 0x0a gives 266, then "10a", then "0a".
                stringbuilder.append(Integer.toString((digest[i] & 0xff) + 256, 16).substring(1));
            }
            return stringbuilder.toString();
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Formats in the device's default time zone; a new formatter is made on each call.
     */
    public static String timeStampToTime(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(timeStamp));
    }

    /**
     * Null or empty input returns "" without hashing; the bytes come from the platform default
     * charset.
     */
    public static String string2MD5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return string2MD5(s.getBytes());
    }

    /**
     * Minutes and seconds are padded to two digits, hours only appear when nonzero and are not
     * padded: 65,000 ms gives "01:05", and 3,725,000 ms gives 3,725 s, then 62 min 5 s, then 1 h 2
     * min, so "1:02:05".
     */
    public static String getFullDurationStr(long milliseconds) {
        if (milliseconds < 0) {
            return "00:00";
        }
        int seconds = (int) (milliseconds / 1000);
        int minutes = 0;
        int hours = 0;
        String strData = "";
        minutes = seconds / 60;
        seconds = seconds % 60;
        hours = minutes / 60;
        minutes = minutes % 60;

        strData += ((hours > 0) ? (String.valueOf(hours) + ":") : "");
        strData += ((minutes < 10) ? "0" : "");
        strData += String.valueOf(minutes) + ":";
        strData += ((seconds < 10) ? "0" : "");
        strData += String.valueOf(seconds) + "";
        return strData;
    }

    /**
     * Clears or sets FLAG_FULLSCREEN on the window attributes, then assigns them back to the
     * window.
     */
    public static void setStatusBarVisible(Activity activity, boolean isVisible) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (isVisible) {
            attrs.flags = attrs.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
        } else {
            attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        }
    }

    /**
     * "host.test:8080/a" becomes "host.test:8080"; with no explicit port the result still ends in
     * a colon, as in "host.test:".
     */
    public static String getHostPort(String url) {
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        String host = "";
        String port = "";
        try {
            URI uri = new URI(url);
            host = uri.getHost();
            port = uri.getPort() > 0 ? String.valueOf(uri.getPort()) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host + ":" + port;
    }

    public static String getHost(String url) {
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        String host = "";
        try {
            URI uri = new URI(url);
            host = uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    public static String removeHost(String url) {
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        String path = "";
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            String port = uri.getPort() > 0 ? String.valueOf(uri.getPort()) : "";
            if (url.toLowerCase().contains("http://")) {
                path = url.substring("http://".length());
            }
            if (url.toLowerCase().startsWith("https://")) {
                path = url.substring("https://".length());
            }
            path = path.startsWith(host) ? path.substring(host.length()) : path;
            // Adds 1 to the port length so the colon before the port is removed as well.
            path = !port.isEmpty() && path.startsWith(":" + port) ? path.substring(port.length() + 1) : path;
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
}
