/*
 * OkHttp interceptor that sends a request down the chain and retries once in certain cases. The
 * retry happens only when the final response came from a different URL than the one requested and
 * its status is not OK. If the scheme changed, it resends the same request; otherwise, if the
 * method was not GET, it resends as a GET. Any exception is reported as a UDPEvent with both URLs,
 * unless its text names one of the listed network exception types, and is then rethrown as an
 * IOException.
 */
package com.zalnotix.base.http.request.base.interceptor;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.UDPEvent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求重定向拦截器，网络请求开始之前、结束之后，都会经过该拦截器。拦截器可以拦截到请求重定向的链接。
 */
public class RedirectInterceptor implements Interceptor {

    private static final String TAG = "RedirectInterceptor";
    /**
     * These types are matched by simple name inside e.toString(), not by instanceof. So
     * "java.net.SocketTimeoutException: timeout" is skipped, and so is any other exception whose
     * message mentions one of these names.
     */
    private static final Class[] CAN_NOT_REPORT_EXP_ARRAY = new Class[]{
            SocketTimeoutException.class,//网络连接超时
            UnknownHostException.class,//dns解析失败
            SocketException.class,//连接断开
            FileNotFoundException.class,
            InterruptedIOException.class,
            ConnectTimeoutException.class,
            ConnectException.class
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = null;
        Response response = null;
        String errorMsg = null;
        HttpUrl beforeUrl = null;
        HttpUrl afterUrl = null;
        try {
            request = chain.request();
            beforeUrl = request.url();
            response = chain.proceed(request);
            // response.request() is the request that produced the final response, so it differs
            // from the original only when redirects were followed further down the chain.
            afterUrl = response.request().url();
            // Both conditions are needed: a redirect that ends in 200 is returned unchanged, and a
            // non-OK response from the original URL is too.
            if (!beforeUrl.equals(afterUrl) && response.code() != HttpStatusCode.SC_OK) {
                L.w("HttpRequest", "-----------重定向Url开始-----------");
                L.d("HttpRequest", "Before: " + beforeUrl.toString());
                L.d("HttpRequest", "After: " + afterUrl.toString());
                if (!beforeUrl.scheme().equals(afterUrl.scheme())) {
                    L.d("HttpRequest", "跨协议Scheme");
                    L.d("HttpRequest", "Before : " + beforeUrl.scheme());
                    L.d("HttpRequest", "After : " + afterUrl.scheme());
                    // 如果是跨协议重定向，则重新请求，比如http重定向到https上
                    response.close();
                    // This resends the original URL, method and headers, not the redirected URL;
                    // the first response was closed just before, which releases its connection.
                    response = chain.proceed(request.newBuilder().build());
                } else if (!request.method().equals("GET")) {
                    L.d("HttpRequest", "POST转GET");
                    Request.Builder builder = request.newBuilder();
                    // 如果是POST重定向到GET上，则重新构建request进行请求
                    builder.header("method", "GET");
                    builder.get();
                    response.close();
                    response = chain.proceed(builder.build());
                }
                L.w("HttpRequest", "-----------重定向Url结束-----------");
            }
            return response;
        } catch (Exception e) {
            // The exception text is used both for the name match and for the report.
            errorMsg = e.toString();
            boolean isNeedReport = true;
            for (Class canNotReportClazz : CAN_NOT_REPORT_EXP_ARRAY) {
                if (errorMsg.contains(canNotReportClazz.getSimpleName())) {
                    isNeedReport = false;
                    break;
                }
            }
            if (isNeedReport) {
                // A URL is an empty string if the failure came before it was read, for example
                // when chain.proceed throws before afterUrl is set.
                String originalUrl = beforeUrl == null ? "" : beforeUrl.toString();
                String redirectedUrl = afterUrl == null ? "" : afterUrl.toString();
                Map<String, String> errorDate = new HashMap<>();
                errorDate.put("sourceUrl", originalUrl);
                errorDate.put("redirectedUrl", redirectedUrl);
                errorDate.put("errMsg", e.toString());
                new UDPEvent(EventReporter.getInstance().getEventId())
                        .setLogTag("Http请求重定向异常上报")
                        .addActionName("Http请求重定向异常")
                        .addExtObj(errorDate)
                        .setAddDefaultCommon(true)
                        .setReporterVersion(3)
                        .report();
            }
            // 抛出原异常，非IOException时包装为IOException
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
