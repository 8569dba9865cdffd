/*
 * Holds HTTP client settings set through chained calls: domain names for normal, test, offline and
 * OA test use, a timeout, a host filter switch and a host status. Each setter returns the same
 * builder. The host status is read lazily from HTTP preferences under "HostStatusKeyPattern", the
 * key RequestBR writes, while it is still the -1 sentinel.
 */
package com.zalnotix.base.http.request.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.zalnotix.base.http.request.base.bean.HttpConstant;
import com.zalnotix.base.http.sp.HttpSpManager;

@Keep
public class RequestBuilder {

    private boolean mEnableHostFilter;

    private String mDomainName;
    private String mTestDomainName;
    /**
     * The offline and OA test hosts default to a fixed private-network address; their setters
     * replace it.
     */
    private String mOfflineDomainName = "192.168.1.199";
    private String mOATestApiDomainName = "192.168.1.199:9090";
    private int mTimeOut = 30 * 1000;
    /**
     * -1 means not yet known, and makes getHostStatus load the stored value.
     */
    private int mHostStatus = -1;

    public int getTimeOut() {
        return mTimeOut;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public String getTestDomainName() {
        return mTestDomainName;
    }

    public String getOfflineDomainName() {
        return mOfflineDomainName;
    }

    /**
     * WrongConstant is suppressed because the value from preferences is a plain int not checked
     * against HostStatus.
     */
    @SuppressLint("WrongConstant")
    @HttpConstant.HostStatus
    public int getHostStatus() {
        // A value other than -1 is cached after the first read. If the stored value is -1, the
        // read repeats on the next call, and setHostStatus(-1) forces a fresh read.
        mHostStatus = -1 == mHostStatus
                ? HttpSpManager.getSpHttp().getInt("HostStatusKeyPattern") : mHostStatus;
        return mHostStatus;
    }

    public boolean isEnableHostFilter() {
        return mEnableHostFilter;
    }

    /**
     * 设置参数
     *
     * @param mHostStatus 请求 host 状态
     * @return 当前 builder
     */
    public RequestBuilder setHostStatus(@HttpConstant.HostStatus int mHostStatus) {
        this.mHostStatus = mHostStatus;
        return this;
    }

    public RequestBuilder setTimeOut(int mTimeOut) {
        this.mTimeOut = mTimeOut;
        return this;
    }

    public RequestBuilder setDomainName(String mDomainName) {
        this.mDomainName = mDomainName;
        return this;
    }

    public RequestBuilder setTestDomainName(String mTestDomainName) {
        this.mTestDomainName = mTestDomainName;
        return this;
    }

    public RequestBuilder setOfflineDomainName(String mOfflineDomainName) {
        this.mOfflineDomainName = mOfflineDomainName;
        return this;
    }

    public RequestBuilder setEnableHostFilter(boolean mEnableHostFilter) {
        this.mEnableHostFilter = mEnableHostFilter;
        return this;
    }

    public String getOATestApiDomainName() {
        return mOATestApiDomainName;
    }

    public RequestBuilder setOATestApiDomainName(String mOATestApiDomainName) {
        this.mOATestApiDomainName = mOATestApiDomainName;
        return this;
    }
}
