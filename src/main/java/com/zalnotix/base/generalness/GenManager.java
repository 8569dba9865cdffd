/*
 * Eager singleton that sets up the shared request layer and event reporter in one call.
 */
package com.zalnotix.base.generalness;

import android.content.Context;

import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

/**
 * 通用模块初始化：网络请求及事件上报
 */
public class GenManager {

    private static final GenManager INSTANCE = new GenManager();

    private GenManager() {
    }

    public static GenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Initialises RequestManager before EventReporter, handing each its own config; nothing here
     * prevents a second call.
     */
    public void init(Context context, RequestBuilder requestBuilder, EventReporterConfig eventConfig) {
        RequestManager.getInstance().init(context, requestBuilder);
        EventReporter.getInstance().init(context, eventConfig);
    }
}
