package com.lordara.video.search.tv;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live TV: the channel list file the live TV app hands over, and channel up into a live channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television", application = HostApplication.class)
public class LinkinTVPlayerActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestEnv.server();
    }

    @Test
    public void channelUpFromTheLastWaChannelOfAClassSwitchesToLiveInTheNext() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "channels.json");
        Files.write(file.toPath(), ("[{channelClazzId:'c1',channelClazzName:'A',channels:[{channelNumber:1,channelId:'a1',playbillId:'p1'}]},"
                + "{channelClazzId:'c2',channelClazzName:'B',channels:[{channelNumber:2,channelId:'b1'}]}]").getBytes("UTF-8"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LinkinTVPlayerActivity.class)
                .putExtra("channelId", "a1").putExtra("channelPath", file.getPath());
        LinkinTVPlayerActivity activity = Robolectric.buildActivity(LinkinTVPlayerActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lordara.tv.TV_SELECT", live.getAction());
        assertEquals("b1", live.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }
}
