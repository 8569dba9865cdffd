/*
 * Sends navigation push messages through the test server's push link. The first test waits until
 * the app's link has sent a message starting with 6, then pushes a navigation message valid from a
 * minute ago to an hour ahead. It waits for the arrival report carrying the message's group id,
 * and expects the navigation name to be read once and to be empty afterwards. The second saves a
 * message whose start time is an hour away and expects no name yet.
 */
package com.lordara.video.search.push;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.video.search.push.navigation.NavigationTask;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class TaskPushHandlerTest {
    static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestEnv.server();
    }

    @Test
    public void navigationPushOpensHomeOnItsNavigation() throws Exception {
        // Only messages after this mark count, so a link opened by an earlier test cannot satisfy
        // the wait.
        int before = server.push().received.size();
        // this app's link is up once it asks for the offline messages
        TestEnv.await("push link", () -> server.push().received.subList(before, server.push().received.size()).stream()
                .anyMatch(m -> m.startsWith("6 ")));
        // The message time fields are in seconds, so the current time in milliseconds is divided
        // by 1000.
        long now = System.currentTimeMillis() / 1000;
        server.push().push(0x701, "{\"msgTypeId\":6,\"msgId\":41,\"msgGroupId\":42,\"msgStartTime\":" + (now - 60)
                + ",\"msgEndTime\":" + (now + 3600) + ",\"msgBody\":{\"navigationName\":\"Movies\"}}");
        TestEnv.await("arrival report", () -> server.reports().received.stream()
                .anyMatch(b -> new String(b, StandardCharsets.UTF_8).contains("\"msgGroupId\":42")));
        // The saved name is handed out once: the first read gives Movies and the second gives an
        // empty string.
        assertEquals("Movies", NavigationTask.getNavigationName());
        assertEquals("", NavigationTask.getNavigationName());
    }

    @Test
    public void navigationWaitsForItsStartTime() {
        long now = System.currentTimeMillis() / 1000;
        // The start time is an hour ahead and the end time two hours ahead, so the message is not
        // yet in force.
        NavigationTask.saveNavigation("{\"msgTypeId\":6,\"msgId\":43,\"msgGroupId\":44,\"msgStartTime\":" + (now + 3600)
                + ",\"msgEndTime\":" + (now + 7200) + ",\"msgBody\":{\"navigationName\":\"Sports\"}}");
        assertEquals("", NavigationTask.getNavigationName());
    }
}
