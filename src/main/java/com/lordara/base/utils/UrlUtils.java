/*
 * Percent-encodes strings and splits URLs into parts with java.net.URL. Parse failures are turned
 * into empty results instead of exceptions, and query-based helpers build on getQueryPairs.
 */
package com.lordara.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    private UrlUtils() {
    }

    private static final int[] urlCipherTable = {941, 518, 33, 387, 372, 45, 550, 816, 315, 361, 715, 667, 305, 712, 299, 565};

    public static int[] getUrlCipherTable() {
        return urlCipherTable;
    }

    public static String encode(String str) {
        return encode(str, "utf-8");
    }

    public static String encode(String str, String enc) {
        if (!StringUtils.isBlank(str)) {
            try {
                // URLEncoder uses form encoding, where a space becomes '+'. A literal '+' in the
                // input has already become "%2B", so this replace only turns spaces into "%20";
                // for example, "a b+c" gives "a%20b%2Bc".
                return URLEncoder.encode(str, enc).replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached for blank input and also when the charset name is not supported; both give "".
        return "";
    }

    public static String getProtocol(String urlString) {
        String protocol = null;
        try {
            protocol = new URL(urlString).getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return protocol == null ? "" : protocol;
    }

    public static String getHost(String urlString) {
        String host = null;
        try {
            host = new URL(urlString).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host == null ? "" : host;
    }

    public static String getPath(String urlString) {
        String path = null;
        try {
            path = new URL(urlString).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path == null ? "" : path;
    }

    public static String getQuery(String urlString) {
        String query = null;
        try {
            query = new URL(urlString).getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // URL.getQuery returns null when there is no '?', and this maps it to "".
        return query == null ? "" : query;
    }

    public static Map<String, String> getQueryPairs(String urlString) {
        Map<String, String> queryMap = new HashMap<>();
        try {
            String query = new URL(urlString).getQuery();
            if (query != null) {
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    // Only pairs with exactly one '=' are kept. In "a=1&b&c=2=3&d=", only a=1
                    // survives; "d=" splits to one element because trailing empty strings are
                    // dropped. Values are not URL-decoded, and a repeated key keeps its last
                    // value.
                    String[] pairStr = pair.split("=");
                    if (pairStr.length == 2) {
                        queryMap.put(pairStr[0], pairStr[1]);
                    }
                }
            }
        } catch (MalformedURLException e) {
        }
        return queryMap;
    }

    public static boolean containQuery(String urlString) {
        Map<String, String> map = getQueryPairs(urlString);
        return !map.isEmpty();
    }
}
