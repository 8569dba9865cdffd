/*
 * Answers questions about external and app storage. It reports whether shared external storage is
 * mounted and usable, how many bytes a directory offers, which mount points look like extra
 * volumes, and where a download of a given size should go. getDownloadPath builds on
 * hasEnoughStorage and getAvailableBytes, while getStorageList parses /proc/mounts. cipherFinal
 * runs a block transform over a byte array through a caller-supplied IMode, and getFolderSize sums
 * file lengths recursively.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.os.Environment;

import com.lordara.base.constant.ConstSb;
import com.lordara.base.debug.logger.L;
import com.lordara.base.t.c.mode.IMode;
import com.lordara.base.translator.Assistant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;


public class StorageUtils {

    private static final String TAG = "StorageUtils";

    private StorageUtils() {
    }

    public static String getIV_3TH() {
        return ConstSb.build(0x6000);
    }

    public static boolean isSdcardExist() {
        boolean result;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                result = true;
            }else {
                result = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static String getSDPath() {
        if (isSdcardExist()) {
            // The directory is queried only after the mounted check, so null here means external
            // storage is not mounted.
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.getPath();
        } else {
            return null;
        }
    }

    public static long getAvailableBytes(String dirPath) {
        if (StringUtils.isBlank(dirPath)) {
            return 0;
        }

        long available = 0;
        boolean writable = false;

        File dir = new File(dirPath);
        if (!dir.exists()) {
            // Creating the directory is a side effect of this query; if mkdirs fails, the
            // existence check below returns 0.
            dir.mkdirs();
        }
        if (!dir.exists() || !dir.isDirectory()) {
            return 0;
        }

        available = dir.getFreeSpace();
        writable = dir.exists() && dir.canRead() && dir.canWrite();

        L.d(TAG, "free space for " + dirPath + " is " + available);
        L.d(TAG, "save path exist = " + dir.exists() + ", read = "
                + dir.canRead() + ", write = " + dir.canWrite());

        // Free space counts only when the directory is both readable and writable; otherwise 0 is
        // returned even if bytes are free.
        return writable ? available : 0;
    }

    /**
     * The comparison is strict. With size 5 MB the directory needs more than 26214400 bytes
     * (5242880 plus the 20971520-byte reserve). A blank or unusable path yields 0, so the result
     * is false for any non-negative size.
     */
    public static boolean hasEnoughStorage(String path, long size) {

        // Keep a 20 MB reserve on top of the requested size
        return getAvailableBytes(path) > size + 20 * 1024 * 1024;
    }

    public static List<String> getStorageList() {
        List<String> storageList = new ArrayList<String>();

        String nandDir = Environment.getExternalStorageDirectory().getPath();
        boolean removable = Environment.isExternalStorageRemovable();
        String status = Environment.getExternalStorageState();
        boolean isMounted = status.equals(Environment.MEDIA_MOUNTED) ||
                status.equals(Environment.MEDIA_MOUNTED_READ_ONLY);


        // The primary storage goes first only when it is removable and mounted, even read-only;
        // entries in /proc/mounts that equal it are skipped below.
        if (isMounted && removable) {
            storageList.add(0, nandDir);
        }

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String lineString;
            while ((lineString = bufferedReader.readLine()) != null) {
                if (lineString.contains("vfat") || lineString.contains("/mnt")) {
                    StringTokenizer tokenizer = new StringTokenizer(lineString, " ");
                    // Each /proc/mounts line reads "device mountpoint fstype options ...", so the
                    // first token is discarded and the second, the mount point, is kept.
                    String pathString = tokenizer.nextToken();
                    pathString = tokenizer.nextToken();
                    if (!storageList.contains(pathString) && !nandDir.equals(pathString)) {
                        File file = new File(pathString);
                        if (file.exists() && file.length() != 0) {
                            // Only mounts from vold, sd or hd block devices qualify. Secure, asec,
                            // obb, mapper, tmpfs and internal mounts are then excluded even though
                            // they matched "vfat" or "/mnt".
                            if (lineString.contains("/dev/block/vold") ||
                                    lineString.contains("/dev/block/sd") ||
                                    lineString.contains("/dev/block/hd")) {

                                if (!lineString.contains("/mnt/secure")
                                        && !lineString.contains("/mnt/asec")
                                        && !lineString.contains("/mnt/secure/asec")
                                        && !lineString.contains("/mnt/obb")
                                        && !lineString.contains("/dev/mapper")
                                        && !lineString.contains("tmpfs")
                                        && !lineString.contains("/mnt/internal" )) {
                                    storageList.add(pathString);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // A read failure keeps whatever entries were gathered before it.
        return storageList;
    }

    public static String getDownloadPath(Context context, long requiredSize) {
        boolean externalStorageEnabled = false;

        File externalStorageDir = Environment.getExternalStorageDirectory();
        String externalStorageDirPath = null;
        if (externalStorageDir != null) {
            externalStorageDirPath = externalStorageDir.getAbsolutePath();
            // External storage is chosen only when it is mounted read-write and holds more than
            // requiredSize plus the 20 MB reserve. Otherwise the app's cache directory is returned
            // without any size check.
            externalStorageEnabled = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    hasEnoughStorage(externalStorageDirPath, requiredSize);
        }

        if (externalStorageEnabled) {
            return externalStorageDirPath;
        } else {
            return context.getCacheDir().getAbsolutePath();
        }
    }


    public static boolean isSdcardCanUse() {
        boolean canUse;
        try {
            // canUse starts true only when hw.externalsd1.mounted is false or unset. It then also
            // requires FileUtils.isCanWrite on the external directory; the non-short-circuit &
            // runs that write check either way.
            canUse = !PropertyUtils.getBoolean("hw.externalsd1.mounted", false);

            canUse = canUse & FileUtils.isCanWrite(Environment.getExternalStorageDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            canUse = false;
        }
        return canUse;
    }

    public static byte[] cipherFinal(byte[] ivData, byte[] encodeKey,
                                     int encodeMode, int decodeMode, byte[] inputdata, IMode mode) {
        byte[] outputdata = new byte[inputdata.length];
        Map<String, Object> map = new HashMap<String, Object>();
        String[] aesConst = Assistant.getAesConst();

        // The four parameters are keyed by the names from Assistant.getAesConst before mode.init
        // reads the map.
        map.put(aesConst[0], ivData);
        map.put(aesConst[1], encodeMode);
        map.put(aesConst[2], encodeKey);
        map.put(aesConst[3], decodeMode);

        try {
            mode.init(map);
            // encodeMode doubles as the block length. With 35 input bytes and encodeMode 16,
            // update runs at offsets 0 and 16, and output bytes 32 to 34 stay zero.
            for (int i = 0; i + encodeMode <= inputdata.length; i = i + encodeMode) {
                mode.update(inputdata, i, outputdata, i);
            }
        } catch (InvalidKeyException e) {
            // After an InvalidKeyException the partly filled or all-zero output is still returned.
            e.printStackTrace();
        }
        return outputdata;
    }

    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path; the resulting
            // exception is caught and the size summed so far is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    // Directories add to the total only through recursion, so their own length
                    // values are never counted.
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
