package com.lordara.video.search.business.detail;

import android.content.Intent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.aidl.IPlayControl;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.service.play.PlayControlService;
import com.valsaro.base.manager.PlayerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;

/** Play job from the detail screen: it hands its episodes to play control, and plays nothing while the licence is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", application = HostApplication.class)
public class DetailPlayTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Test
    public void detailScreenPublishesEpisodesButPlaysNothingUnlicensed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PROGRAM_ID", 1002L).putExtra("VIDEO_TYPE_ID", 2);
        Robolectric.buildActivity(DetailActivity.class, start).setup();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), PlayControlService.class);
        IPlayControl control = IPlayControl.Stub.asInterface(
                Robolectric.buildService(PlayControlService.class, bind).create().get().onBind(bind));
        TestEnv.await("episodes for play control", () -> control.getEpisodeList() != null && control.getEpisodeList().size() == 6);
        TestEnv.await("player set up", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("[SoHuPlayerProxy]: isHard")));
        assertFalse(AuthManager.getInstance().isAuthorized());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sohuAuthPlay")));
        assertFalse(PlayerManager.getInstance().isPlaying());
    }
}
