/*
 * Covers the home screen's exit dialog. The first test reaches home through SplashStartTest.home()
 * and presses BACK, at most twice, until an ExitDialog shows. It then confirms the dialog under a
 * SecurityManager that turns System.exit into an exception, so the exit status, the stored
 * ExitTime and the finishing activity can be checked. The second test shows an ExitDialog over
 * another activity, closes it with BACK and checks that a seeded SharedPrefs value is unchanged
 * after about two seconds.
 */
package com.lordara.video.search.business.main;

import android.app.Dialog;
import android.view.KeyEvent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.business.main.dialog.ExitDialog;
import com.lordara.video.search.business.search.Screen;
import com.lordara.video.search.business.splash.SplashStartTest;
import com.lordara.video.search.business.vip.buy.ActivationCodeActivity;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BACK on home asks in the exit dialog; 退出 reports the exit and ends the process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class MainExitTest {
    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();
    }

    @Test
    public void backOnHomeAsksThenExits() throws Exception {
        MainActivity home = SplashStartTest.home();
        Screen.await("home focused", () -> Screen.focus(home) != null);
        // The loop sends up to two BACK presses and stops as soon as the latest dialog is an
        // ExitDialog.
        for (int i = 0; i < 2 && !(ShadowDialog.getLatestDialog() instanceof ExitDialog); i++) Screen.press(home, KeyEvent.KEYCODE_BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue("exit dialog", exit instanceof ExitDialog && exit.isShowing());
        // checkPermission never throws, so installing this manager blocks only the exit call.
        System.setSecurityManager(new SecurityManager() { // 退出 ends the process
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            Dpad.press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
            // The condition is never true. The await just runs the looper until the exit call
            // throws, and if no exit happens, its assertion fails the test.
            Screen.await("exit", () -> false);
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            // Done in finally so the default security manager is back for later tests even if the
            // press or the assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue("exit time stored", SharedPrefs.getInstance().getLong("ExitTime") > 0 && home.isFinishing());
    }

    /** BACK in the exit dialog is an exit, so it fetches no new exit tip as closing it to stay does. */
    @Test
    public void backInTheExitDialogFetchesNoNewExitTip() throws Exception {
        // Seeds a sentinel that a fetched tip would overwrite, so reading -7 at the end shows that
        // no fetch was stored.
        SharedPrefs.getInstance().putInt("LogoutRdVersion2", -7);   // a fetched tip would store its version
        ExitDialog exit = new ExitDialog(Robolectric.setupActivity(ActivationCodeActivity.class), null);
        exit.show();
        Dpad.press(exit, KeyEvent.KEYCODE_BACK);
        assertTrue("closed", !exit.isShowing());
        // Forty rounds of 50 ms sleep give about two seconds of wall time, with the main looper
        // drained each round so any reply could be handled.
        for (int i = 0; i < 40; i++) {   // time for a request to the stand-in
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(-7, SharedPrefs.getInstance().getInt("LogoutRdVersion2"));
    }
}
