/*
 * Creates each request kind of one task lazily and then hands back the same object; all three
 * share the factory's BaseRequest and DataEngine.
 */
package com.zalnotix.base.http.request.base;

import com.zalnotix.base.http.inter.IHttpRequest;
import com.zalnotix.base.http.inter.IHttpRequestFactory;
import com.zalnotix.base.http.request.BaseRequest;

/**
 * 为一个 DataEngine 创建同步、异步及 assets 请求，各创建一次
 */
public class HttpRequestFactory implements IHttpRequestFactory {

    private final BaseRequest mRequest;
    private final DataEngine mDataEngine;
    private IHttpRequest mSynRequest;
    private IHttpRequest mAsyRequest;
    private IHttpRequest mAssertDataRequest;

    public HttpRequestFactory(BaseRequest request, DataEngine dataEngine) {
        mRequest = request;
        mDataEngine = dataEngine;
    }

    /**
     * Synchronized on the factory, so two threads calling at once still get one SynRequest; the
     * assignment both caches and returns it.
     */
    @Override
    public synchronized IHttpRequest getSynRequest() {
        return mSynRequest = mSynRequest == null ? new SynRequest(mRequest, mDataEngine) : mSynRequest;
    }

    /**
     * The other kinds follow the same pattern, and each cache fills independently of the others.
     */
    @Override
    public synchronized IHttpRequest getAsyRequest() {
        return mAsyRequest = mAsyRequest == null ? new AsyRequest(mRequest, mDataEngine) : mAsyRequest;
    }

    @Override
    public synchronized IHttpRequest getAssertDataRequest() {
        return mAssertDataRequest = mAssertDataRequest == null ? new AssertDataRequest(mRequest, mDataEngine) : mAssertDataRequest;
    }
}
