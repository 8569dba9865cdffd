/*
 * Stores the library version under the key "version". commit writes to disk synchronously, and its
 * success result is not returned to the caller.
 */
package com.zalnotix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存 P2P 库的版本
 */
public class SPUtils {

    private static final String SP_SO_VERSION = "p2p_so_version";

    public static SharedPreferences getSoVersionSP(Context context) {
        return context.getSharedPreferences(SP_SO_VERSION, Context.MODE_PRIVATE);
    }

    public static void saveSoVersion(Context context, int version) {
        getSoVersionSP(context).edit().putInt("version", version).commit();
    }
}
