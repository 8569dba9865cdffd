/*
 * Starts the one-pixel activity and checks three things: its window is 1 pixel wide, it started
 * DaemonService, and a screen-on broadcast makes it finish.
 */
package com.lordara.base.daemon_service;

import android.content.Intent;
import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.base.daemon_service.api.single.pixel.activity.SinglePixelActivity;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The one-pixel keep-alive page: a 1x1 window that starts the daemon service and closes when the screen comes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SinglePixelActivityTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void onePixelPageKeepsAliveUntilScreenOn() {
        SinglePixelActivity aty = Robolectric.buildActivity(SinglePixelActivity.class).setup().get();
        // Here 1 is a pixel count, not MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        assertEquals(1, aty.getWindow().getAttributes().width);
        boolean daemon = false;
        // Drains every started-service intent, since the daemon start need not be the first one
        // queued.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            daemon |= DaemonService.class.getName().equals(i.getComponent().getClassName());
        assertTrue(daemon);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aty.isFinishing());
    }
}
