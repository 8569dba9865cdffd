/*
 * Starts the plugin install screen with an AppBean that names only a package, and waits for the
 * screen to start an activity for result. That intent must be an install request typed as an
 * Android package archive, which the screen starts only after it has fetched the plugin from the
 * test server.
 */
package com.lordara.video.search.player;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.data.bean.AppBean;
import com.lordara.video.search.player.ui.CommInstallActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Plugin install screen: asks the stand-in for the plugin, downloads it, checks its package and prompts its install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class CommInstallActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Test
    public void downloadsThePluginAndPromptsItsInstall() throws Exception {
        // Touch mode is left off, as on a TV, before the screen is built.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppBean app = new AppBean();
        app.packageName = "com.example.player.plugin";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CommInstallActivity.class).putExtra("AppBean", app);
        ShadowActivity a = shadowOf(Robolectric.buildActivity(CommInstallActivity.class, start).setup().get());
        // Download and install happen asynchronously, so the test polls; peek leaves the intent
        // queued for the get on the next line.
        TestEnv.await("install prompt", () -> a.peekNextStartedActivityForResult() != null);
        Intent install = a.getNextStartedActivityForResult().intent;
        // The action and MIME type together identify the system package installer prompt.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
