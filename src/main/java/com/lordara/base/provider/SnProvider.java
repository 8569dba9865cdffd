/*
 * Resolves a device serial number and an activation broadcast action, choosing between two
 * provider families by an OS system property. getSN first returns a value set through initSn, then
 * a cached earlier result, and otherwise queries a content provider. That provider is the one
 * named by initSource, or else a default picked from the OS value. All state is static, so the
 * init calls must come before the first getSN to take effect.
 */
package com.lordara.base.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.StringUtils;

public class SnProvider {
    private static final String TAG = "SnProvider";

    public static final String LINKIN_PROVIDER = "com.lordara.provider.SnContentProvider";
    public static final String LIVETV_PROVIDER = "com.livetv.provider.SnContentProvider";
    private static final String LIVETV_BROADCAST_ACTION = "com.livetv.action.ACTIVATION";
    private static final String LINKIN_BROADCAST_ACTION = "com.lordara.action.ACTIVATION";
    private static final String YUNOS = "yunos";
    private static final String LIVETV = "livetv";
    private static String sInitSn;
    private static String sSn;
    private static String sSource;
    private static String sPkg;
    /**
     * Read once at class load, and the static block turns a blank value into yunos, so only the
     * value livetv selects the livetv provider and action.
     */
    private static String sOS = PropertyUtils.get("ro.linkin.os", "");

    static {
        if (StringUtils.isBlank(sOS)) {
            sOS = YUNOS;
        }
    }

    public static void initSn(String sn) {
        sInitSn = sn;

    }

    public static void initSource(String providerPkg, String source) {
        // Both values must be given together; a null in either one leaves the earlier settings
        // unchanged.
        if (providerPkg == null || source == null) {
            L.w(TAG, "null value(s) not allowed, init source ignored.");
            return;
        }

        sPkg = providerPkg;
        sSource = source;
    }

    public static String getSN(Context context) {
        if (sInitSn != null) {
            return sInitSn;
        }

        if (sSn != null) {
            return sSn;
        }

        // If a package was configured but is not installed, the method returns empty without
        // querying, and nothing is cached.
        if (sPkg != null && !PackageUtils.isPackageInstalled(context, sPkg)) {
            return "";
        }
        String provider = null;
        if (sSource != null) {
            provider = sSource;
        } else {
            if (LIVETV.equals(sOS)) {
                provider = LIVETV_PROVIDER;
            } else {
                provider = LINKIN_PROVIDER;
            }
        }
        String sn = getSnFromCP(context, provider);
        // Only a non-empty result is cached, so an empty lookup is retried on the next call.
        if (!TextUtils.isEmpty(sn)) {
            sSn = sn;
        }
        return sn;
    }

    private static String getSnFromCP(Context context, String provider) {
        String sn = "";
        try {
            Uri uri = Uri.parse("content://" + provider + "/sn");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    do {
                        sn = cursor.getString(cursor.getColumnIndex("_sncode"));
                        // Blank values are normalised to empty and the scan goes on; the first
                        // non-blank _sncode ends it.
                        if (StringUtils.isBlank(sn)) {
                            sn = "";
                        } else {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            sn = "";
            e.printStackTrace();
        }
        return sn;
    }

    public static String getBroadcastAction() {
        // The action follows the same OS value as the default provider choice, but initSource does
        // not affect it.
        if (LIVETV.equals(sOS)) {
            return LIVETV_BROADCAST_ACTION;
        } else {
            return LINKIN_BROADCAST_ACTION;
        }
    }
}
