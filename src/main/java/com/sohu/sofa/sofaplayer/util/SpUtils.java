/*
 * Static getters and setters over one private preference file. The string values are stored as
 * given, with no parsing, and each typed key has its own default for when it was never written.
 * AppContext must already hold a Context before any call, because every access goes through it.
 */
package com.sohu.sofa.sofaplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.base.utils.AppContext;

/**
 * The Sofa player's settings in the "sofa_settings" preference file.
 */
public class SpUtils {
    /**
     * The preference file is looked up on every call instead of being cached in a field.
     */
    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences("sofa_settings", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // An unset key returns null, so callers of the JSON getters must handle null.
        return sp().getString(key, null);
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        // Unset boolean keys read as false.
        return sp().getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getSofaMediaPlayerOptions() {
        return getString("options");
    }

    public static void setSofaMediaPlayerOptions(String json) {
        putString("options", json);
    }

    public static String getSofaDataSource() {
        return getString("datasource");
    }

    public static void setSofaDataSource(String json) {
        putString("datasource", json);
    }

    public static String getSofaRecordParams() {
        return getString("record_params");
    }

    public static void setSofaRecordParams(String json) {
        putString("record_params", json);
    }

    public static boolean getIsH264() {
        return getBoolean("h264");
    }

    public static void setIsH264(boolean h264) {
        putBoolean("h264", h264);
    }

    public static boolean getIsTexture() {
        return getBoolean("texture");
    }

    public static void setIsTexture(boolean texture) {
        putBoolean("texture", texture);
    }

    public static int getDefinition() {
        // -1 is returned until a definition has been stored, so it can be told apart from any
        // stored value that is zero or above.
        return sp().getInt("definition", -1);
    }

    public static void setDefinition(int definition) {
        sp().edit().putInt("definition", definition).apply();
    }

    public static boolean getIsEnablePreload() {
        return getBoolean("preload");
    }

    public static void setIsEnablePreload(boolean enable) {
        putBoolean("preload", enable);
    }

    public static boolean getIsEnableFreeData() {
        return getBoolean("free_data");
    }

    public static void setIsEnableFreeData(boolean enable) {
        putBoolean("free_data", enable);
    }
}
