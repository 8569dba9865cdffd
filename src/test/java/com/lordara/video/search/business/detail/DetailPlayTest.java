/*
 * Checks two play paths under Robolectric. The first starts DetailActivity for program 1002 and
 * binds PlayControlService directly through onBind. It polls the service's IPlayControl until six
 * episodes arrive and the player proxy has logged, then requires that the licence, the auth-play
 * log and PlayerManager all show nothing played. The second registers media info for a URL on the
 * local server and opens SoHuDetailActivity on a vid. It fires the surface callbacks by hand and
 * checks that closing the screen ends playback.
 */
package com.lordara.video.search.business.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.aidl.IPlayControl;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.service.play.PlayControlService;
import com.valsaro.base.manager.PlayerManager;
import com.valsaro.base.widget.SystemVideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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
        // For a binder from the same process, Stub.asInterface returns the local object, so calls
        // reach the service without IPC.
        IPlayControl control = IPlayControl.Stub.asInterface(
                Robolectric.buildService(PlayControlService.class, bind).create().get().onBind(bind));
        TestEnv.await("episodes for play control", () -> control.getEpisodeList() != null && control.getEpisodeList().size() == 6);
        TestEnv.await("player set up", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("[SoHuPlayerProxy]: isHard")));
        assertFalse(AuthManager.getInstance().isAuthorized());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sohuAuthPlay")));
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void partnerScreenStopsItsPlayerWhenClosed() throws Exception {
        String url = "http://127.0.0.1:" + TestEnv.server().port() + "/media/100201.m3u8";
        // Gives the shadow player a 60000 ms duration and no preparation delay for this exact URL,
        // so it can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SoHuDetailActivity.class)
                .setData(Uri.parse("lordara://sohu?vid=100201"));
        ActivityController<SoHuDetailActivity> screen = Robolectric.buildActivity(SoHuDetailActivity.class, start).setup();
        ViewGroup parent = screen.get().findViewById(R.id.sohuparent);
        ViewGroup videoBox = (ViewGroup) ((ViewGroup) parent.getChildAt(parent.getChildCount() - 1)).getChildAt(0);   // the player view, added last
        TestEnv.await("system video view", () -> videoBox.getChildAt(0) instanceof SystemVideoView);
        SurfaceView view = (SurfaceView) videoBox.getChildAt(0);
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is called by hand before the test waits for playback.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(view.getHolder());
        TestEnv.await("playing", () -> PlayerManager.getInstance().isPlaying());
        // Pause, stop and destroy run in order as closing the screen would; the check after them
        // has no wait, so playback must end within these calls.
        screen.pause().stop().destroy();
        assertFalse(PlayerManager.getInstance().isPlaying());
    }
}
