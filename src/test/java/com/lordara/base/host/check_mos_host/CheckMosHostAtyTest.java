/*
 * Opens the host check screen and checks that its text names the package and ro.mos.host, and that
 * pressing back kills the process and finishes the activity.
 */
package com.lordara.base.host.check_mos_host;

import android.os.Process;
import android.widget.TextView;

import com.lordara.base.R;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.*;

/** The host check screen tells what is wrong; leaving it ends the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CheckMosHostAtyTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void screenShowsTheAppAndBackKillsIt() {
        CheckMosHostAty aty = Robolectric.buildActivity(CheckMosHostAty.class).setup().get();
        String text = ((TextView) aty.findViewById(R.id.tv)).getText().toString();
        assertTrue(text, text.contains(aty.getPackageName()) && text.contains("ro.mos.host"));
        aty.onBackPressed();
        // ShadowProcess records calls to Process.killProcess instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Finishing is checked as well, since a recorded kill ends nothing in the test.
        assertTrue(aty.isFinishing());
    }
}
