/*
 * An Event sent as one UDP datagram, with format version 1 passed to Event for every instance.
 * getBytes returns the content bytes from Event.
 */
package com.zalnotix.base.reporter;

import com.zalnotix.base.reporter.bean.Event;

/**
 * 以一个UDP数据报发送的事件：1字节格式版本、2字节事件类型，之后为各个值
 */
public class UDPEvent extends Event {

    /**
     * Passed to Event as the version byte of each datagram.
     */
    private static final byte FORMAT_VERSION = 1;

    public UDPEvent(short type) {
        super(FORMAT_VERSION, type);
    }

    @Override
    public byte[] getBytes() {
        return contentBytes();
    }
}
