/*
 * Queues a single event on the IO thread and posts it as JSON. The body holds the event ID,
 * action, app UUID, the EventReporter common data and the filtered ext map. The host comes from
 * the video.report.host system property when set, otherwise event. plus RequestManager's domain
 * name. The outcome is only logged, so callers learn nothing about success or failure.
 */
package com.zalnotix.base.reporter.http_reporter;

import android.text.TextUtils;

import com.lordara.base.app.AppId;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.ThreadUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.utils.HttpHelper;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.utils.ReportUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 事件的HTTP上报：以JSON POST 到上报域名 event.<一级域名>(或 video.report.host) 的 /v2/event
 */
public class HttpReporterUtils {

    private static final String TAG = "HttpReporterUtils";

    public static void report(final short eventId, final String actionName, final Map<String, Object> ext) {
        // The work runs off the caller's thread, so report returns at once, and ext is read later,
        // when the task runs.
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> body = new HashMap<>();
                body.put("eid", eventId);
                body.put("action", actionName);
                body.put("uuid", AppId.value(EventReporter.getInstance().getContext()));
                body.put("common", EventReporter.getInstance().getCommonData());
                // Null keys and values are dropped, and a null ext turns into an empty object.
                body.put("ext", ReportUtils.getValidMap(ext));
                String host = System.getProperty("video.report.host");
                String url = "http://" + (TextUtils.isEmpty(host) ? "event." + RequestManager.getInstance().getDomainName() : host) + "/v2/event";
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(HttpUtils.MEDIA_TYPE_JSON, EventReporter.GSON.toJson(body))).build();
                // try-with-resources closes the response, which releases the connection; the
                // response body is never read.
                try (Response response = HttpHelper.getInstance().getClient().newCall(request).execute()) {
                    L.d(TAG, "http report " + actionName + " : " + response.code());
                } catch (Exception e) {
                    L.w(TAG, "http report " + actionName + " fail : " + e);
                }
            }
        });
    }
}
