package stubs.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the UDP event report server, which can't be had: records every datagram that the
 * app's event reporter sends (video.report.host points here).
 */
public class ReportReceiver {
    private final DatagramSocket socket;
    /** The datagrams received, in arrival order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    /** Listens on the UDP port of the given number (the API port: HTTP reports go to the same host:port). */
    ReportReceiver(int port) throws Exception {
        DatagramSocket s;
        try {
            s = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        } catch (java.net.BindException e) {
            s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        }
        socket = s;
        Thread t = new Thread(this::loop, "report-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void loop() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                received.add(Arrays.copyOf(p.getData(), p.getLength()));
            } catch (Exception e) {
                if (socket.isClosed()) return;
            }
        }
    }

    void stop() {
        socket.close();
    }
}
