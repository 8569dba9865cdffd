/*
 * Starts LogService with external storage mounted, writes one log file into its log folder, and
 * then sends five MENU presses to the About screen. The test waits until the test server has a
 * report to the log endpoint carrying the file's text in MIME Base64, and then waits for the
 * upload success dialog.
 */
package com.lordara.video.search.log;

import android.os.Environment;
import android.view.KeyEvent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.business.history.AboutActivity;
import com.lordara.video.search.service.log.LogService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import stubs.server.StandInServer;

/** Five MENU presses on a screen: LogService packs the collected log and uploads it to the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UploadLogTest {
    static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestEnv.server();
    }

    @Test
    public void fiveMenuPressesUploadTheLog() throws Exception {
        // Storage is marked as mounted before the service starts, so the log folder under external
        // storage can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(LogService.class).create().startCommand(0, 1);
        // what logcat wrote (there is no logcat here)
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/com.cybenia.tv.lite/log");
        // The file holds one line, and the encoded form of that line is what the test looks for in
        // the upload.
        Files.write(new File(dir, "2026-12-15 100000.log").toPath(), "E/Player: stalled\n".getBytes(StandardCharsets.UTF_8));
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        // Each press is a down event followed by an up event, sent five times in a row.
        for (int i = 0; i < 5; i++) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        }
        // The expected payload is the same line in MIME Base64, so a match shows the file's
        // content went into the report, not just that a request reached the endpoint.
        String packed = Base64.getMimeEncoder().encodeToString("E/Player: stalled\n".getBytes(StandardCharsets.UTF_8));
        TestEnv.await("log upload", () -> server.api().reported.stream()
                .anyMatch(r -> r.startsWith("v3/report/log") && r.contains(packed)));
        TestEnv.await("success dialog", () -> ShadowDialog.getLatestDialog() instanceof UploadLogSuccessDialog);
    }
}
