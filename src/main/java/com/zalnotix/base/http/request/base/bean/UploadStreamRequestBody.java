/*
 * Streams an UploadPipe as an application/octet-stream request body. contentLength is not
 * overridden, so OkHttp gets RequestBody's default of -1, an unknown length. writeTo polls the
 * pipe, copies each read when data is ready and sleeps 20 ms when it is not, and stops when the
 * pipe reports end of stream. It then closes the sink, its output stream and the pipe.
 */
package com.zalnotix.base.http.request.base.bean;

import android.os.SystemClock;

import com.lordara.base.debug.logger.L;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class UploadStreamRequestBody extends RequestBody {

    private static final String TAG = "UploadChunkStramRequestBody";

    private UploadPipe mPipe;

    public UploadStreamRequestBody(UploadPipe pipe) {
        this.mPipe = pipe;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        OutputStream out = null;

        try {
            out = sink.outputStream();
            // The buffer matches the pipe size, so reads wait for a full pipe unless the writer
            // has already closed its end.
            byte[] buf = new byte[mPipe.getBufferSize()];
            while (true) {
                if (mPipe.shouldReadInTo(buf)) {
                    int count = mPipe.read(buf);
                    // -1 appears only after the writer has closed and the pipe is drained; apart
                    // from an exception, it is the only way out of the loop.
                    if (count != -1) {
                        out.write(buf, 0, count);
                    } else {
                        break;
                    }
                } else {
                    L.d("#123", "waitting data...");
                    SystemClock.sleep(20);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions that are not IOExceptions are wrapped, because writeTo may only throw
            // IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            closeIO(sink, out);
        }

    }

    private void closeIO(BufferedSink sink, OutputStream out) throws IOException {
        try {
            if (out != null) {
                out.flush();
                out.close();
            }
            sink.close();
        } finally {
            // This runs in a finally block, so the pipe's streams are closed even if flushing or
            // closing the sink throws.
            if (mPipe != null) {
                mPipe.closeIO();
            }
        }
    }

}
