/*
 * Checks for an app update with a GET request and falls back to a list of other hosts when a
 * request fails. The constructor builds the host list and takes the endpoint settings from a
 * shared Builder. execute() starts the first request, and the inner observer gets the outcome. On
 * success it reports, saves and broadcasts the new version code, then calls onYes. On a qualifying
 * error it moves to the next host and sends the request again after a one-second wait. Otherwise
 * it broadcasts "NO UPDATE" and calls onNo. cancel() and the delayed retry lock on the same
 * object, so a cancelled check is not restarted.
 */
package com.lordara.base.version;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.PackageUtils;
import com.lordara.base.utils.RomUtils;
import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.ICheckResultListener;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.ReceiveUpdate;
import com.lordara.base.version.utils.Version;
import com.lordara.base.version.widget.VDDialog;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.base.bean.HttpConfig;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.reporter.EventReporter;
import com.zalnotix.p2p.P2PParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Endpoint getters below read from mBuilder on every call, so host changes written into mBuilder
 * by the retry path apply to the next request.
 */
public final class VCheckRequest extends GetRequest {
    private static final String TAG = VManager.TAG;

    private ICheckResultListener mListener;
    /**
     * Fallback hosts in try order: the configured backups, then one DNS host, then one or two IP
     * hosts.
     */
    private List<String> mHostArray;
    private IHttpObserver mHttpObserver;
    private Builder mBuilder;
    /**
     * Index of the host most recently taken from mHostArray; it starts at -1 so the first failure
     * moves it to 0.
     */
    private int mHostCurrIndex = -1;
    /**
     * Set by cancel() and cleared by execute(); the delayed retry reads it while holding this
     * object's lock.
     */
    private boolean mIsCancel;
    private Context mContext;
    /**
     * Id returned by the request manager for the request in flight, used by cancel() to remove it.
     */
    private String mRequestId;

    /**
     * The listener methods throw RemoteException, which suggests a binder-backed listener; each
     * call to it catches that exception and only logs it.
     */
    VCheckRequest(Context context, AppInfo param, ICheckResultListener listener) {
        mContext = context;
        mListener = listener;
        this.mHostArray = new ArrayList<>();
        mHttpObserver = new VCheckReqHttpListener();
        // The builder comes from the application helper; the retry path changes its domain fields
        // in place.
        mBuilder = BaseApplication.getApplicationHelper().initVServiceHttpBuilder();
        initBackUpHost(mBuilder.backUpHost);
        setParamObject(param);
    }

    /**
     * 初始化备用域名,添加ip
     */
    private void initBackUpHost(String[] backUpHosts) {
        // A null or empty backup array simply adds no entries; the fixed hosts below are still
        // appended.
        if (backUpHosts != null && backUpHosts.length > 0) {
            Collections.addAll(mHostArray, backUpHosts);
        }
        //DNS
        mHostArray.add("abc.backup-host.example");
        //IP
        if (RomUtils.isOversea()) {
            // On this path the list gains exactly one IP entry.
            mHostArray.add("203.0.113.3");
            //海外只有一个ip
        } else {
            int flag = 1;
            String[] hosts = {"203.0.113.23", "203.0.113.81"};
            // The two IPs are added in random order, each order with roughly even odds; flag only
            // records which order was chosen, for the log.
            double number = Math.random();
            if (number < 0.5) {
                mHostArray.add(hosts[0]);
                mHostArray.add(hosts[1]);
                flag = 1;
            } else {
                mHostArray.add(hosts[1]);
                mHostArray.add(hosts[0]);
                flag = 2;
            }
            L.d(TAG, "升级备用域名，IP组合：" + flag + " 随机数 ： " + number);
        }
        // Logs each host in the final list, in the order they will be tried.
        L.i(TAG, "---------------------------------- initBackUpHost start ----------------------------------");
        Iterator<String> iterator = mHostArray.iterator();
        while (iterator.hasNext()) {
            L.d(TAG, "host : " + iterator.next());
        }
        L.i(TAG, "---------------------------------- initBackUpHost end ----------------------------------");
    }

    /**
     * Synchronized with the retry block, so a retry that has not yet taken the lock will see
     * mIsCancel and skip its request.
     */
    public synchronized void cancel() {
        RequestManager.getInstance().removeRequestById(mRequestId);
        mIsCancel = true;
    }

    /**
     * Returns this so the caller can keep the handle and call cancel() later.
     */
    public VCheckRequest execute() {
        try {
            mIsCancel = false;
            mListener.onStart();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        doReq();
        return this;
    }

    private String doReq() {
        // reset() prepares the request to be sent again, so this method serves both the first
        // attempt and each retry; the new id replaces the old one.
        mRequestId = reset().execute(mHttpObserver, AppVInfo.class);
        return mRequestId;
    }

    private class VCheckReqHttpListener implements IHttpObserver {

        @Override
        public void onHttpSuccess(String requestId, Object result) {
            // The global update status is set to OK before the result is checked, so a null result
            // also records OK but sends no broadcast and calls no listener method.
            HttpConfig.setUpdateAppCode(HttpStatusCode.SC_OK);
            // post update info report
            if (result != null) {
                // The request was executed with AppVInfo.class, so the result is cast to that
                // type.
                final AppVInfo data = (AppVInfo) result;
                L.i(TAG, data.toJson());

                // A missing p2p block is replaced with default parameters before the data is
                // serialized and passed to the listener.
                if (data.p2p == null) {
                    data.p2p = new P2PParams();
                }
                // report the updating vs stat
                int fromVersion = PackageUtils.getVersionCode(mContext);
                // The report pairs the installed version code with the offered one, for example
                // 120 to 125.
                int toVersion = data.versionCode;
                ReceiveUpdate receiveUpdate = new ReceiveUpdate(EventReporter.GSON.toJson(data));
                VersionReporter.getInstance().report(mContext, receiveUpdate, fromVersion, toVersion);

                // save the latest try's version code
                Version.saveLatest(mContext, toVersion);

                //送出版本号
                String version = data.versionCode + "";
                // Sends the version code as a string, for example "125", while the failure path
                // sends "NO UPDATE".
                broadcastVersion(version);
                try {
                    // Called last, after the report, the save and the broadcast have been done.
                    mListener.onYes(data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHttpError(String requestId, final int errorCode, HttpError error) {
            // 1. 使用备用域名
            // 2. 停止使用更新，并返回给调用者更新出错信息
            if (errorCode != HttpStatusCode.SC_NO_CONTENT) {

                // Moves the index forward on every error other than 204, even when no retry
                // follows.
                mHostCurrIndex++;
                // Once the index reaches the list size, every later error goes to the failure
                // path. For example, a list of [dns, ipA, ipB] allows three retries, and the
                // fourth error fails because 3 < 3 is false.
                if (mHostCurrIndex < mHostArray.size()) {
                    // 状态码为592或当前域名为IP时，请求下一个备用域名
                    final boolean isRequestNextHostName = !mIsCancel && ((errorCode == HttpStatusCode.SC_UNKNOWNHOST_EXCEPTION)
                                                                          || HttpUtils.isIP(mBuilder.domainName));
                    L.d(TAG, "当前域名 = " + mBuilder.domainName + " 请求状态码 = " + errorCode + " 是否取消升级请求 = "
                                  + mIsCancel);
                    L.d(TAG, "是否请求升级备用域名 = " + isRequestNextHostName);
                    // A retry needs an unknown-host error or a current domain that is an IP. After
                    // the first switch the domain is usually an IP, so later errors of any code
                    // other than 204 keep moving through the list.
                    if (isRequestNextHostName) {
                        /**
                         * 延迟一秒请求
                         */
                        BaseApplicationLike.runOnIOThread(true, new Runnable() {
                            @Override
                            public void run() {
                                L.w(TAG, "等待1秒后，请求备用域名...");
                                SystemClock.sleep(1000);
                                // cancel() may run during the one-second wait, so the flag is read
                                // again under the lock before any new request is sent.
                                synchronized (VCheckRequest.this) {
                                    if (mIsCancel) {
                                        L.w(TAG, mRequestId + " 升级请求已取消，不执行请求升级备用域名");
                                    } else {
                                        reqNextHost();
                                        L.d(TAG, "请求升级备用域名 域名 : " + mBuilder.domainName + " 下标 : " + mHostCurrIndex);
                                    }
                                }
                            }

                            private void reqNextHost() {
                                initNextHost();
                                doReq();
                            }

                            private void initNextHost() {
                                // Reads the index that was fixed when the retry was scheduled.
                                mBuilder.domainName = mHostArray.get(mHostCurrIndex);
                                // The secondary domain is cleared and the host is fixed, so the
                                // next request uses exactly this host.
                                mBuilder.secondDomainName = "";
                                mBuilder.isFixHost = true;
                            }
                        });
                        // Returns without calling onNo, so the listener gets only the result of
                        // the last attempt.
                        return;
                    }
                }
            }

            // Reached on 204, on a cancelled request, on an error that does not qualify for a
            // retry, or when no hosts are left.
            HttpConfig.setUpdateAppCode(errorCode);
            L.e(TAG, "update fail \n code = " + errorCode + ", error = " + error);
            //送出版本号
            broadcastVersion("NO UPDATE");
            try {
                // onNo gets the raw HTTP or internal error code.
                mListener.onNo(errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                // 按配置在请求结束后销毁 v 进程
                if (BaseApplicationLike.getApplicationHelper().isAutoKillVService()) {
                    // Runs in finally, so the V-service kill request is sent even when onNo throws
                    // RemoteException.
                    VManager.getInstance().killVServiceWhenIsMainProcess();
                }
            }
        }
    }


    /**
     * setPackage limits delivery of the broadcast to receivers in this app's own package.
     */
    private void broadcastVersion(String version) {
        Intent intent = new Intent(VDDialog.ACTION_V_VERSION);
        intent.putExtra("version", version);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    // region  HttpRequest ---- implement .

    @Override
    public String getApi() {
        return mBuilder.getApi();
    }

    @Override
    protected String getSecondDomainName() {
        return mBuilder.getSecondDomainName();
    }

    @Override
    protected String getDomainName() {
        return mBuilder.getDomainName();
    }

    @Override
    public boolean isHttps() {
        return mBuilder.isHttps();
    }

    @Override
    protected boolean isFixed() {
        return mBuilder.isFixHost();
    }
    // endregion

    static public class Builder {
        /**
         * Relative API path that getApi() hands to the request.
         */
        private String api;
        private String domainName;
        private String secondDomainName;
        private boolean isHttps;
        /**
         * No constructor sets this field, so it stays false until setFixHost or the retry path
         * sets it to true.
         */
        private boolean isFixHost;
        private String[] backUpHost;

        public Builder() {
        }

        public Builder(String api, String domainName, String secondDomainName) {
            this(api, domainName, secondDomainName, false, null);
        }

        public Builder(String api, String domainName, String secondDomainName, boolean isHttps, String[] backUpHost) {
            this.api = api;
            this.domainName = domainName;
            this.secondDomainName = secondDomainName;
            this.isHttps = isHttps;
            this.backUpHost = backUpHost;
        }

        public String getApi() {
            return api;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getSecondDomainName() {
            return secondDomainName;
        }

        public boolean isHttps() {
            return isHttps;
        }

        public String[] getBackUpHost() {
            return backUpHost;
        }

        public boolean isFixHost() {
            return isFixHost;
        }

        /**
         * Unlike the other setters, this one returns void, so it cannot be chained.
         */
        public void setFixHost(boolean fixHost) {
            isFixHost = fixHost;
        }

        public Builder setApi(String api) {
            this.api = api;
            return this;
        }

        public Builder setDomainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public Builder setSecondDomainName(String secondDomainName) {
            this.secondDomainName = secondDomainName;
            return this;
        }

        public Builder setHttps(boolean https) {
            isHttps = https;
            return this;
        }

        public Builder setBackUpHost(String[] backUpHost) {
            this.backUpHost = backUpHost;
            return this;
        }
    }
}
