package com.lordara.video.search.business.splash;

import android.content.Intent;
import android.net.Uri;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.business.main.MainActivity;
import com.lordara.video.search.business.search.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Starts after the first run (agreement and label guide done): a link to home opens home, and so does
 * a splash paused before its navigation arrived, once it is resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SplashReturnTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    /** Opens the activity the app started next, as Android would. */
    private static void openNext(Class<?> expected) throws Exception {
        Intent[] started = new Intent[1];
        Screen.await(expected.getSimpleName() + " started", () -> started[0] != null || (started[0] = Screen.started()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        Screen.open(expected.asSubclass(android.app.Activity.class), started[0]);
    }

    @Test
    public void secondStart() throws Exception {
        SplashStartTest.home();
        while (Screen.started() != null) ;   // what the first run started is done with

        Screen.open(ProcessActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yt://x/home")));   // no navi_name
        openNext(SplashActivity.class);
        openNext(MainActivity.class);
        while (Screen.started() != null) ;   // what home started is done with

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup();
        splash.pause();   // e.g. the home key
        Screen.await("navigation loaded while paused", () -> splash.get().naviResp != null);
        splash.resume();
        openNext(MainActivity.class);
    }
}
