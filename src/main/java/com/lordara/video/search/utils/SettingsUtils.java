/*
 * Reads and writes integer values in Settings.System through the application's content resolver.
 * Writes happen only below Android 6.0, while reads run on every version.
 */
package com.lordara.video.search.utils;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.lordara.base.utils.LogUtils;
import com.lordara.video.search.MainApplication;

/**
 * 仅在 Android 6.0 以下修改系统设置
 */
public class SettingsUtils {

    public static void putSystemInt(String key, int value) {
        // On API 23 and above the write is skipped without any log. Below it, any exception is
        // logged and swallowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                ContentResolver resolver = MainApplication.getContext().getContentResolver();
                Settings.System.putInt(resolver, key, value);
                // Reads the value back so the log shows what was stored. A missing setting throws
                // here and lands in the catch.
                LogUtils.d("SettingsSystemUtil", key + ": " + Settings.System.getInt(resolver, key));
            } catch (Exception e) {
                LogUtils.d("SettingsSystemUtil", "" + e);
            }
        }
    }

    public static int getSystemInt(String key) {
        try {
            return Settings.System.getInt(MainApplication.getContext().getContentResolver(), key);
        } catch (Settings.SettingNotFoundException e) {
            // -1 marks an absent setting, so callers can't tell it apart from a stored -1.
            return -1;
        }
    }

}
