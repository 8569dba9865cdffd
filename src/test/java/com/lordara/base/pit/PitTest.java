/*
 * Checks the pit components when no proxy target is set. The activities, standard and singleTask,
 * finish during onCreate. PitService1 answers START_NOT_STICKY and stops itself.
 */
package com.lordara.base.pit;

import android.app.Service;

import com.lordara.base.TestEnv;
import com.lordara.base.pit.activity.PitAty1;
import com.lordara.base.pit.activity.PitAtySingleTask1;
import com.lordara.base.pit.service.PitService1;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app fills no pit: each pit activity closes at once and each pit service stops itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PitTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void pitsWithoutProxyCloseThemselves() {
        // Android goes from a finish() in onCreate straight to onDestroy
        assertTrue(Robolectric.buildActivity(PitAty1.class).create().destroy().get().isFinishing());
        // The singleTask pit behaves the same as the standard one.
        assertTrue(Robolectric.buildActivity(PitAtySingleTask1.class).create().destroy().get().isFinishing());
        // Only create() is run, so the start command below is called directly and its return value
        // can be checked.
        ServiceController<PitService1> s = Robolectric.buildService(PitService1.class).create();
        // A null intent is passed, and the service still answers START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, s.get().onStartCommand(null, 0, 1));
        assertTrue(shadowOf(s.get()).isStoppedBySelf());
        // Destroys the service to end its lifecycle after the check.
        s.destroy();
    }
}
