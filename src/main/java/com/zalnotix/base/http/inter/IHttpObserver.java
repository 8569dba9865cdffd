/*
 * Request callbacks; HttpError here is the http.request.error class, not the download one.
 */
package com.zalnotix.base.http.inter;

import com.zalnotix.base.http.request.error.HttpError;

/**
 * Http请求结果的观察者，回调在主线程
 */
public interface IHttpObserver<T> {

    void onHttpSuccess(String id, T obj);

    void onHttpError(String id, int errorType, HttpError error);
}
