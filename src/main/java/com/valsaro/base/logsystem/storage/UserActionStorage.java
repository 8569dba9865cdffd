/*
 * Stores user-action log records and reads a saved record file back. The file is read as UTF-8
 * JSON holding an array of UserActionLogItem, which Gson builds and which is then widened into the
 * plain LogItem list that callers get.
 */
package com.valsaro.base.logsystem.storage;

import com.google.gson.Gson;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.UserActionLogItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserActionStorage extends Storage {
    public UserActionStorage(int size) {
        super(size);
    }

    @Override
    public String getFileSuffix() {
        return USER_ACTION_FILE_SUFFIX;
    }

    @Override
    public List<LogItem> readLogItemsFromFile(File saveRecordFile) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(saveRecordFile), "UTF-8");
        try {
            UserActionLogItem[] items = new Gson().fromJson(reader, UserActionLogItem[].class);
            List<LogItem> list = new ArrayList<LogItem>();
            // Gson gives null for a file with no content, so an empty list is returned instead of
            // null.
            if (items != null) {
                list.addAll(Arrays.asList(items));
            }
            return list;
        } finally {
            reader.close();
        }
    }
}
