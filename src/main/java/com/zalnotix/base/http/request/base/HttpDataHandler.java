/*
 * Receives DataEngine's delayed messages on the main looper. An asset-data message carries an
 * HttpResponse, which is passed to onDataReturned; a retry message restarts the request through
 * reqAsy.
 */
package com.zalnotix.base.http.request.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.utils.HttpUtils;

import java.lang.ref.WeakReference;

/**
 * 在主线程处理 DataEngine 的数据返回与重试消息
 */
public class HttpDataHandler extends Handler {


    /**
     * A weak reference, so queued delayed messages do not keep the engine alive; messages that
     * arrive after it has been collected are dropped.
     */
    private WeakReference<DataEngine> mRef;

    public HttpDataHandler(DataEngine dataEngine, Looper mainLooper) {
        super(mainLooper);
        this.mRef = new WeakReference<>(dataEngine);
    }

    @Override
    public void handleMessage(Message msg) {
        DataEngine dataEngine = mRef.get();
        if (dataEngine == null) return;

        // The cast is applied to every message; a retry message has a null obj, and that null is
        // never used.
        HttpResponse httpResponse = (HttpResponse) msg.obj;
        switch (msg.what) {
            case HttpUtils.MSG_ASSERT_DATA_PARSE_FINISHED:
                dataEngine.onDataReturned(httpResponse);
                break;
            case HttpUtils.MSG_REQUEST_RETRY:
                dataEngine.reqAsy();
                break;
        }

    }
}
