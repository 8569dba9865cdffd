/*
 * Keeps a stack of reusable byte buffers that all share one fixed size. get pops the most recently
 * recycled buffer or allocates a new one, and recycle pushes a buffer back. All methods
 * synchronize on the pool, so threads can share it.
 */
package com.norlelor.afinal.bitmap.core;

import java.util.ArrayList;

public class BytesBufferPool {

    public static class BytesBuffer {
        public byte[] data;
        public int offset;
        public int length;

        private BytesBuffer(int size) {
            data = new byte[size];
        }
    }

    private final ArrayList<BytesBuffer> buffers;
    private final int maxSize;
    private final int bufferSize;

    /**
     * maxSize caps how many idle buffers are held, not how many get may create.
     */
    public BytesBufferPool(int maxSize, int bufferSize) {
        buffers = new ArrayList<BytesBuffer>(maxSize);
        this.maxSize = maxSize;
        this.bufferSize = bufferSize;
    }

    public synchronized void clear() {
        buffers.clear();
    }

    public synchronized BytesBuffer get() {
        int size = buffers.size();
        return size > 0
            ? buffers.remove(size - 1)
            : new BytesBuffer(bufferSize);
    }

    public synchronized void recycle(BytesBuffer buffer) {
        // A buffer whose array size differs from bufferSize is dropped. Buffers beyond maxSize are
        // also dropped, leaving them to garbage collection.
        if (buffer.data.length != bufferSize) return;

        if (buffers.size() < maxSize) {
            buffer.offset = 0;
            buffer.length = 0;
            buffers.add(buffer);
        }
    }
}
