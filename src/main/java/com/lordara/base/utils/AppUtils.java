/*
 * Static helpers shared across the app: common thread pools and a main-thread Handler, a lazily
 * created SpManager, checks on SDK level and system properties, file Uris and intents that carry
 * them, starting activities from any Context, and reading the system locale. getFileUriIntent
 * builds on getFileUri. Both use isAndroidN and isH2AndroidN to choose between a FileProvider
 * content Uri and a plain file Uri. startAty adds FLAG_ACTIVITY_NEW_TASK when the Context is not
 * an Activity, and logs start failures unless asked to rethrow them.
 */
package com.lordara.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.thread.XMThreadPool;
import com.lordara.base.utils.sharepreference.SpManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class AppUtils {
    public static final String TAG = "AppUtils";
    /**
     * Created on the first call to getSpManager and shared afterwards; creation takes no lock, so
     * two concurrent first calls may each build one.
     */
    private static SpManager sSpManager;
    private static final int[] appCodes = new int[] { 586, 716, 931, 895, 149, 465, 656, 354, 361, 711, 931, 677, 599, 421, 120, 368};
    public static int[] getAppCodes() { return appCodes; }
    private AppUtils() { }

    public static final ExecutorService CACHE_THREAD_POOL = (ExecutorService) XMThreadPool.CACHE_THREAD_POOL;
    public static final ExecutorService SINGLE_THREAD_POOL = (ExecutorService) XMThreadPool.SINGLE_THREAD_POOL;
    public static final ExecutorService IO_THREAD_POOL = (ExecutorService) XMThreadPool.IO_THREAD_POOL;
    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Wraps the application context rather than the given one, so the cached instance never holds
     * on to an Activity.
     */
    public static SpManager getSpManager(Context context) {
        if (sSpManager == null) {
            sSpManager = new SpManager(context.getApplicationContext());
        }
        return sSpManager;
    }

    /**
     * A version code that is a multiple of 100 counts as a release build; e.g. 300 gives false and
     * 301 gives true.
     */
    public static boolean isDebug(Context context) {
        return PackageUtils.getVersionCode(context) % 100 != 0;
    }

    public static String getChannel(Context context) {
        // Passes "none" as the default for when the manifest meta-data key is absent.
        return MetaUtils.getString(context, "LINKIN_CHANNEL", "none");
    }

    /**
     * Whether the device runs Android N (API 24) or later.
     * @return true on Android N and above
     */
    public static boolean isAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isZXIC() {
        // TextUtils.equals treats a null property as simply unequal, so a missing manufacturer
        // gives false.
        return isAndroidN() && TextUtils.equals("ZXIC", PropertyUtils.get("ro.product.manufacturer"));
    }

    public static boolean isH2AndroidN() {
        // Calls contains directly on the property result, so PropertyUtils.get must return a
        // non-null string here.
        return isAndroidN() && PropertyUtils.get("ro.product.device").contains("dolphin");
    }

    public static boolean sIsTvPlatform = false;

    public static Uri getFileUri(Context context, String filePath) {
        if (!FileUtils.isExist(filePath)) {
            return null;
        }

        if (isAndroidN() && !isH2AndroidN()) {
            L.d(TAG, "pkg = " + context.getPackageName());
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", new File(filePath));
        }
        else {
            return Uri.parse("file://" + filePath);
        }
    }

    /**
     * Fills in the given intent and returns that same object; when the file is missing, the intent
     * comes back unchanged, with no data, type or flags.
     */
    public static Intent getFileUriIntent(Context context, Intent intent, String mimeType, String filePath,
            boolean writable) {
        Uri uri = getFileUri(context, filePath);
        if (uri == null) {
            return intent;
        }
        L.d(TAG, "file uri = " + uri.toString());
        // From N on, the receiver needs an explicit grant to read the content Uri, and to write it
        // when writable is true; below N the file Uri needs no grant, and NEW_TASK is added
        // instead.
        if (isAndroidN()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writable) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * Failures are logged and swallowed, never thrown.
     */
    public static void startAty(Context context, Intent intent) {
        startAty(context, intent, false);
    }
    /**
     * A non-Activity Context has no task to launch into, so NEW_TASK is added; this changes the
     * caller's intent. With needThrowException true, the caught exception is rethrown unchanged
     * instead of logged.
     */
    public static void startAty(Context context
            , Intent intent
            , boolean needThrowException) {
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivity(intent);
            } catch (Exception e) {
                if (needThrowException) {
                    throw e;
                }
                L.w(TAG
                        , "startAty: 异常 \n" + L.getErrorStack(e));
            }
        }
        else {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                if (needThrowException) {
                    throw e;
                }
                L.w(TAG
                        , "startAty: 异常 \n" + L.getErrorStack(e));            }
        }
    }

    /**
     * 构建语言信息
     * @return 当前语言
     */
    public static String getSystemLanguage(Context context) {
        context = context.getApplicationContext();
        try {
            Locale locale;
            // From N on, the Configuration holds a locale list whose first entry is the primary
            // locale; before N only the single locale field exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            }
            else {
                locale = context.getResources().getConfiguration().locale;
            }
            // Joins language and country with a hyphen, e.g. "zh-CN"; an empty country leaves a
            // trailing hyphen, e.g. "en-".
            return locale.getLanguage() + "-" + locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("getSystemLanguage", e.getMessage());
        }
        // Reached only when reading the configuration throws; callers then get an empty string.
        return "";
    }

    public static boolean isOnMainThread() {
        // A thread without a Looper gets null from myLooper and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
