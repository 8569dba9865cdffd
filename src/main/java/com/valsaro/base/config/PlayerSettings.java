/*
 * Static getters and setters over one private preference file. Each getter has its own default
 * when the key is unset: definition 4, play rate 1.0, header skip, tail skip and auto-next true,
 * and view ratio 0. Setters use apply(), which makes the value readable at once and writes it to
 * disk in the background. AppContext must hold a Context before any call.
 */
package com.valsaro.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.base.utils.AppContext;

/**
 * Player preferences kept in the "player_settings" preference file.
 */
public class PlayerSettings {
    private static final String FILE = "player_settings";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getPreferDefinition() {
        return prefs().getInt("definition", 4);
    }

    public static void setPreferDefinition(int definition) {
        prefs().edit().putInt("definition", definition).apply();
    }

    public static float getPreferPlayRate() {
        return prefs().getFloat("play_rate", 1.0f);
    }

    public static void setPreferPlayRate(float rate) {
        prefs().edit().putFloat("play_rate", rate).apply();
    }

    public static boolean getNeedSkipHeader() {
        return prefs().getBoolean("skip_header", true);
    }

    public static void setNeedSkipHeader(boolean skip) {
        prefs().edit().putBoolean("skip_header", skip).apply();
    }

    public static boolean getNeedSkipTail() {
        return prefs().getBoolean("skip_tail", true);
    }

    public static void setNeedSkipTail(boolean skip) {
        prefs().edit().putBoolean("skip_tail", skip).apply();
    }

    public static boolean getNeedAutoNext() {
        return prefs().getBoolean("auto_next", true);
    }

    public static int getPlayVideoViewRatio() {
        return prefs().getInt("view_ratio", 0);
    }

    public static void setPlayVideoViewRatio(int ratio) {
        prefs().edit().putInt("view_ratio", ratio).apply();
    }
}
