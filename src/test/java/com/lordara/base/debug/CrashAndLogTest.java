/*
 * Two checks on the app's debug support. A crash handed to the handler that the app installed on
 * the starting thread runs CrashHandler's extra task, then the default handler, and clears
 * preferences registered with the crash flag. With external storage mounted and log level 2, L
 * writes log lines to a text file named after the package.
 */
package com.lordara.base.debug;

import android.content.Context;
import android.os.Environment;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.sharepreference.SharePreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CrashAndLogTest {
    @BeforeClass public static void up() throws Exception { TestEnv.server(); }

    @Test public void crashRunsTheCleanUpThenTheDefaultHandler() {
        Context app = RuntimeEnvironment.getApplication();
        // The third argument, true, is the flag that the later clearing assertion relies on.
        SharePreferenceUtils crashy = BaseApplicationLike.getSpMangager().add(app, "crashy", true);
        crashy.putStringCommit("k", "v");
        List<Throwable> seen = new ArrayList<>();
        CrashHandler.INSTANCE.setExtraTask((t, e) -> seen.add(e));
        // The default handler is swapped for a recorder. It is restored in finally, along with the
        // extra task, so later tests see the usual handlers.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            RuntimeException boom = new RuntimeException("boom");
            // the app set its handler on the thread that started it
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(2, seen.size());
            // Index 1 holds boom from the default handler and index 0 holds the extra task's
            // entry, so the extra task ran first.
            assertSame(boom, seen.get(1));
            assertEquals("", crashy.getString("k"));      // preferences flagged for crashes are cleared
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
            CrashHandler.INSTANCE.setExtraTask(null);
        }
    }

    @Test public void fileLoggerWritesTheLog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        L.setLogLevel(app, 2);
        File log = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + ".txt");
        L.i("Tag", "first");
        // The line may be written later, so the file is polled until it contains it.
        TestEnv.await("log written", () -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains("i/Tag: first"));
        L.setLogLevel(app, 1);
    }
}
