/*
 * Links a writing thread to a reading one through a java.io piped stream pair whose buffer is 2048
 * bytes unless another size is given. The writer calls write and finally closeWriteIO. The reader
 * polls shouldReadInTo, which is true once a full buffer is waiting or the write side is closed,
 * and then calls read. The closed flag is an AtomicBoolean, so the reader's thread sees the
 * writer's close.
 */
package com.zalnotix.base.http.request.base.bean;

import android.util.Xml;

import com.lordara.base.debug.logger.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadPipe {

    private int mBufferSize = 2048;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private AtomicBoolean mIsOutClosed = new AtomicBoolean();

    public UploadPipe() {
        this(0);
    }

    public UploadPipe(int size) {

        // A size of zero or less keeps 2048; the no-argument constructor passes 0 for that reason.
        // The pipe's capacity equals the buffer size reported to readers.
        mBufferSize = size <= 0 ? mBufferSize : size;

        mInputStream = new PipedInputStream(mBufferSize);
        try {
            mOutputStream = new PipedOutputStream((PipedInputStream) mInputStream);
        } catch (IOException e) {}

        mIsOutClosed.set(false);
    }

    public boolean shouldReadInTo(byte[] buffer) {
        // Once the write side is closed this stays true even with fewer bytes left, so the reader
        // drains the tail and then gets -1 from read.
        return canFullFill(buffer)
                || mIsOutClosed.get();
    }

    public boolean canFullFill(byte[] buffer) {
        try {
            // A reader buffer sized by getBufferSize matches the pipe's capacity, so this is true
            // only when the pipe is completely full.
            return mInputStream.available() >= buffer.length;
        } catch (IOException e) {}
        return false;
    }

    public void write(String str) throws IOException {
        write(str.getBytes(Xml.Encoding.UTF_8.toString()));
    }

    public void write(int data) throws IOException {
        mOutputStream.write(data);
    }

    public void write(byte[] buffer) throws IOException {
        L.d("#123", "data : " + new String(buffer));
        mOutputStream.write(buffer);
    }

    public int read(byte[] buffer) throws IOException {
        // Blocks until data is present; returns -1 only after the write side is closed and all
        // data has been read.
        return mInputStream.read(buffer);
    }

    public void closeIO() {
        closeWriteIO();
        closeReadIO();
    }

    public void closeReadIO() {
        try {
            mInputStream.close();
        } catch (IOException e) {}
    }

    public void closeWriteIO() {
        try {
            mOutputStream.close();
        } catch (IOException e) {}

        // The flag is set even if close threw, so readers still stop waiting for a full buffer.
        mIsOutClosed.set(true);
    }

    public int getBufferSize() {
        return mBufferSize;
    }
}
