/*
 * Stores two integer version codes, an old one and the latest one, under separate keys in a
 * private preference file named "version". Each call fetches that file afresh through the
 * application's preference manager, and the save methods return putIntCommit's boolean result.
 * readLatest supplies the version VDDialog shows before any update broadcast arrives.
 */
package com.lordara.base.version.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lordara.base.app.BaseApplicationLike;

/**
 * 版本信息持久化
 */
public class Version {

    private static final String PREFS_NAME = "version";
    private static final String PREFS_KEY_OLD_VERSION = "old_version";
    private static final String PREFS_KEY_LATEST_VERSION = "latest_version";

    private Version() {
    }

    /**
     * 读取旧版本
     *
     * @param context
     */
    public static int readOld(final Context context) {
        // The value for a key never saved is whatever SharePreferenceUtils.getInt returns by
        // default.
        return BaseApplicationLike.getSpMangager().add(context, PREFS_NAME, Context.MODE_PRIVATE, false).getInt(PREFS_KEY_OLD_VERSION);
    }

    /**
     * 记录旧版本
     */
    @SuppressLint("CommitPrefEdits")
    public static boolean saveOld(final Context context, final int versionCode) {
        return BaseApplicationLike.getSpMangager().add(context, PREFS_NAME, Context.MODE_PRIVATE, false).putIntCommit(PREFS_KEY_OLD_VERSION, versionCode);
    }

    /**
     * 读取最新版本
     */
    public static int readLatest(Context context) {
        return BaseApplicationLike.getSpMangager().add(context, PREFS_NAME, Context.MODE_PRIVATE, false).getInt(PREFS_KEY_LATEST_VERSION);
    }

    /**
     * 记录最新版本
     */
    public static boolean saveLatest(Context context, final int versionCode) {
        return BaseApplicationLike.getSpMangager().add(context, PREFS_NAME, Context.MODE_PRIVATE, false).putIntCommit(PREFS_KEY_LATEST_VERSION, versionCode);
    }
}
