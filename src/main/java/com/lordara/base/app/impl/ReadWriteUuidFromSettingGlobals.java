/*
 * Keeps the uuid in Settings.System under the key "<package name>.appId".
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;

public class ReadWriteUuidFromSettingGlobals implements IAppId.IReadWriteUuid {

    private String getKey(Context context) {
        return context.getPackageName() + ".appId";
    }

    @Override
    public String readUuid(Context context) {
        // Settings.System.getString returns null when the key is absent, and AppIdImpl treats null
        // like an empty value.
        return Settings.System.getString(context.getContentResolver(), getKey(context));
    }

    @Override
    public boolean writeUuid(Context context, String uuid) {
        // putString needs permission to write system settings. If it throws, AppIdImpl logs a
        // failed save. Otherwise success is any non-empty value read back.
        Settings.System.putString(context.getContentResolver(), getKey(context), uuid);
        String cacheUuid = readUuid(context);
        return !TextUtils.isEmpty(cacheUuid);
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "SettingGlobals";
    }

}
