/*
 * Process-wide singleton front for HTTP requests that forwards every method to one
 * RequestMangerPresenter and keeps no other state. GenManager.init calls init with a context and
 * RequestBuilder. Callers then start requests, cancel them by task id or observer, ask whether one
 * is loading, and read or change host status, debug, timeout, mock and logging settings, all held
 * by the presenter.
 */
package com.zalnotix.base.http;

import android.content.Context;

import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.BaseRequest;
import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.http.request.presenter.RequestMangerPresenter;
import com.zalnotix.base.http.request.result.HttpResponse;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.xkl.XKLRsp;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求的入口，所有调用转给 RequestMangerPresenter
 */
public class RequestManager {

    /**
     * Created together with the manager, so calls made before init still reach a presenter object.
     */
    private final RequestMangerPresenter mPresenter = new RequestMangerPresenter();

    private RequestManager() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final RequestManager INSTANCE = new RequestManager();
    }

    public static RequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context, RequestBuilder builder) {
        mPresenter.init(context, builder);
    }

    /**
     * Results go to the observer, whose callbacks IHttpObserver documents as main-thread;
     * doRequestSyn instead returns a SimpleHttpResponse to the caller.
     */
    public String doRequest(IHttpObserver observer, BaseRequest request, Class<?> clazz) {
        return mPresenter.doRequest(observer, request, clazz);
    }

    public SimpleHttpResponse doRequestSyn(BaseRequest request, Class<?> clazz) {
        return mPresenter.doRequestSyn(request, clazz);
    }

    /**
     * Arguments pass through in the same order; https/isIgnorePrefix and isIgnoreStatus/isOATest
     * are boolean pairs, so swapping either pair still compiles.
     */
    public String getApiUrl(boolean https, boolean isIgnorePrefix, String subDomain, int port, String apiName,
                            String domain, boolean isIgnoreStatus, boolean isOATest) {
        return mPresenter.getApiUrl(https, isIgnorePrefix, subDomain, port, apiName, domain, isIgnoreStatus, isOATest);
    }

    public void cancelRequestAll() {
        mPresenter.cancelRequestAll();
    }

    /**
     * Overloaded with cancelRequest(IHttpObserver), so a bare cancelRequest(null) is ambiguous and
     * does not compile; cast the null to pick one.
     */
    public void cancelRequest(String taskId) {
        mPresenter.cancelRequest(taskId);
    }

    public void cancelRequest(IHttpObserver observer) {
        mPresenter.cancelRequest(observer);
    }

    public void removeRequestById(String taskId) {
        mPresenter.removeRequestById(taskId);
    }

    public boolean isLoading(String taskId) {
        return mPresenter.isLoading(taskId);
    }

    public void changeHostStatus(@HttpConstant.HostStatus int status) {
        mPresenter.changeHostStatus(status);
    }

    @HttpConstant.HostStatus
    public int getHostStatus() {
        return mPresenter.getHostStatus();
    }

    public void addHttpResponse(HttpResponse response) {
        mPresenter.addHttpResponse(response);
    }

    public void updateXKL(XKLRsp result) {
        mPresenter.updateXKL(result);
    }

    /**
     * Forwards to setXKLPortArray; the array is handed over as given.
     */
    public void setXklPortArray(int[] ports) {
        mPresenter.setXKLPortArray(ports);
    }

    /**
     * These V3 getters each look up their collection by mapKey in the presenter.
     */
    public CopyOnWriteArrayList<XKLRsp> getV3KeyList(String mapKey) {
        return mPresenter.getV3KeyList(mapKey);
    }

    public ConcurrentHashMap<String, Boolean> getV3KeyListReqLoadingMap(String mapKey) {
        return mPresenter.getV3KeyListReqLoadingMap(mapKey);
    }

    public ConcurrentHashMap<String, Object> getV3KeyListSynLockMap(String mapKey) {
        return mPresenter.getV3KeyListSynLockMap(mapKey);
    }

    public ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponse>> getV3HttpRspListMap() {
        return mPresenter.getV3HttpRspListMap();
    }

    public Context getContext() {
        return mPresenter.getContext();
    }

    public void setContext(Context context) {
        mPresenter.setContext(context);
    }

    public boolean isDebug() {
        return mPresenter.isDebug();
    }

    public int getTimeOut() {
        return mPresenter.getTimeOut();
    }

    public String getDomainName() {
        return mPresenter.getDomainName();
    }

    public boolean isRequestAssertData() {
        return mPresenter.isRequestAssertData();
    }

    public void setRequestAssertData(boolean requestAssertData) {
        mPresenter.setRequestAssertData(requestAssertData);
    }

    public boolean isRequestOATestApi() {
        return mPresenter.isRequestOATestApi();
    }

    /**
     * Delegates to getRequestOATestApiParamApiMockKey despite the longer name here.
     */
    public String getRequestOATestApiParamApiMockKeyValue() {
        return mPresenter.getRequestOATestApiParamApiMockKey();
    }

    @HttpConstant.ReqWorkThreadType
    public int getReqWorkThreadType() {
        return mPresenter.getReqWorkThreadType();
    }

    public boolean isOpenHttpLogger() {
        return mPresenter.isOpenHttpLogger();
    }

    public void setOpenHttpLogger(boolean openHttpLogger) {
        mPresenter.setOpenHttpLogger(openHttpLogger);
    }
}
