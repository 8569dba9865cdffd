/*
 * Parses JSON into the given class with a fresh Gson on each call; null or empty input and any
 * parse exception all yield null.
 */
package com.lordara.video.search.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {

    /**
     * 将json转换为对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
        return t;
    }
}
