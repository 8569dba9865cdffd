/*
 * Finds an already downloaded file that passes validation. The overloads narrow down to the last
 * one: the URL and P2P params become a file name through Creator.name, then either the given
 * directory or every Creator.possibleFiles candidate is checked in order. The first file that
 * exists, is readable and passes Inspector.file is returned, otherwise null.
 */
package com.zalnotix.base.download.util;

import android.content.Context;

import com.lordara.base.debug.logger.L;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

public class FileChecker {
    private static final String TAG = "FileChecker";

    private FileChecker() {
    }

    public static File fileExist(Context context, String url, P2PParams p2PParams) {
        return fileExist(context, url, p2PParams, null);
    }

    public static File fileExist(Context context, String url, P2PParams p2PParams, String path) {
        // With md5 and pkg null and fileLegal true, any readable file with the derived name counts
        // as valid.
        return fileExist(context, url, p2PParams, path, null, null, true);
    }

    public static File fileExist(Context context, String url, P2PParams p2PParams, String path, String md5, String pkg,
                                 boolean fileLegal) {
        String name = Creator.name(url, p2PParams);
        return fileExist(context, name, path, md5, pkg, fileLegal);
    }

    public static File fileExist(Context context, String name, String path, String md5, String pkg, boolean fileLegal) {
        // A null path means search the default locations, internal cache before external storage,
        // so an internal copy wins when both pass.
        if (path == null) {
            File[] possibleFiles = Creator.possibleFiles(context, name);
            for (File file : possibleFiles) {
                L.d(TAG, "possible file = " + file.getAbsolutePath());
                if (check(context, file, md5, pkg, fileLegal)) {
                    return file;
                }
            }
        } else {
            File file = new File(path, name);
            if (check(context, file, md5, pkg, fileLegal)) {
                return file;
            }
        }
        return null;
    }

    private static boolean check(Context context, File file, String md5, String pkg, boolean fileLegal) {
        // Existence and readability are checked before Inspector, so MD5 or package parsing never
        // runs on a missing file.
        return file.exists() && file.canRead() && Inspector.file(context, file, md5, pkg, fileLegal);
    }

}
