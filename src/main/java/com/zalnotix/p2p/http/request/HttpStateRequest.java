/*
 * Makes one blocking GET to the given URL and parses the text body into HttpStateParams with the
 * shared Gson. A status other than 200, or any exception, including one from running on the main
 * thread, is logged and gives null. The connection is disconnected in finally on every path, so
 * callers need only handle a null result.
 */
package com.zalnotix.p2p.http.request;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.p2p.http.bean.HttpStateParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向 tracker 查询任务状态(GET，回复为明文 JSON)
 */
public class HttpStateRequest {

    private static final String TAG = "HttpStateRequest";
    private final String mUrl;

    public HttpStateRequest(String url) {
        mUrl = url;
    }

    public HttpStateParams execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // 15 seconds for the connect and for each read, so a stalled tracker gives null after
            // about that long.
            connection.setReadTimeout(1000 * 15);
            connection.setConnectTimeout(1000 * 15);
            // Asks the server to close the connection after the reply, in step with the disconnect
            // in finally.
            connection.setRequestProperty("Connection", "close");
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                L.d(TAG, mUrl + " code: " + connection.getResponseCode());
                return null;
            }
            StringBuilder builder = new StringBuilder();
            // The stream is read with the platform's default charset. try-with-resources closes
            // the reader even when a read fails.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                // readLine drops line breaks, which are not significant in JSON, so joining the
                // lines with no separator keeps the document valid.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            // An empty body makes Gson return null, and malformed JSON throws and is caught below,
            // so both end as null.
            return EventReporter.GSON.fromJson(builder.toString(), HttpStateParams.class);
        } catch (Exception e) {
            L.w(TAG, mUrl + " request Exception " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
