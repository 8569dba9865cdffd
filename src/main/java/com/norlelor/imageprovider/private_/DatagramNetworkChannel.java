/*
 * Sends UDP datagrams through the holder's channel, either to an explicit address or after connect
 * sets a remote address. Send calls made from other threads are posted to the event loop and run
 * again there, so the write happens on the loop thread.
 */
package com.norlelor.imageprovider.private_;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class DatagramNetworkChannel extends NetworkChannel {
    public void disconnect() throws IOException {
        remoteAddress = null;
        ((DatagramChannelHolder) getHolder()).close();
    }

    public void sendTo(final String host, final int port,
                       final ByteBuffer buffer) {
        // Off the loop thread, the same call is queued and this call returns at once, before
        // anything is sent; I/O errors in the queued run are dropped, so the caller gets no result
        // either way.
        if (getEventLoop().getThread() != Thread.currentThread()) {
            getEventLoop().post(new Runnable() {
                @Override
                public void run() {
                    sendTo(host, port, buffer);
                }
            });
            return;
        }
        try {
            ((DatagramChannelHolder) getHolder()).channel.send(buffer, new InetSocketAddress(host, port));
            return;
        } catch (IOException e) {
            return;
        }
    }

    public void connect(InetSocketAddress socketAddress) throws IOException {
        this.remoteAddress = socketAddress;
        ((DatagramChannelHolder) getHolder()).channel.connect(socketAddress);
    }

    public void send(final InetSocketAddress socketAddress,
                     final ByteBuffer buffer) {
        if (getEventLoop().getThread() != Thread.currentThread()) {
            getEventLoop().post(new Runnable() {
                @Override
                public void run() {
                    send(socketAddress, buffer);
                }
            });
            return;
        }
        try {
            ((DatagramChannelHolder) getHolder()).channel.send(buffer, new InetSocketAddress(socketAddress.getHostName(), socketAddress.getPort()));
            return;
        } catch (IOException e) {
            return;
        }
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        // While connected, the inherited stored address is returned; otherwise the holder is asked
        // for it.
        if (isConnected()) {
            return super.getRemoteAddress();
        } else {
            return ((DatagramChannelHolder) getHolder()).getRemoteAddress();
        }
    }
}
