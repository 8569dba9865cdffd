package com.lordara.base.trans_aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The transparent page shows the base library update prompt it is started for and closes with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class TransparentActivityTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void baseLibUpdatePromptShowsAndCancelCloses() {
        TransparentActivity.skipBaseLibUpdate("update the base", false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TransparentActivity aty = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("update the base", shadowOf(d).getMessage().toString());
        assertFalse(aty.isFinishing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aty.isFinishing());
    }
}
