/*
 * A process-wide wrapper around the private "SearchShare" SharedPreferences file. Its typed
 * getters fall back to "", false or 0 when no default is given, and every write is committed
 * synchronously. The single instance is created lazily by the holder class on the first
 * getInstance call.
 */
package com.lordara.video.search.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordara.video.search.MainApplication;

/**
 * 本地数据
 * <p>
 */
public class SharedPrefs {

    /**
     * Static, but assigned in the constructor, so it stays null until getInstance has run once.
     */
    private static SharedPreferences prefs;

    private SharedPrefs() {
        // MainApplication's context must be available when getInstance is first called.
        prefs = MainApplication.getContext().getSharedPreferences("SearchShare", Context.MODE_PRIVATE);
    }

    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class once, on first access, giving one lazily created
         * instance without explicit locking.
         */
        static final SharedPrefs instance = new SharedPrefs();
    }

    public static SharedPrefs getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 存String
     */
    public void putString(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread. Only putInt returns
        // its result.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 取String
     */
    public String getString(String key) {
        // A missing key returns the empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 存Boolean
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 取Boolean
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    /**
     * 存Int
     */
    public boolean putInt(String key, int value) {
        // Returns commit's result: true when the write was persisted, false when it failed.
        return prefs.edit().putInt(key, value).commit();
    }

    /**
     * 取Int
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    /**
     * 存long
     */
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    /**
     * 取long
     */
    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long value) {
        return prefs.getLong(key, value);
    }

    /**
     * 清除对象
     */
    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * 清空所有
     */
    public void clear() {
        // Removes every key in the file, including keys written by other code.
        prefs.edit().clear().commit();
    }

}
