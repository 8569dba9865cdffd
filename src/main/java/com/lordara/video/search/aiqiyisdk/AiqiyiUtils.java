/*
 * Static playback helpers: mapping numeric video quality codes to display names, and holding at
 * most one screen wake lock at a time. Both keep process-wide static state shared by every caller.
 */
package com.lordara.video.search.aiqiyisdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import java.util.HashMap;

public class AiqiyiUtils {

    /**
     * Codes 1 to 32 are powers of two and 33 to 38 are the names suffixed 265, the same codes
     * handled by getQualityName and VideoQualityItem.isVip.
     */
    private static HashMap<Integer, String> qualityNames = new HashMap<Integer, String>() {
        {
            put(1, "流畅");
            put(2, "高清");
            put(4, "超清");
            put(8, "原画");
            put(16, "蓝光");
            put(32, "4K");
            put(33, "流畅265");
            put(34, "高清265");
            put(35, "超清265");
            put(36, "原画265");
            put(37, "蓝光265");
            put(38, "4K265");
        }
    };

    /**
     * Unknown codes, for example 0 or 3, return an empty string rather than null, so the result
     * can be shown directly.
     */
    public static String getQualityName(int quality) {
        switch (quality) {
            case 1:
                return qualityNames.get(1);
            case 2:
                return qualityNames.get(2);
            case 4:
                return qualityNames.get(4);
            case 8:
                return qualityNames.get(8);
            case 16:
                return qualityNames.get(16);

            case 32:
                return qualityNames.get(32);
            case 33:
                return qualityNames.get(33);
            case 34:
                return qualityNames.get(34);
            case 35:
                return qualityNames.get(35);
            case 36:
                return qualityNames.get(36);
            case 37:
                return qualityNames.get(37);
            case 38:
                return qualityNames.get(38);
            default:
                return "";
        }
    }

    private static PowerManager.WakeLock wakeLock;

    /**
     * Passing true while a lock is held throws IllegalStateException, so calls must alternate;
     * without WAKE_LOCK permission nothing is acquired and the later release is a no-op.
     */
    public static void setWakeLock(Context context, boolean lock) {
        Context appContext = context.getApplicationContext();
        if (lock) {
            if (wakeLock != null) {
                throw new IllegalStateException("获取锁前先释放已有的锁");
            }
            if (android.support.v4.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.WAKE_LOCK)
                    == PackageManager.PERMISSION_GRANTED) {
                PowerManager power = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE));
                wakeLock = power.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "com.lordara.video.search:videoLock");
                // No timeout is given, so the lock stays held until a call with false releases it;
                // ON_AFTER_RELEASE keeps the screen on briefly after that.
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null) {
                wakeLock.release();
                // Cleared so the next lock request passes the IllegalStateException check.
                wakeLock = null;
            }
        }
    }


}
