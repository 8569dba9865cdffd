/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to the app logger under one fixed tag.
 */
package com.zalnotix.base.http.request.base.interceptor;

import com.lordara.base.debug.logger.L;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络层日志输出到 L
 */
public class HttpLoggerInterceptor implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        // Logged at debug level, so whether the line appears depends on the L logger's own
        // filtering.
        L.d("HttpLogger", message);
    }
}
