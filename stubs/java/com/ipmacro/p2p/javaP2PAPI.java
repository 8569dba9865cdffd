package com.ipmacro.p2p;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native P2P library (libP2pDownload.so and its Java binding
 * com.ipmacro.p2p.javaP2PAPI), which can't be had. It has no peers: a task fetches its file by plain
 * HTTP GET from the tracker address it is given, http://trackIp:trackPort/fileId, into the given
 * path, writing the library's .RangeSet and .Seek side files beside it, and reports progress 0..100
 * and completion through the same calls as the library.
 */
public class javaP2PAPI {

    /** Time (ms) of the last peer list given to the library, read as "lastTime". */
    public static long a;

    private static volatile String sUuid;
    private static volatile boolean sUseUdp;
    private static final Map<String, Task> sTasks = new ConcurrentHashMap<>();

    private static final class Task extends Thread {
        final String fileId;
        final String url;
        final String path;
        volatile int progress;
        volatile boolean finished;
        volatile boolean stopped;

        Task(String fileId, String url, String path) {
            super("javaP2PAPI-" + fileId);
            this.fileId = fileId;
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                long total = connection.getContentLengthLong();
                File file = new File(path);
                new File(side(".RangeSet")).createNewFile();
                new File(side(".Seek")).createNewFile();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while (!stopped && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            progress = (int) Math.min(99, done * 100 / total);
                        }
                    }
                }
                if (!stopped && (total <= 0 || done == total)) {
                    writeSeek(file);
                    progress = 100;
                    finished = true;
                }
            } catch (Exception e) {
                System.err.println("javaP2PAPI: " + fileId + " " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private String side(String ext) {
            int dot = path.lastIndexOf('.');
            return (dot == -1 ? path : path.substring(0, dot)) + ext;
        }

        /** 8-byte header (size, block count, little-endian), then the MD5 of each 64 KiB block. */
        private void writeSeek(File file) throws Exception {
            long size = file.length();
            int blocks = (int) ((size + 65535) / 65536);
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(side(".Seek"))) {
                out.write(new byte[]{(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24),
                        (byte) blocks, (byte) (blocks >> 8), (byte) (blocks >> 16), (byte) (blocks >> 24)});
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    md5.update(buf, 0, n);
                    out.write(md5.digest());
                }
            }
        }
    }

    /** init */
    public static void a(String uuid) {
        sUuid = uuid;
    }

    /** deinit: stops every task */
    public static void a() {
        b();
        sUuid = null;
    }

    /** Starts a download task; false when one with this file id already runs. */
    public static boolean a(String fileId, String trackIp, int trackId, int trackPort, String path) {
        if (sTasks.containsKey(fileId)) {
            return false;
        }
        Task task = new Task(fileId, "http://" + trackIp + ":" + trackPort + "/" + fileId, path);
        sTasks.put(fileId, task);
        task.start();
        return true;
    }

    /** Restarts a task that made no progress. */
    public static boolean b(String fileId, String trackIp, int trackId, int trackPort, String path) {
        Task old = sTasks.get(fileId);
        if (old != null && old.finished) {
            return false;
        }
        d(fileId);
        return a(fileId, trackIp, trackId, trackPort, path);
    }

    /** Adds a peer for the file; returns the peer's index. This stand-in has no peers to use. */
    public static int a(String fileId, String peerId, String ip, int port, int agent, int nat) {
        a = System.currentTimeMillis();
        return sTasks.containsKey(fileId) ? 0 : -1;
    }

    /** Progress 0..100 of the task, 0 when there is none. */
    public static int c(String fileId) {
        Task task = sTasks.get(fileId);
        return task == null ? 0 : task.progress;
    }

    /** Whether the task's file is complete. */
    public static boolean b(String fileId) {
        Task task = sTasks.get(fileId);
        return task != null && task.finished;
    }

    /** Stops and forgets the task; false when there was none. */
    public static boolean d(String fileId) {
        Task task = sTasks.remove(fileId);
        if (task == null) {
            return false;
        }
        task.stopped = true;
        return true;
    }

    /** Stops every task. */
    public static void b() {
        for (String fileId : sTasks.keySet()) {
            d(fileId);
        }
    }

    public static void UseUdp(boolean useUdp) {
        sUseUdp = useUdp;
    }
}
