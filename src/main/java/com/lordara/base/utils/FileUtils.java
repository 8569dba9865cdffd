package com.lordara.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Text is read and written as UTF-8; failures are printed and give false, 0 or "".
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isFolderExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isCanWrite(File file) {
        return file != null && file.exists() && file.canWrite();
    }

    /**
     * 0 for a missing file.
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The app's data folder, e.g. /data/data/&lt;package&gt;.
     */
    public static File getAppPackageDir(Context context) {
        return new File(context.getApplicationInfo().dataDir);
    }

    public static boolean createFolder(String path) {
        return createFolder(path, false);
    }

    /**
     * @param recreate true deletes a folder already there first
     */
    public static boolean createFolder(String path, boolean recreate) {
        File folder = new File(path);
        if (recreate) {
            deleteDirectory(folder);
        }
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Creates the file with its folders when missing; true when it is there afterwards.
     */
    public static boolean createNewFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(String path) {
        return path != null && deleteDirectory(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(String path) {
        return delete(path);
    }

    public static boolean deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }

    /**
     * Makes the file readable by all, and a folder readable and enterable with all it holds, and
     * so the folders above it inside the app's data folder, so that other apps (the installer)
     * can read it.
     */
    public static boolean changeFileModeRecursively(Context context, File file) {
        boolean ok = file.setReadable(true, false) & file.setWritable(true, true);
        if (file.isDirectory()) {
            ok &= file.setExecutable(true, false);
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= changeFileModeRecursively(context, child);
                }
            }
        }
        String dataDir = context.getApplicationInfo().dataDir;
        for (File parent = file.getParentFile(); parent != null && dataDir != null
                && parent.getAbsolutePath().startsWith(dataDir); parent = parent.getParentFile()) {
            ok &= parent.setReadable(true, false) & parent.setExecutable(true, false);
        }
        return ok;
    }

    public static String readFile(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean writeFile(String path, String content, boolean append) {
        try {
            createNewFile(path);
            return write(new FileOutputStream(path, append), content);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads a file of the app's private files folder.
     */
    public static String readDataFile(String name, Context context) {
        try {
            return read(context.openFileInput(name));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean writeDataFile(String name, String content, Context context) {
        try {
            return write(context.openFileOutput(name, Context.MODE_PRIVATE), content);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The text of a file in the app's assets, "" when it can't be read.
     */
    public static String getAssets(Context context, String name) {
        try {
            return read(context.getAssets().open(name));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static boolean write(OutputStream out, String content) throws Exception {
        try {
            out.write(content.getBytes("UTF-8"));
            return true;
        } finally {
            out.close();
        }
    }
}
