/*
 * Sets the per-app broadcast action names that VDDialog listens for, and exposes a private
 * preference file named "host". Both action names get the package name appended, so each app gets
 * its own. init must run before a VDDialog starts, since onStart registers with whatever values
 * are set then.
 */
package com.lordara.base.version.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;
import com.lordara.base.version.widget.VDDialog;

public class VHost {

    public static final String SP_PERMISSION_IMEI = "SP_PERMISSION_IMEI";

    public static synchronized void init(Context context) {
        // Once both names are set, later calls change nothing.
        if (TextUtils.isEmpty(VDDialog.ACTION_V_STATUS) || TextUtils.isEmpty(VDDialog.ACTION_V_VERSION)) {
            String packageName = context.getPackageName();
            VDDialog.ACTION_V_STATUS = "com.lordara.base.VSERVICE.ACTION_V_STATUS_" + packageName;
            VDDialog.ACTION_V_VERSION = "com.lordara.base.VSERVICE.ACTION_V_VERSION_" + packageName;
        }
    }

    private static final String PREFS_NAME = "host";

    public static SharePreferenceUtils prefs(Context context) {
        return BaseApplicationLike.getSpMangager().add(context, PREFS_NAME, Context.MODE_PRIVATE, false);
    }
}
