package com.zalnotix.base.http.request.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnotix.base.http.request.result.HttpResponse;

import java.lang.ref.WeakReference;

/**
 * 在主线程处理 DataEngine 的数据返回与重试消息
 */
public class HttpDataHandler extends Handler {


    /**
     * Weak, so delayed messages do not keep the engine alive. Messages for a collected engine are
     * dropped.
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

        // For 768 obj is null and unused.
        HttpResponse httpResponse = (HttpResponse) msg.obj;
        switch (msg.what) {
            // 512 carries a response built by AssertDataRequest; 768 is a retry from RetryHttpReq.
            case 512:
                dataEngine.onDataReturned(httpResponse);
                break;
            case 768:
                dataEngine.reqAsy();
                break;
        }

    }
}
