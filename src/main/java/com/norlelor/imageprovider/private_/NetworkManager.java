/*
 * Opens the connection, reads the status and then copies the body into memory in 8 KB reads. The
 * callback is called exactly once, either with the exception that stopped the request or with a
 * null exception and the full body.
 */
package com.norlelor.imageprovider.private_;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a url with an HTTP GET on the calling thread and hands the whole body to the callback.
 * A status outside 2xx is reported as an exception.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    /**
     * In milliseconds; used for both connecting and each read.
     */
    private static final int TIMEOUT = 15000;

    public interface RequestCallback {
        void onCompleted(Exception ex, NetworkResponse response, ByteArrayOutputStream responseStream);
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void execute(NetworkRequest request, RequestCallback callback) {
        HttpURLConnection connection = null;
        NetworkResponse response = null;
        ByteArrayOutputStream stream = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Reading the status sends the request; a failure here leaves response null for the
            // callback.
            response = new NetworkResponse(connection.getResponseCode());
            // Integer division keeps the hundreds digit: 204/100 is 2 and passes, 404/100 is 4 and
            // fails, and -1 for an unreadable reply gives 0 and fails.
            if (response.getCode() / 100 != 2) {
                throw new IOException("http status " + response.getCode() + " for " + request.getUrl());
            }
            stream = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                stream.write(buffer, 0, n);
            }
            in.close();
        } catch (Exception e) {
            // On failure the stream is null if the body was never reached, or holds the bytes read
            // so far.
            callback.onCompleted(e, response, stream);
            return;
        } finally {
            // On success the disconnect runs before the callback at the end; on failure it runs
            // after the callback in the catch block.
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onCompleted(null, response, stream);
    }
}
