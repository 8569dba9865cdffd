package com.zalnotix.base.reporter;

import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class EventReporterTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    /** The datagram of the given event type whose text holds the given action name, or null. */
    static byte[] received(int type, String action) {
        for (byte[] b : server.reports().received)
            if (((b[1] & 0xff) << 8 | (b[2] & 0xff)) == type && new String(b, StandardCharsets.UTF_8).contains(action)) return b;
        return null;
    }

    @Test public void udpEventsReachTheReportHostUnlessBlackListed() throws Exception {
        // the app asks the stand-in for its report control at start and hands the answer to the reporter
        ReportControlRsp mark = new ReportControlRsp();
        mark.interval = -1;
        EventReporter.getInstance().updateReportControl(mark);
        TestEnv.await("report control", () -> EventReporter.getInstance().getReportControl().interval != -1);
        ReportControlRsp control = new ReportControlRsp();
        control.list = new ArrayList<>();
        ReportControlRsp.ReportControl blocked = new ReportControlRsp.ReportControl();
        blocked.event = "test-blocked";
        control.list.add(blocked);
        ReportControlHelper.sendReportControlData(control);
        // Without idling, the broadcast control would not yet be applied when the events are sent.
        shadowOf(Looper.getMainLooper()).idle();             // the broadcast reaches the reporter
        new UDPEvent((short) 4322).addActionName("test-blocked").setReporterVersion(3).report();
        new UDPEvent((short) 4322).addActionName("test-allowed").setReporterVersion(3).report();
        TestEnv.await("allowed datagram", () -> received(4322, "test-allowed") != null);
        assertEquals(1, received(4322, "test-allowed")[0]);   // format version, then the event type
        // The blocked event was reported first; another 200 ms gives it time to arrive, had it not
        // been dropped.
        Thread.sleep(200);
        assertNull(received(4322, "test-blocked"));
    }
}
