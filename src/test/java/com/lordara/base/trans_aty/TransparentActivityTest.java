/*
 * TransparentActivity is started through its static helpers, and the intent they queue is then
 * used to build it. One test checks the base-library prompt: an alert with the given message whose
 * positive button closes the page. The other checks the update dialog for an APK that is already
 * on disk: confirming it asks to install that file by path.
 */
package com.lordara.base.trans_aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lordara.base.R;
import com.lordara.base.TestEnv;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.widget.VDialog;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The transparent page shows the base library update prompt it is started for and closes with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class TransparentActivityTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void baseLibUpdatePromptShowsAndCancelCloses() {
        // The helper only queues an intent to start the activity. The test takes that intent and
        // builds the activity from it.
        TransparentActivity.skipBaseLibUpdate("update the base", false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building from the queued intent gives the activity the same extras the helper put in,
        // including the message.
        TransparentActivity aty = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("update the base", shadowOf(d).getMessage().toString());
        assertFalse(aty.isFinishing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper, so the finish has taken place before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aty.isFinishing());
    }

    @Test public void updateDialogForADownloadedFileInstallsThatFile() throws Exception {
        // A small file in the app's files directory. Its first bytes begin like a zip archive, and
        // it is only ever referred to by its path.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "given.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        AppVInfo info = new AppVInfo();
        // The version is set high so the dialog treats it as a newer version than the app's.
        info.versionCode = 99999;
        info.versionName = "9.9";
        // A download URL is set as well. The check at the end shows that the given file is what
        // gets installed.
        info.download = "http://127.0.0.1:" + TestEnv.server().port() + "/img/update.apk";
        TransparentActivity.skipUpdateShowDialog(info, apk.getAbsolutePath());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(TransparentActivity.class, started).setup();
        // For an AppVInfo the page shows a VDialog, not an AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.version_ok).performClick();
        Intent[] prompt = {null};
        TestEnv.await("install prompt", () -> {
            // The loop stops at the first intent with the APK MIME type and leaves any later
            // intents in the queue.
            for (Intent i; prompt[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if ("application/vnd.android.package-archive".equals(i.getType())) prompt[0] = i;
            return prompt[0] != null;
        });
        // The URI is also the failure message, so a wrong file path shows up in the test report.
        assertTrue(prompt[0].getData().toString(), prompt[0].getData().toString().endsWith("given.apk"));
    }
}
