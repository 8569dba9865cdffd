/*
 * Wraps a DatagramChannel so that it can be closed and asked for its peer.
 */
package com.norlelor.imageprovider.private_;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;

public class DatagramChannelHolder {
    final DatagramChannel channel;

    public DatagramChannelHolder(DatagramChannel channel) {
        this.channel = channel;
    }

    public void close() throws IOException {
        channel.close();
    }

    public InetSocketAddress getRemoteAddress() {
        // DatagramSocket returns null here while the channel is not connected.
        return (InetSocketAddress) channel.socket().getRemoteSocketAddress();
    }
}
