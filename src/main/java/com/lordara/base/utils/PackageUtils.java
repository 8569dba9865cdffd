/*
 * Looks up installed packages through PackageManager: version code and name, whether a package
 * exists, its label, icon and system flag, this app's debuggable flag, and the package name inside
 * an apk file. Lookups that throw, such as for a package that is not installed, end in 0, "", null
 * or false. install builds a view intent on the apk file through AppUtils and starts it.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Facts about installed packages, and the install prompt for an apk file.
 */
public class PackageUtils {

    private PackageUtils() {
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 is enough here, since callers read only versionCode, versionName and
            // packageName.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // Any failure, including NameNotFoundException for a package that isn't installed,
            // becomes null, which the callers below read as not installed.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? "" : info.versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean checkApkExist(Context context, String packageName) {
        // Gives the same answer as isPackageInstalled.
        return isPackageInstalled(context, packageName);
    }

    public static String getApplicationName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationLabel returns a CharSequence; toString flattens it to plain text.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Drawable getApplicationIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSystemApplication(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Tests only the FLAG_SYSTEM bit of the flags word.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDebugApp(Context context) {
        // Reads this app's own ApplicationInfo, so no package lookup is involved.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * null when the file is no readable apk.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        // Parses the archive without installing it.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * Opens the system installer on the apk file.
     */
    public static void install(Context context, String apkPath) {
        // AppUtils builds the file intent for apkPath; the package-archive MIME type routes the
        // view intent to the system installer.
        Intent intent = AppUtils.getFileUriIntent(context, new Intent(Intent.ACTION_VIEW),
                "application/vnd.android.package-archive", apkPath, false);
        AppUtils.startAty(context, intent);
    }
}
