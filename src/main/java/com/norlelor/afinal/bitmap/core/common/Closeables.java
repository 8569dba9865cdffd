package com.norlelor.afinal.bitmap.core.common;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {

    /**
     * Closes a possibly null closeable; an IOException is logged and dropped when
     * swallowIOException is set, else thrown.
     */
    public static void close(Closeable closeable, boolean swallowIOException) throws IOException {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (!swallowIOException) {
                throw e;
            }
            e.printStackTrace();
        }
    }
}
