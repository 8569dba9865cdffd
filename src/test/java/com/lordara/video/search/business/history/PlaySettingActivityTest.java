/*
 * Opens the play settings screen, moves RIGHT from the hard-decode button to the soft-decode
 * button and presses ENTER. It checks focus and selection, that isHard was stored as false, and
 * where the buttons sit on screen. The location check fixes the layout: hard and soft share one
 * row, hard on the left, with the skip option lower down.
 */
package com.lordara.video.search.business.history;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.utils.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Play settings: the focused button is drawn on top, the buttons keep their places, ENTER stores the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class PlaySettingActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void softDecodeChosenWhereItShows() throws Exception {
        PlaySettingActivity a = Screen.open(PlaySettingActivity.class, new Intent());
        View hard = a.findViewById(R.id.playsetting_hard), soft = a.findViewById(R.id.playsetting_soft);
        // Assumes the hard-decode button holds focus at the start, so a single RIGHT reaches soft.
        Screen.press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue("soft focused and chosen", soft.isFocused() && soft.isSelected() && !hard.isSelected());
        // The default of true means a missing key fails the test, and only a stored false passes.
        assertFalse(SharedPrefs.getInstance().getBoolean("isHard", true));
        // getLocationOnScreen fills [x, y]. Index 0 is compared for left-right order and index 1
        // for the row.
        int[] h = new int[2], s = new int[2], jump = new int[2];
        hard.getLocationOnScreen(h);
        soft.getLocationOnScreen(s);
        a.findViewById(R.id.playsetting_jump).getLocationOnScreen(jump);
        assertTrue("hard left of soft on one row, skip below", h[0] < s[0] && h[1] == s[1] && jump[1] > h[1]);
    }
}
