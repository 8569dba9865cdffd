/*
 * Keeps the uuid in uuid.txt under the app's internal files directory, using FileUtils.
 */
package com.lordara.base.app.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.FileUtils;

import java.io.File;

public class ReadWriteUuidFromFile implements IAppId.IReadWriteUuid {
    private static final String FILE_NAME = "uuid.txt";

    @Override
    public String readUuid(Context context) {
        // Returns an empty string rather than null when the file is missing, which AppIdImpl
        // treats as no cached uuid.
        if (FileUtils.isExist(context.getFilesDir() + File.separator + FILE_NAME)) {
            return FileUtils.readDataFile(FILE_NAME, context);
        } else {
            return "";
        }
    }

    @Override
    public boolean writeUuid(Context context, String uuid) {
        FileUtils.writeDataFile(FILE_NAME, uuid, context);
        // Success means the read-back is non-empty. It is not compared with the uuid just written.
        String cacheUuid = readUuid(context);
        return !TextUtils.isEmpty(cacheUuid);
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "文件";
    }

}
