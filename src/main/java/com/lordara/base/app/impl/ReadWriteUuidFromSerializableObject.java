/*
 * Stores the uuid as a serialized Java String under the key "uuid", using SerializeUtils.
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.SerializeUtils;

import java.io.IOException;

public class ReadWriteUuidFromSerializableObject implements IAppId.IReadWriteUuid {

    private static final String SERIALIZABLE_KEY = "uuid";

    @Override
    public String readUuid(Context context) throws IOException, ClassNotFoundException {
        // Returns an empty string when nothing is saved. A stored object of another type fails the
        // cast with ClassCastException, which AppIdImpl's read loop catches like the declared
        // errors.
        if (SerializeUtils.existObject(context, SERIALIZABLE_KEY)) {
            return (String) SerializeUtils.loadObject(context, SERIALIZABLE_KEY);
        } else {
            return "";
        }
    }

    @Override
    public boolean writeUuid(Context context, String uuid) throws IOException, ClassNotFoundException {
        SerializeUtils.saveObject(context, SERIALIZABLE_KEY, uuid);
        // Success is any non-empty value read back. Load errors propagate to the caller.
        String cacheUuid = readUuid(context);
        return !TextUtils.isEmpty(cacheUuid);
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "Java序列化";
    }

}
