package com.valsaro.sdk;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.valsaro.base.manager.datasource.PlayerDataSource;
import com.valsaro.base.widget.SystemVideoView;
import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play job: the player the detail screen embeds, on the player stand-in, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ValsaRoPlayerTest {
    /**
     * Method names of the monitor calls, in the order they arrived; order matters for the
     * assertions that use indexOf.
     */
    private final List<String> events = new ArrayList<>();
    private ValsaRoPlayer player;

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    /**
     * A new player is built for each item, and the monitor is attached before the data source and
     * play() so that the first events are recorded.
     */
    private void open(SohuPlayitemBuilder item) {
        player = new ValsaRoPlayer(RuntimeEnvironment.getApplication());
        // A dynamic proxy implements every PlayerMonitor method at once, records the method's name
        // and returns null.
        player.setPlayerMonitor((PlayerMonitor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerMonitor.class}, (p, m, a) -> {
                    events.add(m.getName());
                    return null;
                }));
        player.setDataSource(item);
        player.play();
    }

    @Test
    public void playsAGivenAddressToTheEnd() throws Exception {
        open(new SohuPlayitemBuilder().setOriginalUrl("http://127.0.0.1:1/v.m3u8").setType(1));
        TestEnv.await("prepared", () -> events.contains("onPrepared"));
        // Advancing the main looper clock by 3 seconds lets the periodic progress callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.toString(), player.isPlaying() && events.contains("onProgressUpdated"));
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPaused());
        // 44 minutes in, so the 2 minutes of clock advanced below carry playback to completion.
        player.seekTo(44 * 60 * 1000);
        player.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // onStartLoading must be the very first event recorded.
        assertEquals(events.toString(), 0, events.indexOf("onStartLoading"));
        assertTrue(events.toString(), events.indexOf("onPrepared") < events.indexOf("onPause")
                && events.indexOf("onPause") < events.indexOf("onComplete"));
    }

    @Test
    public void playsAnMp4AddressOnTheSystemPlayerAndReportsItsError() throws Exception {
        String url = "http://127.0.0.1:1/v.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleErrorAtOffset(2000, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        open(new SohuPlayitemBuilder().setOriginalUrl(url).setType(1));
        // The player view's first child is the container that the video view is added to.
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.getPlayerView()).getChildAt(0);
        TestEnv.await("system video view", () -> screen.getChildAt(0) instanceof SystemVideoView);
        SurfaceView view = (SurfaceView) screen.getChildAt(0);
        // The shadow surface holder never creates a surface by itself, so each callback is told
        // directly, which lets the system player begin preparing.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(view.getHolder());
        TestEnv.await("prepared", () -> events.contains("onPrepared"));
        assertEquals(60000, player.getDuration());
        // Three seconds passes the scheduled error at 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestEnv.await("error", () -> events.contains("onError"));
        assertFalse(player.isPlaying());
    }

    @Test
    public void reportsAnErrorWhenAnMp4AddressNeverPrepares() throws Exception {
        String url = "http://127.0.0.1:1/hang.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, -1));
        open(new SohuPlayitemBuilder().setOriginalUrl(url).setType(1));
        ViewGroup screen = (ViewGroup) ((ViewGroup) player.getPlayerView()).getChildAt(0);
        TestEnv.await("system video view", () -> screen.getChildAt(0) instanceof SystemVideoView);
        SurfaceView view = (SurfaceView) screen.getChildAt(0);
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(view.getHolder());
        TestEnv.await("preparing", () -> events.contains("onPreparing"));
        // Eleven seconds of main looper time lets the player's own timeout for a prepare that
        // never finishes run, and that timeout reports the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(events.toString(), events.contains("onError"));
    }

    @Test
    public void partnerVideoStaysUnplayedWhenThePartnerRefusesItsPlayInfo() throws Exception {
        open(new SohuPlayitemBuilder().setType(6).setAid(45).setVid(123).setIsDRM(0).setDefinitionDefault(4));
        TestEnv.await("load failed", () -> events.contains("onLoadFail"));
        // Extra clock time gives any late prepare or retry a chance to show up before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(events.toString(), events.contains("onPrepared") || player.isPlaying());
    }

    @Test
    public void albumListRepublishedWhilePausedDoesNotBlock() throws Exception {
        // A data source that is paused before any album has been loaded.
        PlayerDataSource source = new PlayerDataSource(RuntimeEnvironment.getApplication());
        source.pause();
        Thread loader = new Thread(source::requestAlbumList);         // as the delayed album load runs it: no album to load
        // A daemon thread cannot keep the JVM alive if the request blocks.
        loader.setDaemon(true);
        loader.start();
        // Waits at most 5 seconds; a thread that is still alive after that counts as blocked.
        loader.join(5000);
        assertFalse(loader.isAlive());
    }
}
