/*
 * Checks the search deep link in two steps. First, the package manager must resolve the link to
 * ProcessActivity, and opening ProcessActivity with it must start SearchActivity. Then that
 * started intent is opened, and the search screen must put the link's search_txt value into its
 * keyboard input and list the matching results from the server.
 */
package com.lordara.video.search.business.search;

import android.content.Intent;
import android.net.Uri;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.splash.ProcessActivity;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The link yt://<host>/search?search_txt=.. opens the search screen, which searches the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class SearchDeepLinkTest {

    @BeforeClass
    public static void start() throws Exception {
        TestEnv.server();   // StandInServer.start(), once for the test run
    }

    @Test
    public void deepLinkOpensSearchWithItsText() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yt://x/search?search_txt=kxdby"));
        // resolveActivity reads the manifest's intent filters, so this fails if the filter for the
        // yt scheme no longer points at ProcessActivity.
        assertEquals(ProcessActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Screen.open(ProcessActivity.class, link);
        Intent search = Screen.started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The recorded intent is opened as it is, so whatever ProcessActivity put in it reaches
        // SearchActivity.
        SearchActivity a = Screen.open(SearchActivity.class, search);
        assertEquals("kxdby", ((V2KeyboardInputView) a.findViewById(R.id.v_keyboard)).getInputContent().toString());
        Screen.await("results of the link's text", () -> Screen.shows(a, R.id.recycler_view, "开心大本营"));
    }
}
