/*
 * Sends the log receiver its own broadcast and checks that logging turns off and that level 0 is
 * saved under L.LEVEL_LOG_KEY in the log preferences. The level is put back to 1 at the end for
 * later tests.
 */
package com.lordara.base.debug.logger;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LogReceiverTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void logBroadcastChangesTheLogLevel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the app registers the receiver at start; its action is a hidden string, taken from its filter
        TestEnv.await("receiver registered", () -> action() != null);
        assertTrue(L.isOpenLog());
        // PARAMS joins the package name, 0 and true with dashes; the assertions below show that
        // level 0 was taken up.
        app.sendBroadcast(new Intent(action()).putExtra("PARAMS", app.getPackageName() + "-0-true"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(L.isOpenLog());
        assertEquals(0, app.getSharedPreferences("log", Context.MODE_PRIVATE).getInt(L.LEVEL_LOG_KEY, -1));
        L.setLogLevel(app, 1);
    }

    /**
     * Returns the first action of the first registered LogReceiver's filter, or null while no such
     * receiver is registered.
     */
    static String action() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.getBroadcastReceiver() instanceof LogReceiver) return w.getIntentFilter().getAction(0);
        return null;
    }
}
