/*
 * Watches key events for a run of MENU key releases and posts an UploadLogEvent on the default
 * EventBus once five arrive close together. State lives in a press counter and the time of the
 * last counted press, so one instance must see the key stream in order.
 */
package com.lordara.video.search.log;

import android.view.KeyEvent;

import com.lordara.video.search.data.event.UploadLogEvent;
import com.lordara.video.search.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

public class UploadLogMenuManager {

    /**
     * Number of MENU releases in the current run, where each gap is at most 500 ms; reset after a
     * trigger, a timeout or any other key.
     */
    private int pressCount;
    private long lastPressTime = 0L;

    public void handleKeyEvent(KeyEvent event) {
        // Only releases are counted, so a held key or its repeats do not add presses.
        if (KeyEvent.ACTION_UP != event.getAction()) {
            // 只关注KeyUp事件
            return;
        }
        // Any other key breaks the run.
        if (KeyEvent.KEYCODE_MENU != event.getKeyCode()) {
            pressCount = 0;
            return;
        }
        long timeNow = System.currentTimeMillis();
        // A gap over 500 ms restarts the count. Since lastPressTime starts at 0, the first press
        // always lands here. Example: presses at t=0, 300, 600, 900, 1200 ms reach 5 and post; a
        // gap of 600 ms before the fifth resets it to 1.
        if (timeNow - lastPressTime > 500) {
            AppLog.info("UploadLogMenuManager", "超时：" + (timeNow - lastPressTime) + "\t" + 500);
            pressCount = 0;
        }
        lastPressTime = timeNow;
        pressCount++;
        AppLog.info("UploadLogMenuManager", "次数：" + pressCount);
        // On the fifth quick press the counter is cleared before posting, so a sixth press starts
        // a new run instead of posting again.
        if (5 <= pressCount) {
            pressCount = 0;
            // LogService uploads the collected log on this event.
            EventBus.getDefault().post(new UploadLogEvent());
        }
    }
}
