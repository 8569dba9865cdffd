package com.zalnotix.base.download;

import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.p2p.P2PParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A P2P download that gets no data is given up and the file is fetched by HTTP; each step is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DownloadReportTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    /**
     * True when any received datagram, read as UTF-8, holds both the action text and the file id.
     * Matching on the id keeps events of other downloads from counting.
     */
    static boolean reported(String action, String fileId) {
        for (byte[] b : server.reports().received) {
            String s = new String(b, StandardCharsets.UTF_8);
            if (s.contains(action) && s.contains(fileId)) return true;
        }
        return false;
    }

    @Test public void p2pWithoutDataFallsBackToHttpAndReports() throws Exception {
        P2PParams p = new P2PParams();
        p.fileId = "fedcba9876543210fedcba9876543210";
        p.trackIp = "127.0.0.1";
        p.trackId = 1;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) { p.trackPort = closed.getLocalPort(); }   // a tracker that is gone
        p.size = 1000;
        p.timeout = 60;
        // The test expects this low no-data value, far below the timeout of 60, to be what ends
        // the P2P attempt.
        p.noData = 1;
        p.shareTime = 60;
        // The arrays let the anonymous listener hand results to the test thread; -1 and null mean
        // nothing has arrived yet.
        final int[] way = {-1};
        final DownloadError[] error = {null};
        DownloadManager.url("http://127.0.0.1:" + server.port() + "/img/fallback.png", p).execute(new DownloadListener() {
            public void onStart(FileDownloader d, String url) { }
            public void onUpdate(FileDownloader d, int progress) { }
            public void onSuccess(FileDownloader d, File f, boolean isExist, int type) { way[0] = type; }
            public void onFailure(FileDownloader d, String url, DownloadError e, boolean prepend) { error[0] = e; }
        });
        // Under Robolectric's paused looper, delayed work only runs when the clock is moved, so
        // each poll advances it 200 ms.
        TestEnv.await("download ended", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return way[0] != -1 || error[0] != null;
        });
        // A failed download leaves the type at -1, so this assertion also catches the error case.
        assertEquals(2, way[0]);                                                   // by HTTP
        // Reports can arrive after the listener has fired, so all three are awaited instead of
        // checked once.
        TestEnv.await("reports", () -> reported("P2P下载0进度超时", p.fileId)
                && reported("HTTP下载开始", p.fileId) && reported("HTTP下载成功", p.fileId));
    }
}
