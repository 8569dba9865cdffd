/*
 * Checks FileDownloader, which DownloadManager.url builds, through a listener that records every
 * callback. The tests cover a first HTTP download followed by a cache hit matched by MD5, a resume
 * that the server answers in full, and a running prepended download that is executed a second
 * time. The last two use their own local HttpServer so the test controls the headers and the
 * timing.
 */
package com.zalnotix.base.download;

import com.lordara.base.TestEnv;
import com.lordara.video.search.HostApplication;
import com.lordara.base.utils.MD5Utils;
import com.zalnotix.base.download.error.DownloadError;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DownloadManagerTest {
    static String base;

    @BeforeClass public static void up() throws Exception { base = "http://127.0.0.1:" + TestEnv.server().port(); }

    /** The listener calls, in order. */
    static class Rec implements DownloadListener {
        final List<String> calls = new ArrayList<>();
        File file; boolean cached; DownloadError error;
        public void onStart(FileDownloader d, String url) { calls.add("start"); }
        public void onUpdate(FileDownloader d, int p) { calls.add("update " + p); }
        public void onSuccess(FileDownloader d, File f, boolean isExist, int type) { file = f; cached = isExist; calls.add("success"); }
        public void onFailure(FileDownloader d, String url, DownloadError e, boolean prepend) { error = e; calls.add("failure"); }
        /**
         * Starts the download and waits until it either succeeds or fails.
         */
        Rec run(FileDownloader d) throws Exception {
            d.execute(this);
            TestEnv.await("download ended", () -> file != null || error != null);
            return this;
        }
    }

    @Test public void downloadByHttpThenFromCacheWithMd5() throws Exception {
        Rec first = new Rec().run(DownloadManager.url(base + "/img/dl.png"));
        // Progress must reach 100 before success, and success must be the last call.
        assertTrue(first.calls.toString(), first.calls.contains("update 100"));
        assertEquals("success", first.calls.get(first.calls.size() - 1));
        assertFalse(first.cached);
        String md5 = MD5Utils.getFileMD5String(first.file);
        // With the first file's MD5 supplied, the existing file matches and is returned as cached
        // without a new download.
        Rec again = new Rec().run(DownloadManager.url(base + "/img/dl.png", md5));
        assertTrue(again.cached);
        assertEquals(first.file, again.file);
    }

    /** A resume that the server answers whole (200) replaces the partial file rather than being added to it. */
    @Test public void resumeAnsweredWholeReplacesThePart() throws Exception {
        byte[] body = "0123456789".getBytes();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HEAD gets headers only, while every GET returns the whole body with status 200 even when
        // a range is asked for.
        s.createContext("/", ex -> {                         // offers ranges, yet sends every GET whole
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Length", "" + body.length);
            // A length of -1 tells HttpServer there is no body, which HEAD needs.
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) ex.getResponseBody().write(body);
            ex.close();
        });
        s.start();
        File dir = Files.createTempDirectory("dl").toFile();
        // Five bytes are already on disk under the same name, so the downloader attempts a resume.
        Files.write(new File(dir, "f.bin").toPath(), "01234".getBytes());    // a download cut short
        Rec r = new Rec().run(DownloadManager.url("http://127.0.0.1:" + s.getAddress().getPort() + "/f.bin")
                .savePath(dir.getPath()).saveName("f.bin"));
        s.stop(0);
        // The file must hold 0123456789 exactly; appending the whole body to the part would give
        // 012340123456789.
        assertArrayEquals(body, Files.readAllBytes(r.file.toPath()));
    }

    /** A prepended download executed again while it runs is not started a second time. */
    @Test public void prependExecutedWhileRunningStartsOnce() throws Exception {
        // Holds every GET open until released, so the download is still running when it is
        // executed again.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer runs handlers on its dispatcher thread by default, so a held GET would block
        // every other exchange; a pool serves them in parallel.
        s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        s.createContext("/", ex -> {                         // holds every GET until released
            boolean head = ex.getRequestMethod().equals("HEAD");
            try { if (!head) hold.await(); } catch (InterruptedException ignored) { }
            // Each GET answers with the single byte x once released.
            ex.sendResponseHeaders(200, head ? -1 : 1);
            if (!head) ex.getResponseBody().write('x');
            ex.close();
        });
        s.start();
        FileDownloader d = DownloadManager.url("http://127.0.0.1:" + s.getAddress().getPort() + "/p.bin")
                .savePath(Files.createTempDirectory("dl").toFile().getPath()).setPrepend(true);
        Rec r = new Rec();
        d.execute(r);
        // The second execute must come only after the first run has called onStart.
        TestEnv.await("download started", () -> r.calls.contains("start"));
        d.execute(r);
        Thread.sleep(500);                                   // time for a second run to begin
        // Releasing the held GET lets the single run finish.
        hold.countDown();
        TestEnv.await("download ended", () -> r.file != null || r.error != null);
        s.stop(0);
        // Exactly one start call shows that the second execute did not begin a new run.
        assertEquals(r.calls.toString(), 1, java.util.Collections.frequency(r.calls, "start"));
    }
}
