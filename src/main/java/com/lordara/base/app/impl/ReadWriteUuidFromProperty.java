/*
 * Writes do not set the key property directly. They set the separate property linkin.setprop to
 * "key,uuid", then wait and read the key back.
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.MD5Utils;
import com.lordara.base.utils.PropertyUtils;

/**
 * Stores the uuid in a system property named sys.{middle 16 chars of md5(package name)}.uuid.
 */
public class ReadWriteUuidFromProperty implements IAppId.IReadWriteUuid {

    /**
     * Holds the cached property name. It is volatile so a value built on one thread is visible to
     * others. It is cleared after each write, so the next access rebuilds it.
     */
    private volatile String mKey;

    private String getKey(Context context) {
        if (TextUtils.isEmpty(mKey)) {
            final String pkg = context.getPackageName();
            final String md5 = MD5Utils.getMD5String(pkg);
            LogUtils.v("AppId", "start to generate the property of uuid key...");
            LogUtils.v("AppId", "pkg = " + pkg + " , md5(32) = " + md5);
            // Characters 8 to 23 give 16 characters. The key is then "sys." + 16 + ".uuid", 25
            // characters in all.
            final String key16 = md5.substring(8, 24);
            LogUtils.v("AppId", "md5(16) = " + key16);
            mKey = "sys." + key16 + ".uuid";
            LogUtils.v("AppId", "succeed to generate the property of uuid key = " + mKey
                    + " , length = " + mKey.length() + "...");
        }
        return mKey;
    }

    @Override
    public String readUuid(Context context) {
        return PropertyUtils.get(getKey(context));
    }

    @Override
    public boolean writeUuid(Context context, String uuid) {
        final String value = getKey(context) + "," + uuid;
        PropertyUtils.set("linkin.setprop", value);

        // The value set through linkin.setprop is not read back at once. This half-second pause
        // blocks the calling thread before the check. Any non-empty value then counts as success.
        SystemClock.sleep(500);

        boolean validity = !TextUtils.isEmpty(readUuid(context));
        mKey = null;
        return validity;
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "属性私有区";
    }

}
