/*
 * Drives InstallManager.install with an APK served by the TestEnv server and checks the order of
 * the listener callbacks. For a package that never appears, the flow downloads, shows the install
 * screen, reports a failure and stores one entry in the installFail preferences. For the app's own
 * package, whose version the download does not change, only onInstallFail is called.
 */
package com.lordara.base.install;

import android.content.Context;
import android.content.Intent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class InstallManagerTest {
    /**
     * The server's base URL, built once for every test in this class.
     */
    static String base;

    @BeforeClass public static void up() throws Exception { base = "http://127.0.0.1:" + TestEnv.server().port(); }

    @Test public void downloadsPromptsInstallAndReportsAMissingPackage() throws Exception {
        List<String> calls = new ArrayList<>();
        // Each callback adds its name to calls, so the order of events can be checked. Progress
        // updates are left out, because how many arrive depends on the download.
        InstallListener l = new InstallListener() {
            public void onBeforeInstall() { calls.add("beforeInstall"); }
            public void onInstallSuccess() { calls.add("success"); }
            public void onInstallFail() { calls.add("fail"); }
            public void onBeforeDownload() { calls.add("beforeDownload"); }
            public void onDownloadUpdate(int p) { }
            public void onDownloadFail(String url, Exception e) { calls.add("downloadFail"); }
        };
        // No package of this name is ever installed, so the check after the install prompt must
        // find it missing.
        InstallManager.install(base + "/img/app.apk", "com.example.never.installed", l);
        // Either ending stops the wait. The exact order is checked next, and it must contain no
        // success and no download failure.
        TestEnv.await("install ended", () -> calls.contains("fail") || calls.contains("downloadFail"));
        assertEquals("[beforeDownload, beforeInstall, fail]", calls.toString());
        Context app = RuntimeEnvironment.getApplication();
        boolean[] prompted = {false};   // the prompt comes from the IO thread, the failure from the install task
        TestEnv.await("install prompted", () -> {
            // Drains every started activity and looks for a view intent with the APK MIME type,
            // which is how the install screen is asked for.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                prompted[0] |= Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType());
            return prompted[0];
        });
        // The failure ends up as exactly one entry in the installFail preferences.
        TestEnv.await("failure recorded", () -> app.getSharedPreferences("installFail", 0).getAll().size() == 1);
    }

    /**
     * The app's own package is already installed. The install is judged by whether its version
     * changed, so an unchanged version counts as a failure.
     */
    @Test public void reportsAnUpdateOfAnInstalledPackageThatDidNotTakePlace() throws Exception {
        List<String> calls = new ArrayList<>();
        InstallListener l = new InstallListener() {
            public void onBeforeInstall() { }
            public void onInstallSuccess() { calls.add("success"); }
            public void onInstallFail() { calls.add("fail"); }
            public void onBeforeDownload() { }
            public void onDownloadUpdate(int p) { }
            public void onDownloadFail(String url, Exception e) { calls.add("downloadFail"); }
        };
        InstallManager.install(base + "/img/app.apk", RuntimeEnvironment.getApplication().getPackageName(), l);
        TestEnv.await("install ended", () -> !calls.isEmpty());   // the version installed stays the same
        assertEquals("[fail]", calls.toString());
    }
}
