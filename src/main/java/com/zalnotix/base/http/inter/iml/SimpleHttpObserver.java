/*
 * Logs HTTP observer callbacks at debug level: success logs the task id and body, and failure logs
 * the task id, the error type code and the error object.
 */
package com.zalnotix.base.http.inter.iml;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * Http请求最简单的观察者：
 * 功能：打印http请求状态回调(成功/失败)
 */

public class SimpleHttpObserver implements IHttpObserver {

    private static final String TAG = "SimpleHttpObserver";

    @Override
    public void onHttpSuccess(String id, Object obj) {
        // The thread id shows which thread delivered the success callback.
        L.d(TAG, "taskId = " + id + " | body = " + obj + " | current thread = " + Thread.currentThread().getId());
    }

    @Override
    public void onHttpError(String id, int errorType, HttpError error) {
        L.d(TAG, "taskId = " + id + " | code = " + errorType + " | error = " + error);
    }
}
