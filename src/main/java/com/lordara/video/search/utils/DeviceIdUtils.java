/*
 * Returns a device account string. A stored value comes first, then a nine-character base-62
 * encoding of the MD5 hex of the Android ID, then the same encoding of a 32-character app ID, then
 * nine random base-62 characters. Only the two encoded paths save their result, through
 * encodeBase62, so later calls read it back from prefs.
 */
package com.lordara.video.search.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.lordara.base.app.AppId;
import com.lordara.video.search.utils.report.DplusEvents;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdUtils {
    public static String getDeviceId(Context mContext) {
        // A stored non-empty account wins over every other source, which keeps the value stable
        // across calls.
        String rootPath = SharedPrefs.getInstance().getString("sohuaccount");
        if (!TextUtils.isEmpty(rootPath)) {
            AppLog.info("DeviceIdUtils", "SharedPrefs account: " + rootPath);
            return rootPath;
        } else {
            String androidId = Settings
                    .Secure
                    .getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            AppLog.info("DeviceIdUtils", "androidId: " + androidId);
            try {
                if (isValidAndroidId(androidId)) {
                    androidId = md5Hex(androidId);
                    return encodeBase62(androidId);
                } else {
                    Log.i("DeviceIdUtils", "androidId: 获取失败");
                    DplusEvents.reportSouSdkAndroidIdFail(androidId);
                    String appId = AppId.value(mContext);
                    // The app ID is parsed as hex. Any non-hex character makes BigInteger throw
                    // NumberFormatException, and the catch below turns that into a random ID.
                    if (!TextUtils.isEmpty(appId) && appId.length() == 32) {
                        return encodeBase62(appId);
                    }
                    // Random results are not saved, so each call that reaches here can return a
                    // different value.
                    return randomAlphanumeric(9);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return randomAlphanumeric(9);
            }
        }
    }

    /**
     * Rejects null, blank or "null" text, as well as two fixed ID values.
     */
    private static boolean isValidAndroidId(final String id) {
        return id != null && !id.trim().isEmpty()
                && !"null".equalsIgnoreCase(id)
                && !"0000000000000000".equals(id)
                && !"9774d56d682e549c".equals(id);
    }


    private static String randomAlphanumeric(int count) {
        String base62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder builder = new StringBuilder();
        // Math.random() is below 1, so the index stays within 0..61.
        while (count-- != 0) {
            int character = (int) (Math.random() * base62.length());
            builder.append(base62.charAt(character));
        }
        return builder.toString();
    }

    private static String md5Hex(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] src = input.getBytes("UTF-8");
        byte[] digest = md.digest(src);
        StringBuilder builder = new StringBuilder();

        for (byte b : digest) {
            // Masking keeps each byte within 0..255, which gives exactly two lowercase hex digits;
            // for example, -1 becomes "ff". The 16 MD5 bytes therefore yield 32 characters.
            builder.append(String.format("%02x", b & 255));
        }

        return builder.toString();
    }

    private static String encodeBase62(final String data) {
        String base62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // The hex text becomes a non-negative number. Nine divide-by-62 steps keep it modulo 62^9,
        // least significant digit first, and the reverse restores normal order with leading zeros.
        // Example: "ff" is 255 = 4*62 + 7, which gives "000000047".
        BigInteger number = new BigInteger(data, 16);
        StringBuilder builder = new StringBuilder();
        byte outputLength = 9;
        int i = 0;

        while (i < outputLength) {
            BigInteger[] division = number.divideAndRemainder(BigInteger.valueOf(62));
            builder.append(base62.charAt(division[1].intValue()));
            number = division[0];
            ++i;
        }
        String account = builder.reverse().toString();

        AppLog.info("DeviceIdUtils", "account: " + account);
        // Side effect: the account is saved under the same key that getDeviceId reads first.
        SharedPrefs.getInstance().putString("sohuaccount", account);
        return account;
    }
}
