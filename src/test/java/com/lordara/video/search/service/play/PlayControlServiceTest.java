/*
 * Checks the IPlayControl answers that PlayControlService gives other apps. Each call is made
 * through a real AIDL proxy, so arguments and results are marshalled into parcels.
 * PlayListManager's ready flag and episode list, or a running DetailActivity, supply what the
 * service reports.
 */
package com.lordara.video.search.service.play;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.aidl.EpisodeInfoBean;
import com.lordara.video.search.aidl.IPlayControl;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.data.VideoDetailResp.EpisodeBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Play control from other apps: IPlayControl of PlayControlService, called across the binder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PlayControlServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    /** The service's binder as another process sees it: calls go through the AIDL proxy and parcels. */
    private static IPlayControl remote() {
        // The action matches the AIDL interface's name, and the same intent is used both to build
        // the service and to bind to it.
        Intent intent = new Intent("com.lordara.video.search.aidl.IPlayControl");
        // The stub that onBind returns lives in this process, so asInterface would normally hand
        // it back directly.
        IBinder stub = Robolectric.buildService(PlayControlService.class, intent).create().get().onBind(intent);
        // A plain Binder has no local interface attached, so asInterface returns the generated
        // proxy, and every call is parcelled and then forwarded to the stub through transact.
        return IPlayControl.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void answersNotReadyBeforeThePlayerScreenIsUp() throws Exception {
        IPlayControl control = remote();
        // PlayListManager is a shared singleton, so each test sets the ready state it relies on.
        PlayListManager.getInstance().setReady(false);
        // While the player is not ready, each getter returns its own negative code and the episode
        // list is null.
        assertEquals(-2002, control.getCurrentPosition());
        assertEquals(-2003, control.getDuration());
        assertEquals(-2001, control.getCurrentEpisodePosition());
        assertNull(control.getEpisodeList());
    }

    @Test
    public void namesVarietyShowEpisodesByTheirDate() throws Exception {
        IPlayControl control = remote();
        PlayListManager.getInstance().setReady(true);
        // The first argument marks the episodes as belonging to a variety show, and the episode
        // carries only an id and an eight-digit date.
        PlayListManager.getInstance().buildEpisodeInfos(true,
                Arrays.asList(new Gson().fromJson("{epId:7,epTime:'20170315'}", EpisodeBean.class)));
        EpisodeInfoBean ep = control.getEpisodeList().get(0);
        // For a variety show the name is built from the date, so 20170315 becomes 2017-03-15.
        assertEquals("2017-03-15", ep.getName());
        assertTrue(control.isVarietyShow() && ep.isVarietyShow());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void answersThePlayerAndEpisodeOfTheDetailScreen() throws Exception {
        // The extras carry the programme id as a long and the video type as an int.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PROGRAM_ID", 1002L).putExtra("VIDEO_TYPE_ID", 2);
        Robolectric.buildActivity(DetailActivity.class, start).setup();
        IPlayControl control = remote();
        // Playback starts on its own schedule, so this polls until the player is paused and an
        // episode index of 0 or more is reported.
        TestEnv.await("player and episode", () -> control.isPaused() && control.getCurrentEpisodePosition() >= 0);
    }
}
