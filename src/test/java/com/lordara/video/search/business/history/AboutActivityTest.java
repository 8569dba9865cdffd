/*
 * Checks the about screen's key handling against the server from TestEnv.server(). The update row
 * must hold the initial focus, ENTER there asks the server for a new version and the row then
 * shows the up-to-date text. DOWN then ENTER must start HistoryActivity.
 */
package com.lordara.video.search.business.history;

import android.content.Intent;
import android.view.KeyEvent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.search.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About: the update row has the focus, ENTER checks for a new version (none on the stand-in), DOWN reaches the agreement link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class AboutActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void checksForUpdateThenOpensTheAgreement() throws Exception {
        AboutActivity a = Screen.open(AboutActivity.class, new Intent());
        // Initial focus has to be on the update row, or the following ENTER would go to another
        // view.
        assertEquals(R.id.history_about_update_span, Screen.focus(a).getId());
        Screen.press(a, KeyEvent.KEYCODE_ENTER);
        Screen.await("no new version", () -> Screen.shows(a, R.id.history_about_update_span, "已是最新版本"));
        Screen.press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);
        // The assertion below checks for null first, because Screen.started gives null when no
        // activity was started.
        Intent next = Screen.started();
        assertTrue(next != null && next.getComponent().getClassName().equals(HistoryActivity.class.getName()));
    }
}
