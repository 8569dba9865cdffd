/*
 * Opens the full-screen player activity for two programmes from the test server's catalogue. For a
 * VIP episode, with no membership set up by this test, it waits for the toast asking the viewer to
 * sign in and become a member, and checks that the player is not playing. For an episode placed in
 * PlayListManager, as a detail page would leave it, it waits until the player's title shows the
 * programme name.
 */
package com.lordara.video.search.player;

import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.detail.blooper.FSPlayerActivity;
import com.lordara.video.search.data.VideoDetailResp;
import com.lordara.video.search.service.play.PlayListManager;
import com.valsaro.base.manager.PlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertFalse;

/** Full-screen player: a VIP episode, for a viewer who is no member, stops at the member prompt; an episode
 * of the list the last detail page left plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class FSPlayerVipPromptTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Test
    public void vipEpisodeWithoutMembershipStopsAtTheMemberPrompt() throws Exception {
        // Touch mode is off, as on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Robolectric.buildActivity(FSPlayerActivity.class,
                FSPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 1003, 100303, 2)).setup();
        // The member prompt comes from an asynchronous check, so the test polls the latest toast.
        TestEnv.await("member prompt", () -> "请先登录并成为会员".equals(ShadowToast.getTextOfLatestToast()));
        // The prompt is not enough on its own: the player must also not have started.
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void anEpisodeOfTheDetailPagesListPlays() throws Exception {
        // The episode list is set before the activity starts, so the requested programme and
        // episode are already in the list the player reads.
        PlayListManager.getInstance().setEpisodes(Collections.singletonList(new VideoDetailResp.EpisodeBean(1001, 100101)));
        FSPlayerActivity a = Robolectric.buildActivity(FSPlayerActivity.class,
                FSPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), 1001, 100101, 1)).setup().get();
        // The title text is the name the server gives programme 1001, and it appears only once the
        // episode has reached the player.
        TestEnv.await("the episode handed to the player", () -> "星际旅程".equals(((TextView) a.findViewById(R.id.cview_fm_title_txt)).getText().toString()));
    }
}
