package com.lordara.video.search.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.business.search.Screen;
import com.sohu.player.SohuMediaPlayer;
import com.valsaro.base.manager.PlayerManager;
import com.zalnotix.ui.Dpad;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** Live TV: lists the channels handed over, switches to the next one, loads its playbill from the stand-in and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w960dp-h540dp-land-television")
public class LinkinTVPlayerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Test
    public void listsChannelsAndSwitchesToTheNextWithItsPlaybill() throws Exception {
        // The channel list is handed over as a file path in the channelPath extra instead of
        // inside the intent.
        File list = File.createTempFile("channels", ".json");
        // It holds one class, c1, with two channels: number 1 "One" with playbill p1, and number 2
        // "Two" with playbill p2.
        Files.write(list.toPath(), ("[{\"channelClazzId\":\"c1\",\"channelClazzName\":\"A\",\"channels\":["
                + "{\"channelNumber\":1,\"channelId\":\"a1\",\"channelName\":\"One\",\"playbillId\":\"p1\"},"
                + "{\"channelNumber\":2,\"channelId\":\"a2\",\"channelName\":\"Two\",\"playbillId\":\"p2\"}]}]").getBytes("UTF-8"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LinkinTVPlayerActivity.class)
                .putExtra("channelId", "a1").putExtra("channelNumber", 1).putExtra("channelName", "One")
                .putExtra("playbillId", "p1").putExtra("channelPath", list.getPath());
        // Key navigation depends on focus, and in touch mode views can take focus only if they are
        // focusable in touch mode, so the test leaves touch mode first.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup() runs the activity through create, start, resume and becoming visible.
        LinkinTVPlayerActivity a = Robolectric.buildActivity(LinkinTVPlayerActivity.class, start).setup().get();
        TextView info = a.findViewById(R.id.player_channel_info);
        // Up moves from channel 1 to channel 2.
        Dpad.press(a, KeyEvent.KEYCODE_DPAD_UP);
        // The info line is the channel number, two spaces, then the name.
        assertEquals("2  Two", info.getText().toString());
        // Exactly two log lines with this prefix are expected: one for p1 at start and one for p2
        // after the switch.
        TestEnv.await("playbill of the new channel", () -> ShadowLog.getLogs().stream()
                .filter(l -> l.msg.startsWith("播放列表")).count() == 2);
    }

    /** The playbill plays on the player stand-in: its progress is the channel's record, its end starts the next video, a new start resumes the record. */
    @Test
    public void playsThePlaybillKeepsTheRecordAndGoesOnWithTheNextVideo() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LinkinTVPlayerActivity.class)
                .putExtra("channelId", "a1").putExtra("playbillId", "p1");
        ActivityController<LinkinTVPlayerActivity> first = Robolectric.buildActivity(LinkinTVPlayerActivity.class, start).setup();
        // The record for a channel is stored under its channel id in this preferences file.
        SharedPreferences pref = first.get().getSharedPreferences("linkin_tv_pref", Context.MODE_PRIVATE);
        // A record is three numbers joined by #, and the last one starts with 1 to 9, so it is
        // non-zero progress.
        Screen.await("progress recorded", () -> pref.getString("a1", "").matches("\\d+#\\d+#[1-9]\\d*"));
        // Stripping the last number leaves the prefix that identifies the video, so for example
        // 5#12#3000 becomes 5#12#.
        String video = pref.getString("a1", "").replaceFirst("#\\d+$", "#");
        PlayerManager.getInstance().seekTo(SohuMediaPlayer.DURATION_MS - 2000);
        // A new record whose prefix differs from the saved one shows that the next video started
        // and is recording its own progress.
        Screen.await("next video recorded", () -> pref.getString("a1", "").matches("\\d+#\\d+#[1-9]\\d*")
                && !pref.getString("a1", "").startsWith(video));
        // commit writes synchronously, so the progress of 600000 is stored before the next
        // activity reads it.
        pref.edit().putString("a1", pref.getString("a1", "").replaceFirst("#\\d+$", "#600000")).commit();
        // The first activity is destroyed so that the second one starts from the stored record
        // alone.
        first.pause().stop().destroy();
        Robolectric.buildActivity(LinkinTVPlayerActivity.class, start).setup();
        // Reaching at least 600000 ms shows that the new player resumed from the record and did
        // not start from zero.
        Screen.await("record resumed", () -> PlayerManager.getInstance().getCurrentPosition() >= 600000);
    }
}
