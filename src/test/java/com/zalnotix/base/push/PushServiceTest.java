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

import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The push link from the app's start to the push stand-in, and a task message handed to the app's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PushServiceTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    @Test public void pushedTaskReachesTheAppHandler() throws Exception {
        // Both a connection and a received line are required, since received.get(0) below would
        // throw on an empty list.
        TestEnv.await("push link", () -> server.push().connected() > 0 && !server.push().received.isEmpty());
        assertTrue(server.push().received.get(0).startsWith("2 "));         // the app opens with its init data
        // msgEndTime is one hour ahead in epoch seconds, so the task is not expired, while
        // msgStartTime 0 is already past.
        long end = System.currentTimeMillis() / 1000 + 3600;
        server.push().push(0x701, "{\"B69A31B5\":\"m-11\",\"msgTypeId\":6,\"msgId\":11,\"msgGroupId\":22,\"msgStartTime\":0,\"msgEndTime\":" + end
                + ",\"msgBody\":{\"navigationName\":\"Movies\"}}");
        TestEnv.await("task saved", () -> !SharedPrefs.getInstance().getString("task_navigation", "").isEmpty());
        assertEquals("Movies", NavigationTask.getNavigationName());
        TestEnv.await("reply to the push server", () -> server.push().received.stream().anyMatch(r -> r.startsWith("5 ") && r.contains("m-11")));
        // The arrival report is found by its action text in any received datagram, with no check
        // of event type.
        TestEnv.await("arrival reported", () -> {
            for (byte[] b : server.reports().received)
                if (new String(b, StandardCharsets.UTF_8).contains("人群消息到达")) return true;
            return false;
        });
    }
}
