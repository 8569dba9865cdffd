package stubs.server;

import com.lordara.base.utils.TranslationUtils;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server of com.zalnotix.base.push, which can't be had: a TCP link whose
 * frames are byte 0x01, a big-endian short event id, a big-endian short body length and the body
 * (JSON, AES type 48 as the app ciphers it). The app opens with event 2 (its init data) and is
 * answered with event 2 {"keepalive": milliseconds}; event 1 (heartbeat) is echoed; event 6 (offline
 * data request) gets the queued offline messages; event 5 (replies) and the rest are recorded.
 * {@link #push} sends a message to every connected app, {@link #queueOffline} keeps one for the
 * next offline request.
 */
public class PushStandIn {
    private final ServerSocket socket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<String> offline = new CopyOnWriteArrayList<>();
    /** What the apps sent: "event json". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;
    private static final String MSG_ID = "B69A31B5";
    private final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong();

    PushStandIn() throws Exception {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "push-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public int connected() {
        return clients.size();
    }

    /** Sends a message (JSON) under an event id to every connected app. */
    public void push(int eventId, String json) {
        String m = withId(json);
        for (Socket c : clients) send(c, eventId, m);
    }

    public void queueOffline(int eventId, String json) {
        offline.add("{\"eventid\":" + eventId + ",\"msg\":" + Api.obj("m", withId(json)).get("m").toString() + "}");
    }

    /** The server's message id, under the key the app reads and replies with (event 5), unless the message has one. */
    private String withId(String json) {
        com.google.gson.JsonObject o = StandInServer.asObject(json);
        if (o == null || o.has(MSG_ID)) return json;
        o.addProperty(MSG_ID, String.valueOf(ids.incrementAndGet()));
        return o.toString();
    }

    void stop() {
        running = false;
        try {
            socket.close();
            for (Socket c : clients) c.close();
        } catch (Exception ignored) {
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket c = socket.accept();
                Thread t = new Thread(() -> serve(c), "push-client");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket c) {
        clients.add(c);
        try {
            DataInputStream in = new DataInputStream(c.getInputStream());
            while (running) {
                in.readUnsignedByte();
                int event = in.readUnsignedShort(), len = in.readUnsignedShort();
                byte[] body = new byte[len];
                in.readFully(body);
                String json = len == 0 ? "" : TranslationUtils.aesCipherStrWithoutUrlcode(false, new String(body, StandardCharsets.UTF_8).trim(), 48);
                received.add(event + " " + json);
                if (event == 2) send(c, 2, "{\"keepalive\":30000}");
                else if (event == 1) send(c, 1, null);
                else if (event == 6) {
                    send(c, 6, "{\"msgList\":" + offline + "}");
                    offline.clear();
                }
            }
        } catch (Exception ignored) {
        } finally {
            clients.remove(c);
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static synchronized void send(Socket c, int event, String json) {
        try {
            byte[] body = json == null ? new byte[0]
                    : TranslationUtils.aesCipherStrWithoutUrlcode(true, json, 48).getBytes(StandardCharsets.UTF_8);
            byte[] f = new byte[5 + body.length];
            f[0] = 1;
            f[1] = (byte) (event >> 8);
            f[2] = (byte) event;
            f[3] = (byte) (body.length >> 8);
            f[4] = (byte) body.length;
            System.arraycopy(body, 0, f, 5, body.length);
            OutputStream out = c.getOutputStream();
            out.write(f);
            out.flush();
        } catch (Exception ignored) {
        }
    }
}
