/*
 * Stores the uuid under the key "id" in the shared-preferences file "app", opened through
 * AppUtils.getSpManager with MODE_MULTI_PROCESS.
 */
package com.lordara.base.app.impl;

import android.content.Context;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;

public class ReadWriteUuidFromSharePreferences implements IAppId.IReadWriteUuid {

    private static final String PREFS_NAME = "app";
    private static final String ID = "id";

    private static SharePreferenceUtils getSpManager(Context context) {
        return AppUtils.getSpManager(context).add(context, PREFS_NAME, Context.MODE_MULTI_PROCESS, false);
    }

    @Override
    public String readUuid(Context context) {
        return getSpManager(context).getString(ID);
    }

    @Override
    public boolean writeUuid(Context context, String uuid) {
        // This store does not read the value back. Success is the commit result itself, so a
        // failed disk write returns false.
        return getSpManager(context).putStringCommit(ID, uuid);
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "SharePreferences";
    }

}
