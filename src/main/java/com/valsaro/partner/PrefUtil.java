package com.valsaro.partner;

import android.content.Context;

/**
 * Reads and writes the player layer's preference files ("player" unless named).
 */
public class PrefUtil {
    private static final String DEFAULT_FILE = "player";

    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getString(context, DEFAULT_FILE, key, def);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
