/*
 * Watches D-pad key releases for a fixed sequence and, once it matches, turns on a flag kept in
 * both shared preferences and a system setting. The flag's state is static and loaded lazily by
 * isPrisonBreakEnabled. The constructor calls that method, so the state is loaded before
 * onKeyEvent reads it. Setting the flag also deletes cached navigation, layout-head and app-item
 * data on the IO thread, and can restart the process.
 */
package com.lordara.video.search.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.video.search.database.app.AppDatabase;
import com.lordara.video.search.database.cache.LayoutHeadDBHelper;
import com.lordara.video.search.database.cache.NaviDBHelper;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SettingsUtils;
import com.lordara.video.search.utils.SharedPrefs;

public class PrisonBreakMenuManager {

    /**
     * Static, so every instance and the static methods share one state for the life of the
     * process.
     */
    private static boolean initialized = false, unlocked = false;
    private String keySequence = "";
    private long lastKeyTime = 0L;

    private Activity activity;
    private StringBuffer keyBuffer;

    PrisonBreakMenuManager(Activity activity) {
        AppLog.info("PrisonBreakMenuManager", "初始化状态：" + isPrisonBreakEnabled());
        this.activity = activity;
        keyBuffer = new StringBuffer();
        // Compared against the decimal key codes of arrow presses, concatenated in the order they
        // were pressed.
        keySequence = "1919202021212222";
    }

    public static boolean isPrisonBreakEnabled() {
        // Loads the flag only once per process. Later calls return the cached value.
        if (!initialized) {
            initialized = true;
            // Preferences are checked first. If they are unset, a system setting equal to 1 also
            // unlocks, and that result is then copied into preferences.
            unlocked = SharedPrefs.getInstance().getBoolean("prison_break_status", false);
            AppLog.info("PrisonBreakMenuManager", "sp isPrisonBreakStatus: " + unlocked);
            if (!unlocked) {
                if (SettingsUtils.getSystemInt("prison_break_status") == 1) {
                    unlocked = true;
                } else {
                    unlocked = false;
                }

                AppLog.info("PrisonBreakMenuManager", "Settings isPrisonBreakStatus: " + unlocked);

                if (unlocked) {
                    SharedPrefs.getInstance().putBoolean("prison_break_status", true);
                }
            }
        }
        return unlocked;
    }

    public void onKeyEvent(KeyEvent event) {
        // Once unlocked, key events are ignored.
        if(unlocked) {
            return;
        }
        // Only key releases count, so each press adds its code once.
        if (KeyEvent.ACTION_UP != event.getAction()) {
            return;
        }
        int code = event.getKeyCode();
        if (KeyEvent.KEYCODE_DPAD_LEFT == code ||
                KeyEvent.KEYCODE_DPAD_UP == code ||
                KeyEvent.KEYCODE_DPAD_RIGHT == code ||
                KeyEvent.KEYCODE_DPAD_DOWN == code) {
            //判断是否在3秒内
            long time = System.currentTimeMillis();
            // A gap of more than 3000 ms starts a new attempt. On the first press lastKeyTime is
            // 0, so the check clears a buffer that is already empty.
            if ((time - lastKeyTime) > 3000) {
                AppLog.info("PrisonBreakMenuManager", "超时：" + (time - lastKeyTime) + "\t3000");
                keyBuffer.delete(0, keyBuffer.length());
            }
            lastKeyTime = time;
            // Appends the code as decimal text. For example, a code of 19 adds "19", so the buffer
            // is a run of two-digit codes.
            keyBuffer.append(code);
            String result = keyBuffer.toString();
            AppLog.info("PrisonBreakMenuManager", "result:" + result);
            // A contains match means extra presses before the sequence do not prevent it from
            // matching.
            if (result.contains(keySequence)) {
                keyBuffer.delete(0, keyBuffer.length());
                //按键正确，执行相关操作
                AppLog.info("PrisonBreakMenuManager", "按键正确，执行相关操作");
                Toast.makeText(activity, "正在开启调试模式", Toast.LENGTH_LONG).show();
                setPrisonBreakStatus(true);
            }
        } else {
            //按键错误，清空现有按键
            keyBuffer.delete(0, keyBuffer.length());
        }
    }

    public static void setPrisonBreakStatus(boolean restartApp) {
        AppLog.info("PrisonBreakMenuManager", "setPrisonBreakStatus: restartApp = " + restartApp);
        // Marking the flag as initialised stops a later isPrisonBreakEnabled call from reloading
        // it over this value.
        if (!initialized) {
            initialized = true;
        }
        // The flag is true at once, even before the background clearing below finishes.
        unlocked = true;

        SharedPrefs.getInstance().putBoolean("prison_break_status", true);
        SettingsUtils.putSystemInt("prison_break_status", 1);

        // Runs on the IO thread because it deletes database rows and preference entries.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                NaviDBHelper.clearNavi();
                LayoutHeadDBHelper.clearLayoutHead();
                AppDatabase
                        .getInstance()
                        .getAppItemDao()
                        .deleteAll();
                //删除缓存的导航、顶部内容等配置
                SharedPrefs.getInstance().remove("app_rcmd_edit");
                SharedPrefs.getInstance().remove("dynamic_NaviVersion");
                SharedPrefs.getInstance().remove("dynamic_Navi_MD5");
                SharedPrefs.getInstance().remove("top_version");
                SharedPrefs.getInstance().remove("top_content");
                SharedPrefs.getInstance().remove("dynamic_top_bar_content");

                AppLog.info("PrisonBreakMenuManager", "setPrisonBreakStatus: clear cache");
                if (restartApp) {
                    // Waits 1000 ms after the cache clear before killing the process, and only
                    // when restartApp is true.
                    SystemClock.sleep(1000);
                    BaseApplicationLike.killCurrProcess(true);
                }
            }
        });
    }
}
