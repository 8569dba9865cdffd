/*
 * Wraps one named SharedPreferences file with typed getters that fall back to zero-like defaults,
 * plus two families of writers. The Commit methods write synchronously and report success, while
 * the Apply methods queue the write and return at once. Each write opens its own editor, so every
 * call is a separate edit. Instances come only from build, and each carries an isClearCrash flag
 * that SpManager.clearCrash reads to decide whether to empty the file.
 */
package com.lordara.base.utils.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {
    private SharedPreferences mSharePrefs;
    /**
     * Read by SpManager.clearCrash, where true means this store is emptied. The constructor always
     * overwrites this initial value.
     */
    private boolean mIsClearCrash = true;

    private SharePreferenceUtils(Context context, String spName, int mode, boolean isClearCrash) {
        // Only the SharedPreferences object is kept, not the Context. spName selects the file, and
        // mode is passed to getSharedPreferences unchanged.
        mSharePrefs = context.getApplicationContext().getSharedPreferences(spName, mode);
        mIsClearCrash = isClearCrash;
    }

    public static SharePreferenceUtils build(
            Context context, String spName, int mode, boolean isClearCrash) {
        return new SharePreferenceUtils(context, spName, mode, isClearCrash);
    }

    // ------ getter ----- //
    public final String getString(final String key) {
        // A missing key yields "" here. The one-argument getBoolean, getFloat, getInt and getLong
        // fall back to false, 0F, 0 and 0L in the same way.
        return getString(key, "");
    }

    public final String getString(final String key, final String defaultValue) {
        return mSharePrefs.getString(key, defaultValue);
    }

    public final boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public final boolean getBoolean(final String key, final boolean defaultValue) {
        return mSharePrefs.getBoolean(key, defaultValue);
    }

    public final float getFloat(final String key) {
        return getFloat(key, 0F);
    }

    public final float getFloat(final String key, final float defaultValue) {
        return mSharePrefs.getFloat(key, defaultValue);
    }

    public final int getInt(final String key) {
        return getInt(key, 0);
    }

    public final int getInt(final String key, final int defaultValue) {
        return mSharePrefs.getInt(key, defaultValue);
    }

    public final long getLong(final String key) {
        return getLong(key, 0L);
    }

    public final long getLong(final String key, final long defaultValue) {
        return mSharePrefs.getLong(key, defaultValue);
    }

    /**
     * ------ commit ------
     *
     * @param key key
     * @param value value
     * @return true commit success
     */
    public final boolean putStringCommit(final String key, final String value) {
        // commit blocks until the value is written to disk and returns false if that write fails.
        return mSharePrefs.edit().putString(key, value).commit();
    }

    public final boolean putBooleanCommit(final String key, final boolean value) {
        return mSharePrefs.edit().putBoolean(key, value).commit();
    }

    public final boolean putFloatCommit(final String key, final float value) {
        return mSharePrefs.edit().putFloat(key, value).commit();
    }

    public final boolean putIntCommit(final String key, final int value) {
        return mSharePrefs.edit().putInt(key, value).commit();
    }

    public final boolean putLongCommit(final String key, final long value) {
        return mSharePrefs.edit().putLong(key, value).commit();
    }

    public final boolean removeCommit(final String key) {
        return mSharePrefs.edit().remove(key).commit();
    }

    /**
     * Removes every key in the file, not only the keys written through this wrapper.
     */
    public final boolean clearCommit() {
        return mSharePrefs.edit().clear().commit();
    }

    // ---- apply ----- //
    public final void putStringApply(final String key, final String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // no result is available.
        mSharePrefs.edit().putString(key, value).apply();
    }

    public final void putBooleanApply(final String key, final boolean value) {
        mSharePrefs.edit().putBoolean(key, value).apply();
    }

    public final void putFloatApply(final String key, final float value) {
        mSharePrefs.edit().putFloat(key, value).apply();
    }

    public final void putIntApply(final String key, final int value) {
        mSharePrefs.edit().putInt(key, value).apply();
    }

    public final void putLongApply(final String key, final long value) {
        mSharePrefs.edit().putLong(key, value).apply();
    }

    public final void removeApply(final String key) {
        mSharePrefs.edit().remove(key).apply();
    }

    public final void clearApply() {
        mSharePrefs.edit().clear().apply();
    }

    public boolean isClearCrash() {
        return mIsClearCrash;
    }

    /**
     * The new value affects only later calls to SpManager.clearCrash.
     */
    public void setClearCrash(boolean clearCrash) {
        mIsClearCrash = clearCrash;
    }
}
