/*
 * Static helpers that report device facts (data-partition size, total RAM, real screen size),
 * format episode and date text, strip punctuation, build an ID string and map digit key codes. Two
 * pieces of static state live here: a lazily filled memory figure and an sn string set by initSn.
 * Several methods catch failures and return a fallback such as "Unknown" or an empty string
 * instead of throwing.
 */
package com.lordara.video.search.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lordara.base.provider.SnProvider;
import com.lordara.base.utils.MetaUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SystemInfo {

    /**
     * Both formats are fixed to one locale, so their output doesn't vary with the device locale;
     * dateTimeFormat appends the literal suffix in its pattern after yyyy-MM-dd.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd期", Locale.CHINA);

    public static String getTotalStorageSize() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize;
            long totalBlocks;
            // The long getters exist from API 18. Older releases use the int getters, whose
            // results widen to long before the multiply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
            } else {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            }
            // 2^30 still fits in int. The integer division truncates, so 31.9 GiB reports as
            // "31G".
            long gigSize = 1024 * 1024 * 1024;
            return blockSize * totalBlocks / gigSize + "G";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public static String getTotalMemorySize(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mInfo);
            return formatSize(context, mInfo.totalMem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    private static String formatSize(Context context, long size) {
        // Removes spaces, upper-cases and deletes every B, so "1.95 GB" becomes "1.95G" and "512
        // kB" becomes "512K"; the input text depends on the device locale.
        return Formatter.formatFileSize(context, size).replace(" ", "").toUpperCase().replace("B", "");
    }

    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the full display including system bars, in the current
        // orientation.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Type 1 returns date unchanged, type 2 builds an episode count, and type 3 reformats an
     * eight-digit yyyyMMdd timeStr; any other type returns an empty string.
     */
    public static String formatEpisodeText(int videoType, String date, int totalEpisode, int episodeCount, String timeStr) {
        String text = "";
        switch (videoType) {
            case 1:
                text = date;
                break;
            case 2:
                // An unknown total (<= 0) or a total above episodeCount takes the "updated to"
                // branch: total 40 with count 12 gives "更新至12集". Total 12 with count 12 gives
                // "12集全", and so does any total at or below the count.
                if (totalEpisode <= 0 || totalEpisode > episodeCount) {
                    if (episodeCount > 0) {
                        text = String.format(Locale.CHINA, "更新至%d集", episodeCount);
                    } else {
                        text = "";
                    }
                } else {
                    text = String.format(Locale.CHINA, "%d集全", totalEpisode);
                }
                break;
            case 3:
                try {
                    AppLog.info("timeaaa", timeStr);
                    // A parse failure, including a null timeStr, leaves the text empty.
                    timeStr = dateTimeFormat.format(dateFormat.parse(timeStr));
                    AppLog.info("timeabbb", timeStr);
                    text = timeStr;
                } catch (Exception e) {
                    text = "";
                }
                break;
        }
        return text;
    }

    public static String buildUniqueId(String deviceId, String sn) {
        // The sn here is the parameter, not the static field. Null arguments appear as "null".
        return System.currentTimeMillis() + "_" + deviceId + "_" + sn;
    }

    public static String stripPunctuation(String input) {
        if (input == null) {
            return "";
        }
        // trim runs first because \p{Z} matches space separators but not tabs or line breaks; tabs
        // and line breaks inside the text survive the regex.
        input = input.trim();
        final String punctuation = "[\\p{P}\\p{S}\\p{Z}]";
        Pattern pattern = Pattern.compile(punctuation);
        Matcher matcher = pattern.matcher(input);
        // Example: " Hi, there! " becomes "Hithere".
        return matcher.replaceAll("");
    }

    /**
     * 0 means not fetched yet; a non-positive result is returned but fetched again on the next
     * call.
     */
    private static int cachedTotalMemoryMb = 0;

    public static int getCachedTotalMemoryMb() {
        if (cachedTotalMemoryMb > 0) {
            return cachedTotalMemoryMb;
        } else {
            cachedTotalMemoryMb = SystemUtils.getTotalMemoryMb();
            return cachedTotalMemoryMb;
        }
    }

    /**
     * Holds "" until initSn runs.
     */
    private static String sn = "";

    public static void initSn(Context context) {
        sn = SnProvider.getSN(context);
    }

    public static boolean isDangbeiChannel(Context context) {
        // Compares the LINKIN_CHANNEL metadata value, which defaults to "", with a fixed channel
        // name. The literal is the receiver, so a null value gives false.
        return "dangbei".equals(MetaUtils.getString(context, "LINKIN_CHANNEL", ""));
    }

    /**
     * Accepts exactly the ranges 7-16 and 144-153. getKeyDigit maps the same ranges and must
     * stay in step with this method.
     */
    public static boolean isDigitKey(int keyCode) {
        // Key codes of the digit keys 0-9 and of the numpad digit keys 0-9
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_NUMPAD_0:
            case KeyEvent.KEYCODE_NUMPAD_1:
            case KeyEvent.KEYCODE_NUMPAD_2:
            case KeyEvent.KEYCODE_NUMPAD_3:
            case KeyEvent.KEYCODE_NUMPAD_4:
            case KeyEvent.KEYCODE_NUMPAD_5:
            case KeyEvent.KEYCODE_NUMPAD_6:
            case KeyEvent.KEYCODE_NUMPAD_7:
            case KeyEvent.KEYCODE_NUMPAD_8:
            case KeyEvent.KEYCODE_NUMPAD_9:
                return true;
            default:
                return false;
        }
    }

    /**
     * Relies on each key-code range being consecutive: KEYCODE_NUMPAD_7 is 151, and subtracting
     * KEYCODE_NUMPAD_0 at 144 gives 7. Any other code returns -1.
     */
    public static int getKeyDigit(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                return keyCode - KeyEvent.KEYCODE_0;
            case KeyEvent.KEYCODE_NUMPAD_0:
            case KeyEvent.KEYCODE_NUMPAD_1:
            case KeyEvent.KEYCODE_NUMPAD_2:
            case KeyEvent.KEYCODE_NUMPAD_3:
            case KeyEvent.KEYCODE_NUMPAD_4:
            case KeyEvent.KEYCODE_NUMPAD_5:
            case KeyEvent.KEYCODE_NUMPAD_6:
            case KeyEvent.KEYCODE_NUMPAD_7:
            case KeyEvent.KEYCODE_NUMPAD_8:
            case KeyEvent.KEYCODE_NUMPAD_9:
                return keyCode - KeyEvent.KEYCODE_NUMPAD_0;
            default:
                return -1;
        }
    }
}
