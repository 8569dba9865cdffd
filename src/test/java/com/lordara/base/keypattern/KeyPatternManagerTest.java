/*
 * Checks that a KeyPattern registered on an activity fires onMatch once for each complete run of
 * its keys. Both the arrows and the digit keys are tried. A wrong key in the middle restarts the
 * match, an extra first key still matches, and after unregistering nothing fires. Each test
 * dispatches key down and key up pairs straight to a CheckMosHostAty, and counts matches in the
 * test instance's field.
 */
package com.lordara.base.keypattern;

import android.app.Activity;
import android.view.KeyEvent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class KeyPatternManagerTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    /**
     * JUnit builds a new test instance for each test method, so this count starts at 0 in each
     * test.
     */
    int matches;

    /** The key's name as the manager spells it ("2"; Robolectric has no key names and gives the number). */
    static String name(int key) {
        return KeyEvent.keyCodeToString(key).replace("KEYCODE_", "");
    }

    /**
     * Each key is sent as a down event followed by an up event, in the order given.
     */
    static void press(Activity a, int... keys) {
        for (int k : keys) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
        }
    }

    @Test public void keysOnAScreenMatchARegisteredPattern() {
        CheckMosHostAty aty = Robolectric.buildActivity(CheckMosHostAty.class).setup().get();
        // The pattern is spelled from the same names the manager derives, so it matches whatever
        // keyCodeToString returns under Robolectric.
        KeyPattern p = new KeyPattern(name(KeyEvent.KEYCODE_2) + name(KeyEvent.KEYCODE_3) + name(KeyEvent.KEYCODE_1) + name(KeyEvent.KEYCODE_4)) {
            public void onMatch(Activity activity) { matches++; }
        };
        aty.registerKeyPattern(p);
        // arrows count as digits: up 2, right 3, left 1, down 4
        press(aty, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, matches);
        // a wrong key starts over; the digits themselves match too
        press(aty, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_4);
        assertEquals(1, matches);
        press(aty, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_4);
        assertEquals(2, matches);
        aty.unregisterKeyPattern(p);
        // Once unregistered, the pattern no longer sees keys, so the count stays at 2.
        press(aty, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_4);
        assertEquals(2, matches);
    }

    @Test public void anExtraPressOfTheFirstKeyStillMatches() {
        CheckMosHostAty aty = Robolectric.buildActivity(CheckMosHostAty.class).setup().get();
        KeyPattern p = new KeyPattern(name(KeyEvent.KEYCODE_2) + name(KeyEvent.KEYCODE_3) + name(KeyEvent.KEYCODE_1) + name(KeyEvent.KEYCODE_4)) {
            public void onMatch(Activity activity) { matches++; }
        };
        aty.registerKeyPattern(p);
        // After the second 2 the matcher has to count that 2 as a fresh start rather than
        // resetting to nothing. Only then do 3, 1 and 4 complete the pattern.
        press(aty, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_4);
        aty.unregisterKeyPattern(p);
        assertEquals(1, matches);
    }
}
