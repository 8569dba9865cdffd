/*
 * Wraps another uuid store and passes reads and report names straight through to it. Writes happen
 * only when the store's current value differs from the uuid being saved.
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.LogUtils;

import java.io.IOException;

public class AdapterReadWriteUuid implements IAppId.IReadWriteUuid {

    private IAppId.IReadWriteUuid mReadWriteUuid;

    public AdapterReadWriteUuid(IAppId.IReadWriteUuid readWriteUuid) {
        mReadWriteUuid = readWriteUuid;
    }

    @Override
    public String readUuid(Context context) throws IOException, ClassNotFoundException {
        return mReadWriteUuid.readUuid(context);
    }

    /**
     * @return 判断当前缓存的uuid与目标uuid是否相同,若相同则返回true, 否则将uuid写入缓存......
     */
    @Override
    public boolean writeUuid(Context context, String uuid) throws IOException, ClassNotFoundException {
        // Reading first stops an identical value from being written again. TextUtils.equals treats
        // two nulls as equal. An exception thrown by this read leaves writeUuid without writing
        // anything.
        if (TextUtils.equals(readUuid(context), uuid)) {
            LogUtils.v("AppId", "缓存方式：" + getReportNameOfReadWriteUuid() + ", 缓存的uuid与当前uuid一样，无需更新缓存");
            return true;
        } else {
            LogUtils.w("AppId", "缓存方式：" + getReportNameOfReadWriteUuid() + ", 缓存的uuid与当前uuid不一样，需要更新缓存");
            return mReadWriteUuid.writeUuid(context, uuid);
        }
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return mReadWriteUuid.getReportNameOfReadWriteUuid();
    }

}
