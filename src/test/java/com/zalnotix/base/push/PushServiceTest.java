package com.zalnotix.base.push;

import com.lordara.base.TestEnv;
import com.lordara.video.search.push.navigation.NavigationTask;
import com.lordara.video.search.utils.SharedPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

import static org.junit.Assert.*;

/** The push link from the app's start to the push stand-in, and a task message handed to the app's handler. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }
    @Before public void bind() { TestEnv.bindServices(); }

    @Test public void pushedTaskReachesTheAppHandler() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("DBG0 " + server.push().connected() + " " + server.push().received);
        try { TestEnv.await("push link", () -> server.push().connected() > 0 && !server.push().received.isEmpty()); } finally { System.out.println("DBG1 " + server.push().connected() + " " + server.push().received); }
        assertTrue(server.push().received.get(0).startsWith("2 "));         // the app opens with its init data
        long end = System.currentTimeMillis() / 1000 + 3600;
        server.push().push(0x701, "{\"msgTypeId\":6,\"msgId\":11,\"msgGroupId\":22,\"msgStartTime\":0,\"msgEndTime\":" + end
                + ",\"msgBody\":{\"navigationName\":\"Movies\"}}");
        TestEnv.await("task saved", () -> !SharedPrefs.getInstance().getString("task_navigation", "").isEmpty());
        assertEquals("Movies", NavigationTask.getNavigationName());
        TestEnv.await("arrival reported", () -> {
            for (byte[] b : server.reports().received)
                if (new String(b, StandardCharsets.UTF_8).contains("人群消息到达")) return true;
            return false;
        });
    }
}
