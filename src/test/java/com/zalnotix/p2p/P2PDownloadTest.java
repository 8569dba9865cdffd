package com.zalnotix.p2p;

import android.os.Looper;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadManager;
import com.zalnotix.base.download.FileDownloader;
import com.zalnotix.base.download.error.DownloadError;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A download with P2P parameters goes through P2PService (the stand-in library fetches from the tracker) and is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class P2PDownloadTest {
    static StandInServer server;

    @BeforeClass public static void up() throws Exception { server = TestEnv.server(); }

    /** A P2P event (1793) of the given action and file. */
    static boolean reported(String action, String fileId) {
        for (byte[] b : server.reports().received) {
            String s = new String(b, StandardCharsets.UTF_8);
            if (((b[1] & 0xff) << 8 | (b[2] & 0xff)) == 1793 && s.contains(action) && s.contains(fileId)) return true;
        }
        return false;
    }

    @Test public void downloadByP2PIsReported() throws Exception {
        P2PParams p = new P2PParams();
        p.fileId = "0123456789abcdef0123456789abcdef";
        p.trackIp = "127.0.0.1";
        p.trackId = 1;
        p.trackPort = server.port();
        p.size = 1000;
        p.timeout = 60;
        p.noData = 30;
        p.shareTime = 60;
        final File[] file = {null};
        final int[] way = {-1};
        final DownloadError[] error = {null};
        DownloadManager.url("http://127.0.0.1:" + server.port() + "/img/p2p.png", p).execute(new DownloadListener() {
            public void onStart(FileDownloader d, String url) { }
            public void onUpdate(FileDownloader d, int progress) { }
            public void onSuccess(FileDownloader d, File f, boolean isExist, int type) { file[0] = f; way[0] = type; }
            public void onFailure(FileDownloader d, String url, DownloadError e, boolean prepend) { error[0] = e; }
        });
        // the P2P status tick runs every 200 ms of the main looper's clock
        TestEnv.await("download ended", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return file[0] != null || error[0] != null;
        });
        assertNull(error[0]);
        assertEquals(1, way[0]);                                  // by P2P, not by the HTTP fallback
        assertTrue(file[0].length() > 0);
        // the task is reported as a download, or as a share when the file was whole at the first tick
        TestEnv.await("P2P start reported", () -> reported("开启P2P", p.fileId));
    }
}
