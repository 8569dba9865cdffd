/*
 * Looks up the current process's name and a named process's memory use through the
 * ActivityManager. myProcessName scans the running app processes for its own pid. If that yields
 * nothing or throws, it falls back to getProcessNameBy, which reads the first line of
 * /proc/<pid>/cmdline. getProcessMemorySize scans the same list for a name match and asks for that
 * pid's memory info. Failures are swallowed, so callers get an empty name or 0 rather than an
 * exception.
 */
package com.lordara.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;


public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    /**
     * getProcessTable returns this same array instance, so every caller shares it and can change
     * its contents.
     */
    private static final int[] processTable = {0x4682, 0x8da5, 0xbd1c, 0x8c29, 0x7e5a, 0x5a73, 0x1a40, 0x51f0};

    private ProcessUtils() {
    }

    public static int[] getProcessTable() {
        return processTable;
    }

    public static String myProcessName(Context context) {
        String processName = "";

        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = getActivityManager(context);
            // getRunningAppProcesses can return null; the resulting exception is caught below and
            // the /proc fallback then runs.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {

        }

        // Fall back to reading /proc when the activity manager gives no name
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameBy(pid);
        }

        return processName;
    }

    public static String getProcessNameBy(int pid) {
        String processName = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline separates arguments with NUL bytes, so the line can hold several arguments.
            // trim() strips only leading and trailing characters up to U+0020, which includes
            // trailing NULs. An empty file makes readLine return null, and null is then what this
            // method returns.
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Exception e) {

            L.e(TAG, "getProcessName read is fail. exception = " + e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {

                L.e(TAG, "getProcessName close is fail. exception = " + exception);
            }
        }

        return processName;
    }


    public static int getProcessMemorySize(Context context, String processName) {
        int totalSize = 0;
        try {

            ActivityManager activityManager = getActivityManager(context);

            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {

                if (processInfo != null
                        && processInfo.processName.equals(processName)) {
                    android.os.Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{processInfo.pid});

                    // getTotalPss reports kilobytes. Only the first process whose name matches is
                    // measured. 0 remains when none matches, when processName is null (equals
                    // never matches it) or when any call throws.
                    totalSize = memoryInfo[0].getTotalPss();

                    break;
                }
            }
        } catch (Exception e) {

        }
        return totalSize;
    }


    private static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
    }
}
