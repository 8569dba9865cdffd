/*
 * Opens the child-star activity through the Screen helpers and waits until the navigation shows 少儿
 * and the pager holds focus. It then presses RIGHT and CENTRE. The focused ChildItemView's Slot
 * tag is compared with the extras of the DetailActivity intent that the press started.
 */
package com.lordara.video.search.business.childstar;

import android.content.Intent;
import android.view.View;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.data.bean.Slot;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The child-star screen shows the stand-in's star page, and a star opens the detail of its video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class ChildStarActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void aStarOpensItsVideo() throws Exception {
        ChildStarActivity a = Screen.open(ChildStarActivity.class, new Intent());
        // RIGHT moves from whatever holds focus, so pressing before the pager is focused would
        // land on a different view.
        Screen.await("star page", () -> Screen.shows(a, R.id.child_star_navigation, "少儿") && a.findViewById(R.id.view_pager).findFocus() != null);
        Screen.press(a, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        View star = Screen.focus(a);
        assertTrue(star instanceof ChildItemView);
        Intent detail = Screen.started();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The expected id comes from the Slot tagged on the focused view itself, so the check
        // holds whichever star RIGHT reaches; 0 is only the default when the extra is absent.
        assertEquals(((Slot) star.getTag(R.id.star_slot)).getVideoId(), detail.getLongExtra("PROGRAM_ID", 0));
        assertEquals(15, detail.getIntExtra("VIDEO_TYPE_ID", 0));
    }
}
