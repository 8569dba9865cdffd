package com.zalnotix.base.push;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.push.navigation.NavigationTask;
import com.lordara.video.search.utils.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** Messages kept for the box while it was away are fetched when the push link comes up, handled and acknowledged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PushOfflineTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception {
        server = TestEnv.server();
        // The end time is one hour ahead in epoch seconds, so the message is still valid when
        // handled; start 0 is already past.
        long end = System.currentTimeMillis() / 1000 + 3600;
        server.push().queueOffline(0x701, "{\"B69A31B5\":\"off-12\",\"msgTypeId\":6,\"msgId\":12,\"msgGroupId\":23,\"msgStartTime\":0,\"msgEndTime\":" + end
                + ",\"msgBody\":{\"navigationName\":\"Kids\"}}");
    }

    @Test public void offlineMessagesAreFetchedOnConnect() throws Exception {
        TestEnv.await("offline data asked for", () -> server.push().received.stream().anyMatch(r -> r.startsWith("6 ")));
        // The handler saves the task under task_navigation; the empty default means nothing is
        // saved yet.
        TestEnv.await("task saved", () -> !SharedPrefs.getInstance().getString("task_navigation", "").isEmpty());
        assertEquals("Kids", NavigationTask.getNavigationName());
        TestEnv.await("acknowledged", () -> server.push().received.stream().anyMatch(r -> r.startsWith("5 ") && r.contains("off-12")));
    }
}
