/*
 * Opens the detail screen for programme 1002 and sends the play-control broadcast asking for
 * episode 3. episodes() searches the view tree depth first for the episode selector. The test
 * first waits for both the six-episode list and the selector, then waits until the selector's
 * current episode has the id of the list's third entry.
 */
package com.lordara.video.search.receiver;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.detail.view.EpisodeSelectorView;
import com.lordara.video.search.service.play.PlayListManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Another app's play-control broadcast picks an episode on the detail screen in front. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", application = HostApplication.class)
public class PlayControlReceiverTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    /**
     * Depth-first search that returns the first EpisodeSelectorView found, or null when the tree
     * has none; the test calls it on each poll rather than keeping the result.
     */
    private static EpisodeSelectorView episodes(View v) {
        if (v instanceof EpisodeSelectorView) return (EpisodeSelectorView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EpisodeSelectorView found = episodes(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void episodeCommandSwitchesTheEpisode() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PROGRAM_ID", 1002L).putExtra("VIDEO_TYPE_ID", 2);
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        // The test waits for both the full list of six and the selector, so the broadcast has an
        // episode 3 to pick and a view to show it.
        TestEnv.await("episodes", () -> PlayListManager.getInstance().getEpisodes() != null
                && PlayListManager.getInstance().getEpisodes().size() == 6 && episodes(screen.getWindow().getDecorView()) != null);
        // The value 3 counts from one: episode 3 is index 2 of the list read on the next line.
        screen.sendBroadcast(new Intent("com.lordara.video.search.PLAY_CONTROL").putExtra("type", 9).putExtra("value", 3));
        long third = PlayListManager.getInstance().getEpisodes().get(2).getEpisodeId();
        // The switch happens after the broadcast is delivered, so the test polls, looking the
        // selector up afresh each time.
        TestEnv.await("third episode", () -> episodes(screen.getWindow().getDecorView()).getCurEpisode() != null
                && episodes(screen.getWindow().getDecorView()).getCurEpisode().getEpisodeId() == third);
    }
}
