/*
 * Reports free space on external storage and on the data partition as "<n>MB" strings, or "-1" on
 * any exception. It also reports total RAM in MB, parsed from the first line of /proc/meminfo, or
 * -1 when reading fails.
 */
package com.lordara.video.search.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtils {

    /**
     * Return the available size of SdCard
     */
    public static String getSdCardAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        String size;
        try {
            StatFs stat = new StatFs(path.getPath());
            // Both values are widened to long before multiplying, so the byte product can't
            // overflow int.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Integer division truncates: 1000 blocks of 4096 bytes is 4,096,000 bytes, about 3.9
            // MB, reported as "3MB".
            size = availableBlocks * blockSize / 1024 / 1024 + "MB";
            AppLog.debug("SystemUtil", "SdCard, blockSize = " + blockSize + ", availCount = " + availableBlocks + ", size = " + size);
            return size;
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * Return the available size of Data directory
     */
    public static String getDataDirAvailableSize() {
        File path = Environment.getDataDirectory();
        String size;
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = availableBlocks * blockSize / 1024 / 1024 + "MB";  //注意单位为M
            AppLog.debug("SystemUtil", "DataDir, blockSize = " + blockSize + ", availCount = " + availableBlocks + ", size = " + size);
            return size;
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * Return the total memory size in MB
     */
    public static int getTotalMemoryMb() {
        String path = "/proc/meminfo";
        String firstLine = null;
        // Stays -1 when the file can't be opened or read.
        int totalRam = -1;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();
            // The first line looks like "MemTotal: 2048000 kB", so splitting on whitespace puts
            // the kB count at index 1.
            String[] fields = firstLine.split("\\s+");
            for (String num : fields) {
                AppLog.debug(firstLine, num + "\t");
            }
            // Dividing kB by 1024 truncates to MB: 2048000 kB gives 2000.
            totalRam = NumberParser.parseInt(fields[1]) / 1024;
            br.close();
        } catch (IOException ignored) {
        }
        return totalRam;
    }

}
