/*
 * Keeps process-wide HTTP state behind a lazily created singleton. It holds a map from request tag
 * to OkHttp Call so a tagged request can be cancelled, one shared OkHttpClient with a per-host
 * cookie store, and a logging interceptor whose level follows the log switch. The static factory
 * methods build anonymous GetRequest and PostRequest subclasses from a domain, an api path and a
 * flag, optionally attach query and body objects, and execute them with an observer and a class to
 * parse the response into. A Call must be registered with addCall under its tag before
 * cancelRequest can find it, and cancelling also drops that entry.
 */
package com.zalnotix.base.http.request.utils;

import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.PostRequest;
import com.zalnotix.base.http.request.base.interceptor.HttpLoggerInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 用于管理Http请求的一些信息(Call,Cookie等)
 */

public class HttpHelper {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * runs that construction once, even across threads.
     */
    private static class SingletonHolder {
        private static final HttpHelper INSTANCE = new HttpHelper();
    }

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 用于存储RequestTag对应的Call。在取消请求时借助具体的Call。
     */
    private ConcurrentHashMap<String, Call> mCallMap = new ConcurrentHashMap<>(3);

    /**
     * synchronized keeps the lookup, cancel and remove steps of one cancel from interleaving with
     * another cancel. addCall and removeCall are not synchronized and rely on the concurrent map
     * alone. A null, empty or unregistered tag returns without effect.
     */
    public synchronized void cancelRequest(String tag) {

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (!mCallMap.containsKey(tag)) {
            return;
        }

        Call call = mCallMap.get(tag);

        // get can still return null if removeCall ran between containsKey and this point, so the
        // null check covers that case.
        if (call != null) {
            call.cancel();
            removeCall(tag);
        }
    }

    public void addCall(String tag, Call call) {
        // A second Call under the same tag replaces the first, so only the latest one can be
        // cancelled by tag. ConcurrentHashMap rejects null keys and values, so a null tag or call
        // throws NullPointerException.
        mCallMap.put(tag, call);
    }

    public void removeCall(String tag) {
        mCallMap.remove(tag);
    }


    ////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////OkHttpClient管理////////////////////////////////////
    private volatile OkHttpClient mClient = HttpUtils.setConnectTimeOut(new OkHttpClient.Builder(), RequestManager.getInstance().getTimeOut())
            .retryOnConnectionFailure(true)
            .cookieJar(new CookieJar() {

                // Cookies are keyed by host alone, so every path and port of a host shares one
                // list. Each save replaces the host's whole list rather than merging into it.
                private final ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url.host(), cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.host());
                    // A host with no saved cookies gets a fresh empty list, never null.
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            })
            .build();

    public OkHttpClient getClient() {
        return mClient;
    }

    public static GetRequest getGetRequest(String secondDomanName, String api, boolean isOtherCompanyApi) {
        GetRequest getRequest = new GetRequest() {
            @Override
            public int reqType() {
                // A false isOtherCompanyApi gives 1 and a true one gives 0. The PostRequest
                // factory below uses the same mapping.
                return !isOtherCompanyApi ? 1 : 0;
            }

            @Override
            public String getApi() {
                return api;
            }

            @Override
            protected String getSecondDomainName() {
                return secondDomanName;
            }
        };
        return getRequest;
    }

    public static GetRequest getGetRequest(String domain, String api, Object paramObj) {
        // This overload always passes false, so the request's reqType is 1. A null paramObj leaves
        // the request without a parameter object.
        GetRequest request = getGetRequest(domain, api, false);

        if (paramObj != null) {
            request.setParamObject(paramObj);
        }
        return request;
    }

    public static String executeGetRequest(String domain, String api, Object paramObj, IHttpObserver httpObserver, Class<?> parseBeanCls) {
        // Builds the request and executes it at once, returning whatever String GetRequest.execute
        // returns.
        return getGetRequest(domain, api, paramObj).execute(httpObserver, parseBeanCls);
    }

    public static PostRequest getPostRequest(String secondDomanName, String api, boolean isOtherCompanyApi) {
        PostRequest postRequest = new PostRequest() {
            @Override
            public String getApi() {
                return api;
            }

            @Override
            protected String getSecondDomainName() {
                return secondDomanName;
            }

            @Override
            public int reqType() {
                return !isOtherCompanyApi ? 1 : 0;
            }
        };

        return postRequest;
    }

    /**
     * Always passes false, so reqType is 1. Null param or post objects are skipped rather than
     * set, which leaves the request's defaults in place.
     */
    public static PostRequest getPostRequest(String domain, String api, Object paramObj, Object postObject) {
        PostRequest request = getPostRequest(domain, api, false);

        if (paramObj != null) {
            request.setParamObject(paramObj);
        }
        if (postObject != null) {
            request.setPostObject(postObject);
        }
        return request;
    }

    public static String executePostRequest(String domain, String api, IHttpObserver httpObserver, Class<?> parseBeanCls, Object paramObj, Object postObject) {
        // The argument order differs from executeGetRequest: the observer and parse class come
        // before the param and post objects.
        return getPostRequest(domain, api, paramObj, postObject).execute(httpObserver, parseBeanCls);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////拦截器管理////////////////////////////////////
    private volatile HttpLoggingInterceptor mHttpLogger;

    public HttpLoggingInterceptor getHttpLogger() {
        // The interceptor is created on the first call. The level is reset on every call, so a
        // change to the log switch takes effect the next time the interceptor is fetched: BODY
        // logs headers and bodies, NONE logs nothing.
        mHttpLogger = mHttpLogger == null ? new HttpLoggingInterceptor(new HttpLoggerInterceptor()) : mHttpLogger;
        mHttpLogger.setLevel(L.isOpenLog() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return mHttpLogger;
    }
}
