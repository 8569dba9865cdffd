/*
 * Describes one HTTP call and carries everything the shared RequestManager needs to run it.
 * Subclasses supply the method, host parts, API path and body. This class builds the full URL once
 * and caches it, adding an identity seed and an optional mock key for non-open APIs. It also holds
 * query parameters, headers, form fields, upload data, retry counters and timing. The execute
 * methods hand the request itself to RequestManager, which reads it back through the getters. The
 * request type is only set inside reqUrl, so the URL must be built before anything reads
 * getReqType.
 */
package com.zalnotix.base.http.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.UrlUtils;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.inter.IHttpUploadFileObserver;
import com.zalnotix.base.http.inter.iml.SimpleHttpUploadFileObserver;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.request.base.bean.UploadPipe;
import com.zalnotix.base.http.request.base.bean.V3KeyApiRequestBuilder;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.presenter.BaseRequestPresenter;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.reporter.EventReporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public abstract class BaseRequest {

    // http超时时间
    private int timeout = 30 * 1_000;
    // 最大重试次数
    private int maxRetry = 3;
    // 当前重试次数
    private int retryCounter = 0;
    private String taskId;

    /**
     * Identity info used for the seed; when null, addSeed builds a fresh one from the
     * RequestManager context.
     */
    private BoxIDInfo mBoxIDInfo;

    private Object postObject;
    private Object paramObject;

    /**
     * Accumulated "&key=value" pairs. reqUrl appends them to the URL, turning the first "&" into
     * "?" when the URL has no query yet.
     */
    private String extraQuery = "";
    /**
     * Cached full URL; an empty string means it is not built yet. Being volatile and read inside
     * the synchronized reqUrl, a second thread sees the cached URL instead of rebuilding it.
     */
    private volatile String mReqUrl = "";

    /**
     * Response-time threshold for assert mode; it is only stored and read here.
     */
    private long mRequestAssertResponseTime = 500L;
    private HttpError mAssertHttpError;

    /**
     * Defaults from RequestManager at construction, but isRequestAssertData honours it only while
     * RequestManager reports debug.
     */
    private boolean mIsRequestAssertData = RequestManager.getInstance().isRequestAssertData();

    private boolean mIsRequestOATestApi = RequestManager.getInstance().isRequestOATestApi();
    /**
     * Value sent as apiMockKey when the OA test API is active for a non-open request.
     */
    private String mRequestOATestApiParamApiMockKeyValue = RequestManager.getInstance().getRequestOATestApiParamApiMockKeyValue();

    private Map<String, String> mPostFormMap;
    private RequestBody mPostRequestBody;
    private V3KeyApiRequestBuilder mV3KeyApiRequestBuilder;
    private boolean mIsResultDeContent;
    private File mUploadFile;
    private String mUploadFileName;
    private String mUploadFileFormDataName;
    private IHttpUploadFileObserver mUploadFileObserver;
    private UploadPipe mUploadPipe;
    /**
     * Set by reqUrl from checkReqType, where 0 marks an open API that gets no seed. It reads 0
     * until reqUrl has run.
     */
    private int  mReqType;

    private long mStartTime;
    private long mDuration;
    private int mRequestCount;
    private Map<String, String> mHeaders;
    private boolean mOpenHttpLogger;
    /**
     * addSeed compares this with 8192 to choose getSeedBoxIDInfo over getSeed; the default 4096
     * takes getSeed.
     */
    @HttpConstant.CerBoxIDInfoType
    private int mCerBoxIDInfoType = 4096;

    @HttpConstant.ReqWorkThreadType
    private int mReqThreadType = RequestManager.getInstance().getReqWorkThreadType();


    {
        // Read once per instance; setOpenHttpLogger can override it for this request only.
        mOpenHttpLogger = RequestManager.getInstance().isOpenHttpLogger();
    }

    public int getCerBoxIDInfoType() {
        return mCerBoxIDInfoType;
    }

    public void setReqWorkThreadType(@HttpConstant.ReqWorkThreadType int reqWorkThreadType) {
        mReqThreadType = reqWorkThreadType;
    }

    public int getReqWorkThreadType() {
        return mReqThreadType;
    }

    public BaseRequest setCerBoxIDInfoType(@HttpConstant.CerBoxIDInfoType int cerBoxIDInfoType) {
        mCerBoxIDInfoType = cerBoxIDInfoType;
        return this;
    }

    public long getRequestAssertResponseTime() {
        return mRequestAssertResponseTime;
    }

    public HttpError getAssertHttpError() {
        return mAssertHttpError;
    }

    public BaseRequest setRequestAssertResponseTime(long requestAssertResponseTime) {
        mRequestAssertResponseTime = requestAssertResponseTime;
        return this;
    }

    public BaseRequest setRequestAssertData(boolean requestAssertData) {
        mIsRequestAssertData = requestAssertData;
        return this;
    }


    public BaseRequest setAssertHttpError(HttpError assertHttpError) {
        mAssertHttpError = assertHttpError;
        return this;
    }

    public boolean isRequestAssertData() {
        // 放到当 debug 当时候断言
        return RequestManager.getInstance().isDebug() && mIsRequestAssertData;
    }

    /**
     * As with assert mode, the OA test API applies only when RequestManager is in debug, whatever
     * the per-request flag says.
     */
    public boolean isRequestOATestApi() {
        return RequestManager.getInstance().isDebug() && mIsRequestOATestApi;
    }

    public BaseRequest setRequestOATestApi(boolean requestOATestApi) {
        mIsRequestOATestApi = requestOATestApi;
        return this;
    }

    public BaseRequest setRequestOATestApiParamApiMockKeyValue(String requestOATestApiParamApiMockKeyValue) {
        mRequestOATestApiParamApiMockKeyValue = requestOATestApiParamApiMockKeyValue;
        return this;
    }

    public abstract boolean isCheckHttpsCertificate();

    public abstract int method();

    public abstract boolean isHttps();

    public boolean isResultDeContent() {
        return mIsResultDeContent;
    }

    public BaseRequest setIsResultDeContent(boolean isResultDeContent) {
        mIsResultDeContent = isResultDeContent;
        return this;
    }

    protected abstract String getSecondDomainName();

    protected abstract boolean isFixed();

    protected abstract int getPort();

    @HttpConstant.ReqType
    public int reqType() {
        // Default request type. reqUrl passes it with the API path through checkReqType, so the
        // value actually used must be read from getReqType.
        return 1;
    }

    @HttpConstant.ReqType
    public final int getReqType() {
        return mReqType;
    }

    public abstract String getApi();

    protected String getDomainName(){
        return "";
    }

    @HttpConstant.ParseRspType
    public int getParseRspType() {
        return 0;
    }

    public abstract byte[] postContent();

    public int timeout() {
        return timeout;
    }

    public BaseRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int maxRetry() {
        return maxRetry;
    }

    public BaseRequest setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public Map<String, String> getPostFormMap() {
        return mPostFormMap;
    }

    /**
     * Creates the form map on first use; a repeated key overwrites the earlier value.
     */
    public BaseRequest addPostFormData(String key, String value) {
        initPostFormMap();
        mPostFormMap.put(key, value);
        return this;
    }

    public BaseRequest addPostFormMap(Map<String, String> formMap) {
        initPostFormMap();
        mPostFormMap.putAll(formMap);
        return this;
    }

    private void initPostFormMap() {
        mPostFormMap = mPostFormMap == null ? new HashMap<String, String>() : mPostFormMap;
    }

    protected Object getPostObject() {
        return postObject;
    }

    public BaseRequest setPostObject(Object postObject) {
        this.postObject = postObject;
        return this;
    }

    public BaseRequest setParamObject(Object paramObject) {
        this.paramObject = paramObject;
        return this;
    }

    /**
     * Appends each entry as it stands, e.g. {a=1} adds "&a=1". Because reqUrl caches its result,
     * parameters added after the first reqUrl call only show up after reset().
     */
    public BaseRequest addExtraQuery(Map<String, String> param) {
        String q = "";
        for (String k : param.keySet()) {
            q += "&" + k + "=" + param.get(k);
        }
        extraQuery += q;
        return this;
    }

    public BaseRequest addExtraQuery(String param) {
        extraQuery += "&" + param;
        return this;
    }

    public BaseRequest addExtraQuery(String key, String value) {
        extraQuery += "&" + key + "=" + value;
        return this;
    }

    /**
     * Creates the header map on first use, so headers() returns null when none were added.
     */
    public void addHeader(String key, String val) {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
        mHeaders.put(key, val);
    }

    public void addHeaders(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) return;
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            addHeader(key, headers.get(key));
        }
    }
    public Map<String, String> headers() {
        return mHeaders;
    }

    public void setId(String taskId) {
        this.taskId = taskId;
    }

    public String getId() {
        return taskId;
    }

    public BaseRequest setBoxIDInfo(BoxIDInfo boxIDInfo) {
        mBoxIDInfo = boxIDInfo;
        return this;
    }

    /**
     * Clears the query and the cached URL and zeroes retries, so the next reqUrl rebuilds
     * everything, seed included. Extras added before reset are dropped.
     */
    public BaseRequest reset() {
        extraQuery = "";
        mReqUrl = "";
        return setRetryCounter(0);
    }

    /**
     * Builds the URL once: it checks the request type, asks RequestManager for the base URL, adds
     * the seed and mock key for non-open APIs, then appends extraQuery.
     */
    public synchronized String reqUrl() {
        if (!TextUtils.isEmpty(mReqUrl)) {
            return mReqUrl;
        }
        mReqType = BaseRequestPresenter.checkReqType(reqType(), getApi());

        boolean isOpenApi = (mReqType == 0);

        mReqUrl = RequestManager.getInstance().getApiUrl(isHttps(), isFixed(), getSecondDomainName(), getPort(), getApi(), getDomainName(), isOpenApi, isRequestOATestApi());
        // Seed and mock key go into extraQuery before it is appended below, so they land in this
        // same URL.
        if (!isOpenApi) {
            addSeed();
            if (isRequestOATestApi()) {
                addExtraQuery("apiMockKey", mRequestOATestApiParamApiMockKeyValue);
            }
        }
        // For example, a base ending in "/v1/x" with extraQuery "&i=s" becomes "/v1/x?i=s"; a base
        // already holding "?a=1" becomes "?a=1&i=s".
        if (UrlUtils.containQuery(mReqUrl)) {
            mReqUrl += extraQuery;
        } else {
            mReqUrl += extraQuery.replaceFirst("&", "?");
        }
        return mReqUrl;
    }

    /**
     * Adds "i" from the identity info and, if setParamObject was called, "e" from that object.
     * Both are encoded with the current request type, so mReqType must already be set.
     */
    private void addSeed() {
        BoxIDInfo boxIDInfo = null;
        if (mBoxIDInfo == null) {
            boxIDInfo = BoxIDInfo.newInstance(RequestManager.getInstance().getContext());
        } else {
            boxIDInfo = mBoxIDInfo;
        }
        // 添加通用信息
        boxIDInfo.imei = EventReporter.getInstance().getImei();
        // 拼接参数
        addExtraQuery("i",
                getCerBoxIDInfoType() == 8192 ?
                BaseRequestPresenter.getSeedBoxIDInfo(mReqType, boxIDInfo) :
                BaseRequestPresenter.getSeed(mReqType, boxIDInfo));

        if (paramObject != null) {
            addExtraQuery("e",
                    BaseRequestPresenter.getSeed(mReqType, paramObject));
        }
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public void increaseRetryCounter() {
        retryCounter++;
    }

    public BaseRequest setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
        return this;
    }

    /**
     * A maxRetry of -1 means unlimited. With the default 3, attempts continue while the counter is
     * 0, 1 or 2.
     */
    public boolean hasAttemptRemaining() {
        return maxRetry == -1 || retryCounter < maxRetry;
    }

    /**
     * Exponential backoff in milliseconds: counter 0 gives 1 s, 1 gives 2 s, and so on up to 5
     * giving 32 s. The shift stops at 6 (64 s), which the cap cuts back to 32 s.
     */
    public long retryInterval() {
        long delaySeconds = 1L << Math.min(this.retryCounter, 6);
        if (delaySeconds > 32) {
            delaySeconds = 32;
        }
        return TimeUnit.SECONDS.toMillis(delaySeconds);
    }

    /**
     * Hands this request to RequestManager.doRequest and returns its string; executeSyn is the
     * variant that returns the response object.
     */
    public String execute(IHttpObserver httpObserver, Class<?> clazz) {
        return RequestManager.getInstance().doRequest(httpObserver, this, clazz);
    }

    public String executeUploadFile(File uploadFile, SimpleHttpUploadFileObserver httpUploadFileObserver) {
        return executeUploadFile(uploadFile, null, null, httpUploadFileObserver);
    }

    public String executeUploadFile(File uploadFile, String filename, String formName,
                                    SimpleHttpUploadFileObserver httpUploadFileObserver) {
        return executeUploadFile(uploadFile, filename, formName, null, httpUploadFileObserver);
    }

    /**
     * Stores the upload details first, because RequestManager reads them back through the getters
     * during the normal execute path.
     */
    public String executeUploadFile(File uploadFile, String filename, String formName, Class<?> clazz,
                                    SimpleHttpUploadFileObserver httpUploadFileObserver) {
        mUploadFile = uploadFile;
        mUploadFileName = filename;
        mUploadFileFormDataName = formName;
        mUploadFileObserver = httpUploadFileObserver;
        return execute(httpUploadFileObserver, clazz);
    }

    public String executeUploadStream(UploadPipe uploadPipe, Class<?> clazz, IHttpObserver httpUploadStreamObserver) {
        // The pipe is read back by RequestManager through getUploadPipe.
        mUploadPipe = uploadPipe;
        return execute(httpUploadStreamObserver, clazz);
    }

    public SimpleHttpResponse executeSyn(Class<?> clazz) {
        return RequestManager.getInstance().doRequestSyn(this, clazz);
    }

    public BaseRequest setPostBody(@HttpConstant.PostRequsetBodyType int postType, Object body) {
        mPostRequestBody = HttpUtils.getPostRequestBody(postType, body);
        return this;
    }

    public RequestBody getPostRequestBody() {
        return mPostRequestBody;
    }

    /**
     * elapsedRealtime keeps counting regardless of wall-clock changes, so the duration is not
     * skewed by them; setDuration measures from the most recent start.
     */
    public void setStartTimeAndIncreaseRequestCount() {
        mStartTime = SystemClock.elapsedRealtime();
        ++mRequestCount;
    }

    public void setDuration() {
        mDuration = SystemClock.elapsedRealtime() - mStartTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getRequstCount() {
        return mRequestCount;
    }

    public BaseRequest setV3KeyApiRequestBuilder(V3KeyApiRequestBuilder v3KeyApiRequestBuilder) {
        mV3KeyApiRequestBuilder = v3KeyApiRequestBuilder;
        return this;
    }

    public V3KeyApiRequestBuilder getV3KeyApiRequestBuilder() {
        return mV3KeyApiRequestBuilder;
    }

    public File getUploadFile() {
        return mUploadFile;
    }

    public String getUploadFileName() {
        // Falls back to the name taken from the upload file's path and caches it. This needs an
        // upload file when no name was given.
        return mUploadFileName = TextUtils.isEmpty(mUploadFileName) ? FileUtils.getFileName(mUploadFile.getAbsolutePath()) : mUploadFileName;
    }

    public String getUploadFileFormDataName() {
        // Falls back to "file" as the form field name and keeps it.
        return mUploadFileFormDataName = TextUtils.isEmpty(mUploadFileFormDataName) ? "file" : mUploadFileFormDataName;
    }

    public IHttpUploadFileObserver getUploadFileObserver() {
        return mUploadFileObserver;
    }

    public UploadPipe getUploadPipe() {
        return mUploadPipe;
    }

    public boolean isOpenHttpLogger() {
        return mOpenHttpLogger;
    }

    public BaseRequest setOpenHttpLogger(boolean openHttpLogger) {
        mOpenHttpLogger = openHttpLogger;
        return this;
    }
}
