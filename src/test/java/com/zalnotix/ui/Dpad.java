/*
 * Simulates remote key presses for Robolectric tests. Each code is sent as a down and an up event
 * through the activity's or dialog's Window.Callback. If the down event was not consumed and the
 * key is an arrow, focus moves by a focus search from the window's focused view. The main looper
 * is idled before and after each key so pending layout and focus work settles.
 */
package com.zalnotix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Remote key presses as the window delivers them: to the focused view, then arrows move focus. */
public final class Dpad {
    private Dpad() {
    }

    public static void press(Activity a, int... codes) {
        press(a, a.getWindow(), codes);
    }

    public static void press(Dialog d, int... codes) {
        press(d, d.getWindow(), codes);
    }

    private static void press(Window.Callback target, Window window, int... codes) {
        for (int c : codes) {
            // 200 ms of looper time lets delayed work from the previous key or from layout run
            // before this key.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            boolean used = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, c));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, c));
            int dir = c == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : c == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                    : c == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : c == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
            View focused = window.getDecorView().findFocus();
            // Focus stays put when the view used the key, when the key is not an arrow (dir 0) or
            // when nothing has focus. focusSearch can also give null at an edge.
            View next = used || dir == 0 || focused == null ? null : focused.focusSearch(dir);
            if (next != null) {
                next.requestFocus(dir);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
