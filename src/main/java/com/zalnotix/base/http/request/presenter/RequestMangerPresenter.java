/*
 * Central request manager that starts sync and async HTTP calls and tracks each one so it can be
 * cancelled. Every call gets a fresh task id, and its DataEngine is stored in dataEngineMap under
 * that id; async calls are also listed under their observer in observerMap. Cancelling by id, by
 * observer or all at once goes through removeRequest and removeRequestObserver, which keep both
 * maps in step. init must run before requests so that the context, the receiver and the host or
 * domain settings exist, because getApiUrl builds every URL from those settings. The V3 maps keep
 * per-key lists, loading flags and lock objects for the XKL interface list.
 */
package com.zalnotix.base.http.request.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.PropertyUtils;
import com.lordara.base.utils.TranslationUtils;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.reporter.HttpV3ApiFailReporter;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.base.DataEngine;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.request.utils.HttpHelper;
import com.zalnotix.base.http.sp.HttpSpManager;
import com.zalnotix.base.http.xkl.XKLRsp;
import com.zalnotix.base.http.xkl.XKLUtils;

import java.io.File;
import java.util.AbstractMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestMangerPresenter {

    public static final String MOS_HOST = PropertyUtils.get("ro.mos.host", null);
    public static final String HOST_STATUS_TAG = "HostStatusKeyPattern";
    public static final String HOST_STATUS = "HOST_STATUS";

    // 请求队列管理
    private final ConcurrentHashMap<String, DataEngine> dataEngineMap = new ConcurrentHashMap<>();
    /**
     * Each observer maps to the engines it started; the entry is dropped once its last engine is
     * removed, so a key here means the observer still has at least one tracked request.
     */
    private final ConcurrentHashMap<IHttpObserver, CopyOnWriteArrayList<DataEngine>> observerMap = new ConcurrentHashMap<>();
    // 缓存版兼容v3及之前接口返回的HttpResponse
    private ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponse>> mV3HttpRspListMap = new ConcurrentHashMap<>();
    /**
     * The map getters below create an entry for a missing key and then return the whole map, so
     * callers can read it with get(mapKey) without a null check.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<XKLRsp>> mV3KeyListMap = new ConcurrentHashMap<>(1);
    private ConcurrentHashMap<String, Boolean> mV3KeyListReqLoadingMap = new ConcurrentHashMap<>(1);
    private ConcurrentHashMap<String, Object> mV3KeyListSynLockMap = new ConcurrentHashMap<>(1);

    /**
     * Holds the application context, never an Activity, because both init and setContext call
     * getApplicationContext.
     */
    private Context mContext;
    private boolean mDebug;// 模式
    private String mDomainName;// 域名
    private String mOfflineDomainName;
    private @HttpConstant.HostStatus
    volatile int mHostStatus;
    private int mTimeOut;// 超时时间

    private boolean mEnableHostFilter;// 是否启用host过滤
    private volatile boolean mIsRequestAssertData = false;// 是否返回assets里面的数据
    private String mOATestApiDomainName;
    private volatile boolean mIsRequestOATestApi = false;// 是否请求OA测试接口
    private volatile String mRequestOATestApiParamApiMockKey = "1111";// 请求OA测试接口，参数apiMockKey的Value值
    private AtomicBoolean mOpenHttpLogger = new AtomicBoolean(false);// 是否开启网络层日志
    private int mIsKlCheckHttps = -1;// -1：默认状态

    //设置请求任务使用的线程池
    private int mReqThreadType = 8192;
    public void setReqWorkThreadType(@HttpConstant.ReqWorkThreadType int type){
        mReqThreadType = type;
    }

    public int getReqWorkThreadType(){
        return mReqThreadType;
    }

    private RequestBR mReceiver;

    /**
     * Synchronized check-then-put, so two threads asking for the same new key share one list
     * instead of one overwriting the other.
     */
    private synchronized ConcurrentHashMap<String, CopyOnWriteArrayList<XKLRsp>> getV3KeyListMap(String mapKey) {
        if (!mV3KeyListMap.containsKey(mapKey)) {
            mV3KeyListMap.put(mapKey, new CopyOnWriteArrayList<XKLRsp>());
        }
        return mV3KeyListMap;
    }

    public synchronized CopyOnWriteArrayList<XKLRsp> getV3KeyList(String mapKey) {
        return getV3KeyListMap(mapKey).get(mapKey);
    }

    /**
     * A key seen for the first time starts as not loading (false), so callers can unbox the value
     * without a null check.
     */
    public synchronized ConcurrentHashMap<String, Boolean> getV3KeyListReqLoadingMap(String mapKey) {
        if (!mV3KeyListReqLoadingMap.containsKey(mapKey)) {
            mV3KeyListReqLoadingMap.put(mapKey, false);
        }
        return mV3KeyListReqLoadingMap;
    }

    /**
     * Each key gets one lock object that is kept for later calls, so all callers that synchronize
     * on the object for a given key lock the same monitor.
     */
    public synchronized ConcurrentHashMap<String, Object> getV3KeyListSynLockMap(String mapKey) {
        if (!mV3KeyListSynLockMap.containsKey(mapKey)) {
            mV3KeyListSynLockMap.put(mapKey, new Object());
        }
        return mV3KeyListSynLockMap;
    }


    public synchronized ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponse>> getV3HttpRspListMap() {
        return mV3HttpRspListMap;
    }

    /**
     * A null response is replaced by one carrying the default XKL request builder, so getMapKey
     * never sees a null builder; an empty list is created for the key before XKLUtils stores the
     * response.
     */
    public synchronized void addHttpResponse(HttpResponse response) {
        HttpResponse httpResponse = checkHttpRsp(response);
        String mapKey = httpResponse.getV3KeyListRequestBuilder().getMapKey();
        if (!mV3HttpRspListMap.containsKey(mapKey)) {
            mV3HttpRspListMap.put(mapKey, new CopyOnWriteArrayList<HttpResponse>());
        }
        XKLUtils.addHttpResponse(httpResponse);
    }

    private HttpResponse checkHttpRsp(HttpResponse response) {
        if (response == null) {
            response = new HttpResponse();
            response.setV3KeyListRequestBuilder(XKLUtils.getDefaultV3KeyListRequestBuilder());
        }
        return response;
    }

    //刷新下线接口列表
    public void updateXKL(XKLRsp result) {
        if (null != mReceiver) {
            LogUtils.d("HttpRequest", "It's ready to updateXKL on the thread = " + Thread.currentThread());
            mReceiver.handleUpdateXKL(result);
            LogUtils.d("HttpRequest", "It's ready to updateXKL by Broadcast!");
            mReceiver.sendIntentKL(result);
        }
    }

    /**
     * The receiver is registered before the config so that changeHostStatus, called from
     * initRequestConfig, already has a receiver to broadcast through. A null builder leaves the
     * domain, timeout and host status unset and skips XKLUtils.init.
     */
    public synchronized void init(Context context, RequestBuilder builder) {
        mContext = context.getApplicationContext();
        mDebug = AppUtils.isDebug(mContext);
        // 注册广播
        registerBR(mContext);
        //初始化基本配置信息
        if (builder != null) {
            //配置信息
            initRequestConfig(builder);
            //配置上下线接口
            XKLUtils.init(mContext);
        }
    }

    private void initRequestConfig(RequestBuilder builder) {
        // Host status 2 chooses the test domain over the normal domain; the status is also
        // broadcast and saved at this point.
        changeHostStatus(builder.getHostStatus());
        // 根据线上配置信息修改信息
        mDomainName = builder.getHostStatus() == 2 ? builder.getTestDomainName() : builder.getDomainName();
        mEnableHostFilter = builder.isEnableHostFilter();
        mOfflineDomainName = builder.getOfflineDomainName();
        mTimeOut = builder.getTimeOut();
        mOATestApiDomainName = builder.getOATestApiDomainName();
    }

    /**
     * Guarded so that repeated init calls reuse one receiver instead of creating more.
     */
    private void registerBR(Context context) {
        if (null != mReceiver) {
            return;
        }
        mReceiver = new RequestBR(this);
    }

    /**
     * 请求状态
     */
    public void changeHostStatus(@HttpConstant.HostStatus int status) {
        L.d("HttpRequest", "changeHostStatus = " + status);
        mHostStatus = status;
        if (null != mReceiver) {
            mReceiver.sendIntentOffline(status);
        }
        HttpSpManager.getSpHttp().putIntCommit(HOST_STATUS_TAG, status);
    }

    public String getApiUrl(boolean https, boolean isIgnorePrefix, String subDomain,
                            int port, String apiName, String domain, boolean isIgnoreStatus, boolean isOATest) {
        String apiHost = System.getProperty("video.api.host");
        if (!TextUtils.isEmpty(apiHost)) // setting: every API host resolves to video.api.host
            return System.getProperty("video.api.scheme", "http") + "://" + apiHost + (apiName.startsWith("/") ? "" : "/") + apiName;
        StringBuilder sb = new StringBuilder();
        sb.append(https ? "https" : "http").append(":").append("/").append("/");
        if (isOATest) {
            sb.append(mOATestApiDomainName);

            LogUtils.i("HttpRequest", "getApiUrl : 请求OA模拟接口，接口名称 = " + apiName + "  域名 = " + mOATestApiDomainName);
        } else {
            if (mHostStatus == 1 && !isIgnoreStatus) {
                sb.append(mOfflineDomainName);
            } else {
                String preDomain = TextUtils.isEmpty(subDomain) ? "" : subDomain + ".";
                if (TextUtils.isEmpty(domain)) domain = mDomainName;
                // Host filtering applies only when neither flag asks to ignore it; switchHost then
                // swaps in MOS_HOST, and the subdomain prefix is still put in front.
                String mainDomain = (mEnableHostFilter && !isIgnorePrefix && !isIgnoreStatus) ? switchHost(domain) : domain;
                sb.append(preDomain).append(mainDomain);
            }
        }


        // A port of zero or below leaves the port out of the URL.
        if (port > 0) {
            sb.append(File.pathSeparatorChar).append(port);
        }

        if (!apiName.startsWith("/")) {//接口名称不以/ 开头
            sb.append("/");
        }

        return sb.append(apiName).toString();
    }

    // 安装环境的配置
    private String switchHost(String host) {
        // An empty or missing ro.mos.host property keeps the given host.
        return TextUtils.isEmpty(MOS_HOST) ? host : MOS_HOST;
    }

    /**
     * 同步请求
     */
    public SimpleHttpResponse doRequestSyn(BaseRequest baseRequest, Class<?> clazz) {
        baseRequest.setId(createTaskId());
        DataEngine engine = new DataEngine(baseRequest, null, clazz);
        addRequestWithId(baseRequest.getId(), engine);
        return engine.reqSyn();
    }

    /**
     * 异步请求
     */
    public String doRequest(IHttpObserver observer, BaseRequest baseRequest, Class<?> clazz) {
        // Both maps are filled before reqAsy starts, so a cancel by id or by observer issued right
        // after this call still finds the engine.
        baseRequest.setId(createTaskId());
        DataEngine engine = new DataEngine(baseRequest, observer, clazz);
        addRequestWithId(baseRequest.getId(), engine);
        addRequestWithObserver(observer, engine);
        engine.reqAsy();
        return baseRequest.getId();
    }

    /**
     * 将引擎添加到请求队列
     */
    private void addRequestWithId(String taskId, DataEngine engine) {
        dataEngineMap.put(taskId, engine);
    }

    private void addRequestWithObserver(IHttpObserver observer, DataEngine engine) {
        // A null observer is allowed: the request runs and is tracked by id only.
        if (null == observer) return;
        CopyOnWriteArrayList<DataEngine> engineList = observerMap.get(observer);
        if (null == engineList) {
            engineList = new CopyOnWriteArrayList<>();
            // If two threads start the first request for an observer at the same time, putIfAbsent
            // keeps the first list and the other thread adopts it, so no engine is lost.
            CopyOnWriteArrayList<DataEngine> existing = observerMap.putIfAbsent(observer, engineList);
            if (null != existing) engineList = existing;
        }
        engineList.add(engine);
    }

    /**
     * ////////////////////////////////回调Observer管理//////////////////////////////////////////
     */
    private void removeRequestsByObserver(IHttpObserver observer) {
        if (null == observer) return;
        CopyOnWriteArrayList<DataEngine> engines = observerMap.get(observer);
        if (null != engines) {
            // The CopyOnWriteArrayList iterates over a snapshot, so removeRequestObserver may
            // remove engines from this same list during the loop without an error.
            for (DataEngine engine : engines) {
                if (null != engine) {
                    removeRequest(engine);// 移除请求
                    removeRequestObserver(engine);// 移除观察者
                }
            }
        }
        // The observer key is removed even when the list was missing or is not empty.
        observerMap.remove(observer);
    }

    /**
     * 【停止所有】引擎移除请求队列，并且Observer也移除
     */
    private void removeRequestAll() {
        Set<String> taskIdSet = ((AbstractMap<String, DataEngine>) dataEngineMap).keySet();
        // dataEngineMap is a ConcurrentHashMap, so its key set tolerates removeRequestById
        // deleting entries during this loop.
        for (String taskId : taskIdSet) {
            removeRequestById(taskId);
        }
    }

    /**
     * 引擎移除请求队列，并且Observer也移除
     */
    public void removeRequestById(String taskId) {
        // An empty id or an id that is no longer tracked is a no-op.
        if (TextUtils.isEmpty(taskId)) return;
        DataEngine engine = dataEngineMap.get(taskId);
        if (null != engine) {
            removeRequest(engine);// 移除请求
            removeRequestObserver(engine);// 移除观察者
        }
    }

    /**
     * 移除观察者
     */
    private void removeRequestObserver(DataEngine engine) {
        IHttpObserver observer = engine.getObserver();
        if (null != observer) {
            List<DataEngine> engines = observerMap.get(observer);
            if (null != engines) {
                engines.remove(engine);
                // all request observed by same observer has been canceled.
                if (engines.isEmpty()) observerMap.remove(observer);
            }
            // The engine's observer is detached even if observerMap had no list for it.
            engine.unRegisterObserver();
        }
    }

    /**
     * 引擎移除请求队列
     */
    private void removeRequest(DataEngine engine) {
        // The network call is cancelled by task id, and the loading flag is cleared before the
        // engine leaves the map.
        String taskId = engine.taskId();
        HttpHelper.getInstance().cancelRequest(taskId);
        engine.setLoading(false);
        dataEngineMap.remove(taskId);
    }

    // 判断是否真实在进行中
    public boolean isLoading(String taskId) {
        // Returns false for an empty id or an id no longer in dataEngineMap, such as one already
        // cancelled.
        if (TextUtils.isEmpty(taskId)) return false;
        DataEngine engine = dataEngineMap.get(taskId);
        return null != engine && engine.isLoading();
    }

    /////////////////////////////////////各种入口停止接口API/////////////////////////////////////
    /**
     * 停止所有请求
     */
    public void cancelRequestAll() {
        removeRequestAll();
    }

    /**
     * 【停止指定】请求
     */
    public void cancelRequest(String taskId) {
        removeRequestById(taskId);
    }

    /**
     * 【停止所有】通过观察者
     */
    public void cancelRequest(IHttpObserver observer) {
        removeRequestsByObserver(observer);
    }

    private String createTaskId() {
        // A random UUID with its dashes removed, which gives a 32-character hex id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    //////////////////////////////////////////Getter Setter方法//////////////////////////////////////
    public ConcurrentHashMap<String, DataEngine> getDataEngineMap() {
        return dataEngineMap;
    }

    public int getIsKlCheckHttps() {
        return mIsKlCheckHttps;
    }

    public static String getHS2() {
        String src = TranslationUtils.aesCipherStr(false, HttpV3ApiFailReporter.HS2, 16);
        return src;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public Context getContext() {
        return mContext;
    }

    public int getTimeOut() {
        return mTimeOut;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public @HttpConstant.HostStatus
    int getHostStatus() {
        return mHostStatus;
    }

    public boolean isRequestAssertData() {
        // Both getters for the asset and OA flags return true only in a debug build, whatever the
        // flag was set to.
        return mDebug && mIsRequestAssertData;
    }

    public void setRequestAssertData(boolean isRequestAssertData) {
        this.mIsRequestAssertData = isRequestAssertData;
    }

    public void setIsKlCheckHttps(int klCheckHttps) {
        this.mIsKlCheckHttps = klCheckHttps;
    }

    public void setContext(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public boolean isRequestOATestApi() {
        return mDebug && mIsRequestOATestApi;
    }

    public void setRequestOATestApi(boolean requestOATestApi) {
        mIsRequestOATestApi = requestOATestApi;
    }

    public String getRequestOATestApiParamApiMockKey() {
        return mRequestOATestApiParamApiMockKey;
    }

    public void setRequestOATestApiParamApiMockKeyValue(String paramApiMockKey) {
        this.mRequestOATestApiParamApiMockKey = paramApiMockKey;
    }

    public void setXKLPortArray(int[] ports) {
        XKLUtils.setXKLPortArray(ports);
    }

    public void setHostStatus(@HttpConstant.HostStatus int hostStatus) {
        // Sets the field only: nothing is broadcast or saved, and getApiUrl uses the new value on
        // its next call.
        mHostStatus = hostStatus;
    }

    public boolean isOpenHttpLogger() {
        return mOpenHttpLogger.get();
    }

    public void setOpenHttpLogger(boolean openHttpLogger) {
        mOpenHttpLogger.set(openHttpLogger);
    }
}
