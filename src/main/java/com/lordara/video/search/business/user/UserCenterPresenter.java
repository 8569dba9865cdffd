/*
 * Supplies the user-center clusters to the view, preferring the list already held in memory, then
 * the database row, then the network. Database reads, response parsing and saving run on the
 * shared executor. Each result is posted through ClusterHandler to the main looper, where it is
 * stored and passed to showClusters. The volatile stopped flag, set by onStop and cleared by
 * loadData, gates both the network request and message delivery; onStop also drops queued messages
 * and cancels the request in flight by its tag.
 */
package com.lordara.video.search.business.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.LayoutHeadResp;
import com.lordara.video.search.data.MemberReq;
import com.lordara.video.search.database.cache.LayoutHeadDBHelper;
import com.lordara.video.search.database.cache.NaviDBHelper;
import com.lordara.video.search.utils.AppLog;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.converter.DefaultClusterConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

class UserCenterPresenter implements UserCenterContract.Presenter {
    private static final String TAG = "#UserCenterPresenter";
    /**
     * Message code and bundle keys shared by sendClusters and handleMessage.
     */
    private static final int WHAT_CLUSTERS = 111;
    private static final String IS_UPDATE = "IS_UPDATE";
    private static final String HEAD_ID = "HEAD_ID";

    private ClusterHandler handler;
    private DefaultClusterConverter clusterConverter;
    private UserCenterContract.View2 view;
    /**
     * Last delivered list; once set, loadData shows it directly without touching the database or
     * network.
     */
    private List<Cluster> clusters;
    /**
     * Tag returned by the last request, used by onStop to cancel it.
     */
    private String requestTag;
    private ExecutorService executor;
    private long headId = -1;
    /**
     * Written on the main thread and read from executor tasks and request callbacks, hence
     * volatile.
     */
    private volatile boolean stopped;

    private static class ClusterHandler extends Handler {

        /**
         * Weak, so pending messages do not keep the presenter alive; once it is collected,
         * messages are ignored.
         */
        WeakReference<UserCenterPresenter> presenterRef;

        ClusterHandler(UserCenterPresenter presenter) {
            // Bound to the main looper, so handleMessage and therefore showClusters run on the UI
            // thread whatever thread sends.
            super(Looper.getMainLooper());
            presenterRef = new WeakReference<>(presenter);
        }

        void sendClusters(long headId, List<Cluster> clusterList, boolean isUpdate) {
            Message message = obtainMessage(WHAT_CLUSTERS);
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_UPDATE, isUpdate);
            bundle.putLong(HEAD_ID, headId);
            message.setData(bundle);
            // The list travels in obj; the bundle carries only the primitives.
            message.obj = clusterList;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            UserCenterPresenter presenter = presenterRef.get();
            // Results sent after onStop by executor work still running are dropped here.
            if (presenter != null && !presenter.stopped) {
                if (msg.what == WHAT_CLUSTERS) {
                    Bundle bundle = msg.getData();
                    @SuppressWarnings("unchecked")
                    List<Cluster> clusterList = (List<Cluster>) msg.obj;
                    // Caching the list here is what lets a later loadData skip reloading.
                    presenter.clusters = clusterList;
                    long headId = bundle.getLong(HEAD_ID, -1);
                    presenter.clusters = clusterList;
                    presenter.headId = headId;
                    presenter.view.showClusters(headId, clusterList, bundle.getBoolean(IS_UPDATE));
                }
            }
        }
    }

    UserCenterPresenter(UserCenterContract.View2 view) {
        executor = MainApplication.getExecutor();
        this.view = view;
        // Hands this presenter to the view before the handler and converter exist, so the view
        // must not call back into it from onResult.
        view.onResult(this);
        this.handler = new ClusterHandler(this);
        this.clusterConverter = new DefaultClusterConverter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        stopped = true;
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(requestTag)) {
            RequestManager.getInstance().cancelRequest(requestTag);
        }
    }

    @Override
    public void loadData() {
        // Re-enables delivery after an earlier onStop.
        stopped = false;
        if (hasClusters(clusters)) {
            // 直接显示
            view.showClusters(headId, clusters, false);
        } else {
            // Database access runs off the main thread; results come back through the handler.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Uses the same -9999 key under which network results are saved and whose
                    // version is queried.
                    LayoutHeadResp resp = LayoutHeadDBHelper.getLayoutHead(-9999);
                    List<Cluster> result = convertClusters(resp);
                    if (!hasClusters(result)) {
                        AppLog.debug(TAG, "数据库无数据, 请求数据");
                        // With nothing stored, the network result is a first display, so isUpdate
                        // is false.
                        fetchFromNetwork(false);
                    } else {
                        // 先呈现数据库数据
                        AppLog.debug(TAG, "使用数据库数据");
                        // Stored data is shown first; the network result follows with isUpdate
                        // true.
                        handler.sendClusters(resp.getHeadId(), result, false);
                        // 另起逻辑获取网络数据
                        fetchFromNetwork(true);
                    }
                }
            });
        }
    }

    private boolean hasClusters(List<Cluster> list) {
        return list != null && !list.isEmpty();
    }

    private List<Cluster> convertClusters(LayoutHeadResp resp) {
        // Returns null rather than an empty list, so a non-null result always holds at least one
        // cluster.
        if (resp == null || resp.getClusters() == null || resp.getClusters().isEmpty()) {
            return null;
        }
        List<Cluster> clusterList = new ArrayList<>(resp.getClusters().size());
        for (ClusterBean clusterBean : resp.getClusters()) {
            clusterList.add(clusterConverter.convert(clusterBean));
        }
        return clusterList;
    }

    private void fetchFromNetwork(final boolean isUpdate) {
        // The request carries the version stored under the same key.
        LayoutHeadDBHelper.queryVersion(-9999, new NaviDBHelper.DataCallback<Integer>() {

            @Override
            public void onResult(final Integer version) {
                // The version callback may arrive after onStop, and no request is made then.
                if (stopped) {
                    return;
                }
                MemberReq request = new MemberReq(version);
                // The tag is kept so onStop can cancel this request.
                requestTag = request.setIsResultDeContent(true).execute(new IHttpObserver() {

                    @Override
                    public void onHttpSuccess(String o, Object o1) {
                        final String resultStr = (String) o1;
                        AppLog.debug(TAG, "isUpdate = " + isUpdate + ", MemberResp str = " + resultStr);
                        // Parsing and saving move onto the executor instead of running in the
                        // request callback.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                LayoutHeadResp resp = LayoutHeadDBHelper.parseLayoutHead(resultStr);
                                // Only a response that parses is saved, with the version it
                                // reports, so the next version query sees it.
                                if (resp != null) {
                                    // 保存接口数据
                                    LayoutHeadDBHelper.saveLayoutHead(-9999, resp.getVersion(), resultStr);
                                } else {
                                    AppLog.debug(TAG, "MemberResp 解析出错");
                                }
                                AppLog.debug(TAG, "使用接口数据, isUpdate=" + isUpdate);
                                List<Cluster> result = convertClusters(resp);
                                // A parse failure or an empty cluster list sends nothing, leaving
                                // any database data on screen.
                                if (result != null) {
                                    handler.sendClusters(resp.getHeadId(), result, isUpdate);
                                }
                            }
                        });
                    }

                    @Override
                    public void onHttpError(String o, int i, HttpError httpError) {
                        // Errors are only logged; when the database was empty, the view receives
                        // no clusters at all.
                        AppLog.warn(TAG, "MemberResp onHttpError code=" + i);
                    }
                }, String.class);
            }
        });

    }
}
