/*
 * Starts one activity, keeps it in front for over a second, then pauses and stops it. The test
 * expects a report whose text holds the exit action. report() returns the first received datagram,
 * read as UTF-8, that holds the duration action text, or null.
 */
package com.zalnotix.base.reporter.app_online_duration;

import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The time the app was in front is reported when the last screen goes to the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppOnlineDurationTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    static String report() {
        for (byte[] b : server.reports().received) {
            String s = new String(b, StandardCharsets.UTF_8);
            if (s.contains("使用时长")) return s;
        }
        return null;
    }

    @Test public void leavingTheAppReportsTheOnlineDuration() throws Exception {
        ActivityController<CheckMosHostAty> aty = Robolectric.buildActivity(CheckMosHostAty.class).setup();
        // Real time passes in front, so there is a duration above one second to report. No report
        // may exist while the screen is still resumed.
        Thread.sleep(1200);
        assertNull(report());
        aty.pause().stop();
        // idleFor moves the paused looper's clock past the delayed check; without it the check
        // would not run at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // the background check runs 500 ms after the pause
        TestEnv.await("duration reported", () -> report() != null);
        // The report text is the failure message, so a wrong report shows what it held.
        assertTrue(report(), report().contains("退出应用"));
    }
}
