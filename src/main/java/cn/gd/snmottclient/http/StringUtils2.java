package cn.gd.snmottclient.http;

import android.text.TextUtils;

import org.json.JSONObject;

public class StringUtils2 {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Case is ignored, so "POST" matches "post".
     */
    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * The auth type the config's authconfig (a JSON object of source to type) gives the source;
     * "0" (auth always asked from the server) when it names none.
     */
    public static String getAuthType(String source, String authconfig) {
        if (isEmpty(source) || isEmpty(authconfig)) {
            return "0";
        }
        try {
            return new JSONObject(authconfig).optString(source, "0");
        } catch (Exception e) {
            return "0";
        }
    }
}
