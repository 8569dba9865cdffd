/*
 * Receives the HttpResponse once a request task has returned its data.
 */
package com.zalnotix.base.http.inter;

import com.zalnotix.base.http.request.result.HttpResponse;

public interface IHttpTaskCallBack {

    void onDataReturned(HttpResponse response);
}
