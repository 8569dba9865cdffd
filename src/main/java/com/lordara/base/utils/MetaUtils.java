/*
 * Reads manifest meta-data through the package manager on each call. A failed lookup, or an app
 * with no meta-data, makes both getters return the caller's default.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaUtils {

    private MetaUtils() {
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A number given as meta-data value is read as its text too.
     */
    public static String getString(Context context, String key, String def) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        // String.valueOf turns a stored number such as 5 into "5", so only an absent key gives
        // def.
        return value == null ? def : String.valueOf(value);
    }

    public static int getInt(Context context, String key, int def) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also returns def when the stored value is not an int, such as text.
        return metaData == null ? def : metaData.getInt(key, def);
    }
}
