/*
 * Loads a navigation tab's header and paged waterfall clusters and hands them to a LayoutView on
 * the main thread. A header may come from a local cache first and then from the server. Network
 * callbacks move parsing and cluster conversion onto the shared executor, and results come back
 * through LayoutHandler as message 112 (header) or 222 (waterfall). requestIds tracks in-flight
 * requests so onStop can cancel them, and layoutIdsByNid remembers which cluster ids each nid has
 * already received so repeats across pages are dropped. onStop detaches the view, removes pending
 * messages and clears the id history.
 */
package com.lordara.video.search.business.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.data.LayoutHeadReq;
import com.lordara.video.search.data.LayoutHeadResp;
import com.lordara.video.search.data.LayoutReq;
import com.lordara.video.search.data.LayoutResp;
import com.lordara.video.search.database.cache.LayoutHeadDBHelper;
import com.lordara.video.search.database.cache.NaviDBHelper;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.inter.IHttpObserver;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.dynamiclayout.bean.ClusterBean;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.converter.DefaultClusterConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

class MainLayoutPresenter implements MainContract.LayoutPresenter {

    /**
     * Ids of requests not yet answered; each callback removes its own id and onStop cancels the
     * rest.
     */
    private List<String> requestIds = new ArrayList<>();
    /**
     * For each nid, every cluster id received so far across pages, used by handleLayout to skip
     * repeats; guarded by this presenter's monitor.
     */
    private SparseArray<List<Long>> layoutIdsByNid = new SparseArray<>();

    private MainContract.LayoutView view;
    /**
     * Main-looper handler that carries both header and waterfall results from worker threads to
     * the view.
     */
    private LayoutHandler headHandler;
    private final ExecutorService executor;
    private final DefaultClusterConverter converter;
    /**
     * Stored PrevVersion preference; when it is above 0, the header cache is neither read nor
     * written, and the value is also sent with each header request.
     */
    private int preVersion;

    MainLayoutPresenter(MainContract.LayoutView view) {
        this.view = view;
        this.headHandler = new LayoutHandler(this);
        this.executor = MainApplication.getExecutor();
        this.converter = new DefaultClusterConverter();
        preVersion = SharedPrefs.getInstance().getInt("PrevVersion");
        AppLog.debug("MainPresenter", "MainPresenter.preVer=" + preVersion);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // With view cleared, every later callback and handler message skips the view.
        this.view = null;
        // Drops queued 112 and 222 messages that have not been handled yet.
        headHandler.removeCallbacksAndMessages(null);
        if (!requestIds.isEmpty()) {
            for (String requestId : requestIds) {
                RequestManager.getInstance().cancelRequest(requestId);
            }
        }
        // Synchronized because handleLayout, itself synchronized, reads and writes this map on
        // executor threads.
        synchronized (this) {
            layoutIdsByNid.clear();
        }
    }

    @Override
    public void requestHead(final int nid, final boolean isUpdate) {
        AppLog.info("MainPresenter", "requestHeadData nid: " + nid + "  isUpdate: " + isUpdate);
        // There are three paths: an update goes straight to the server; with preVersion above 0
        // the cache is skipped; otherwise the cached header is read on the executor first.
        if (isUpdate) {
            loadHead(nid, true);
        } else {
            if (preVersion > 0) {
                loadHead(nid, false);
            } else {
                //加载本地数据库的头部缓存数据
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final LayoutHeadResp dataItems = LayoutHeadDBHelper.getLayoutHead(nid);
                        List<Cluster> clusters = convertClusters(dataItems);
                        // A null or empty conversion counts as no cache, so a non-update server
                        // load runs instead.
                        if (!hasClusters(clusters)) {
                            AppLog.debug("MainPresenter", "数据库无数据, 请求头部数据, nid=" + nid);
                            loadHead(nid, false);
                        } else {
                            AppLog.debug("MainPresenter", "本地数据库加载头部数据成功, nid=" + nid);
                            // The cached header is shown first with isUpdate false and a server
                            // load with isUpdate true follows, so the view gets two header
                            // messages for this nid.
                            headHandler.sendHeadMessage(nid, dataItems.getVersion(), dataItems.getHeadId(), clusters, false);

                            loadHead(nid, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when there is no response or no cluster list, otherwise one converted Cluster
     * per bean in the same order; an empty bean list gives an empty list.
     */
    private List<Cluster> convertClusters(LayoutHeadResp dataItems) {
        if (dataItems == null || dataItems.getClusters() == null) return null;

        List<Cluster> results = new ArrayList<>(dataItems.getClusters().size());
        for (ClusterBean bean : dataItems.getClusters()) {
            results.add(converter.convert(bean));
        }
        return results;
    }

    /**
     * 从服务器加载头布局数据
     * @param isUpdate 是否为更新请求
     */
    private void loadHead(final int nid, final boolean isUpdate) {
        // Only non-update loads fail fast when offline, reporting code 599 to the view; update
        // loads go ahead regardless.
        if (!isUpdate && !NetworkUtils.isNetworkConnected(MainApplication.getContext()) && view != null) {
            // 如果没有联网, 直接加载失败
            view.onLayoutError(nid, 599);
            return;
        }

        // The locally stored header version for nid is fetched asynchronously and sent with the
        // request together with preVersion.
        LayoutHeadDBHelper.queryVersion(nid, new NaviDBHelper.DataCallback<Integer>() {

            @Override
            public void onResult(Integer ver) {
                final LayoutHeadReq req = new LayoutHeadReq(nid, ver, preVersion);
                // With String.class the result arrives as the body text, so it can be parsed here
                // and also saved unchanged to the database.
                String requestId = req.setIsResultDeContent(true)
                        .execute(new IHttpObserver() {

                            @Override
                            public void onHttpSuccess(String requestId, Object result) {
                                // Removing the id first keeps requestIds limited to requests that
                                // are still pending.
                                requestIds.remove(requestId);
                                final String body = (String) result;
                                AppLog.debug("MainPresenter", "LayoutHead isUpdate = " + isUpdate + ",nid=" + nid + ", HeadResp str = " + body);
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 解析
                                        final LayoutHeadResp dataItems = LayoutHeadDBHelper.parseLayoutHead(body);
                                        if (dataItems != null) {
                                            List<Cluster> clusters = convertClusters(dataItems);
                                            // A parsed response without a cluster list still
                                            // reaches the view, as an empty list instead of null.
                                            if (clusters == null) {
                                                clusters = Collections.emptyList();
                                            }
                                            AppLog.debug("MainPresenter", "服务器加载头部数据成功, nid=" + nid);
                                            headHandler.sendHeadMessage(nid, dataItems.getVersion(), dataItems.getHeadId(), clusters, isUpdate);
                                            // Saved only when preVersion is 0 or less, which is
                                            // the only case in which requestHead reads the cache.
                                            if (preVersion <= 0) {
                                                AppLog.debug("MainPresenter", "保存头部数据, nid=" + nid);
                                                //update to DB
                                                LayoutHeadDBHelper.saveLayoutHead(nid, dataItems.getVersion(), body);
                                            }
                                        } else {
                                            // A body that fails to parse is only logged; the view
                                            // gets neither a header nor an error.
                                            AppLog.warn("MainPresenter", "头部数据解析出错, nid=" + nid);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onHttpError(String requestId, int errCode, HttpError errBody) {
                                requestIds.remove(requestId);
                                AppLog.warn("MainPresenter", "头部数据请求失败, nid=" + nid + ", code=" + errCode);
                                if (view != null) {
                                    view.onLayoutError(nid, errCode);
                                }
                            }
                        }, String.class);
                // Added after execute returns; this id is what onStop passes to cancelRequest.
                requestIds.add(requestId);
            }
        });
    }

    /**
     * 请求瀑布流数据
     */
    @Override
    public void requestLayout(final int nid, final int page) {
        // Waterfall pages bypass the cache; each response is de-duplicated in handleLayout on the
        // executor.
        LayoutReq req = new LayoutReq(nid, page);
        String requestId = req.execute(new IHttpObserver() {
            @Override
            public void onHttpSuccess(String requestId, Object result) {
                requestIds.remove(requestId);
                final LayoutResp dataItems = (LayoutResp) result;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleLayout(nid, page, dataItems);
                    }
                });
            }

            @Override
            public void onHttpError(String requestId, int errCode, HttpError errBody) {
                requestIds.remove(requestId);
                AppLog.warn("MainPresenter", "瀑布流数据请求失败, nid=" + nid + ", page=" + page + ", code=" + errCode);
                if (view != null) {
                    // Errors are reported as an empty page of size 0 rather than through
                    // onLayoutError, so a failed page looks to the view like an empty one.
                    view.onLayoutLoaded(nid, page, 0, Collections.<Cluster>emptyList());
                }
            }
        }, LayoutResp.class);
        requestIds.add(requestId);
    }

    /**
     * Synchronized so that concurrent pages and the clear in onStop never touch layoutIdsByNid at
     * the same time.
     */
    private synchronized void handleLayout(final int nid, final int page, LayoutResp dataItem) {
        // size is taken before de-duplication and passed to the view, so it can be larger than the
        // delivered list.
        int size = dataItem.getClusters().size();//数据条数

        List<Long> idsByPage = layoutIdsByNid.get(nid);
        // On a nid's first page an empty history is stored, and the local list is a separate empty
        // list, so nothing on that page counts as a duplicate.
        if (idsByPage == null) {
            idsByPage = new ArrayList<>();
            layoutIdsByNid.put(nid, new ArrayList<Long>());
        }

        ArrayList<ClusterBean> clusterBeenCopy = new ArrayList<>();
        final List<Long> temp = new ArrayList<>();
        // Each id is recorded in temp whether or not its bean is dropped, and a bean is kept only
        // if its id is not already in the history. Example: with history [1,2] and page ids [2,3],
        // only 3 is kept and the history becomes [1,2,2,3].
        for (ClusterBean clusterBean : dataItem.getClusters()) {
            temp.add(clusterBean.getId());
            boolean duplicated = false;
            for (Long id : idsByPage) {
                if (clusterBean.getId() == id) {
                    AppLog.warn("MainPresenter", "重复的瀑布流数据, nid=" + nid + ", page=" + page + ", columnId=" + id);
                    duplicated = true;
                    break;
                }
            }
            if (!duplicated) {
                clusterBeenCopy.add(clusterBean);
            }
        }

        layoutIdsByNid.get(nid).addAll(temp);
        // The response's cluster list is replaced by the filtered one before conversion, so
        // dropped beans are never converted.
        dataItem.setClusters(clusterBeenCopy);
        //注意: 去重后转换结果的size有可能为0
        List<Cluster> clusters = new ArrayList<>(dataItem.getClusters().size());
        for (ClusterBean bean : dataItem.getClusters()) {
            clusters.add(converter.convert(bean));
        }
        AppLog.debug("MainPresenter", "瀑布流数据加载成功, nid=" + nid + ", page=" + page + ", size=" + size);
        // The result reaches the main thread as message 222.
        headHandler.sendLayoutMessage(nid, page, size, clusters);
    }

    private boolean hasClusters(List<Cluster> clusters) {
        return !(clusters == null || clusters.isEmpty());
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the presenter reachable; bound
     * to the main looper, so handleMessage runs on the UI thread.
     */
    private static class LayoutHandler extends Handler {

        private WeakReference<MainLayoutPresenter> presenter;

        LayoutHandler(MainLayoutPresenter presenter) {
            super(Looper.getMainLooper());
            this.presenter = new WeakReference<>(presenter);
        }

        /**
         * Header metadata travels in the Bundle and the cluster list in msg.obj.
         */
        void sendHeadMessage(int id, int version, long headId, List<Cluster> clusterBeans, boolean isUpdate) {
            // 112: 头部数据加载完成
            Message msg = obtainMessage(112);
            Bundle bundle = new Bundle();
            bundle.putInt("N_ID", id);
            bundle.putInt("VERSION", version);
            bundle.putLong("HEAD_ID", headId);
            bundle.putBoolean("IS_UPDATE", isUpdate);
            msg.setData(bundle);
            msg.obj = clusterBeans;
            sendMessage(msg);
        }

        void sendLayoutMessage(final int nId, final int page, int size, List<Cluster> data) {
            Bundle bundle = new Bundle();
            bundle.putInt("N_ID", nId);
            bundle.putInt("PAGE", page);
            bundle.putInt("SIZE", size);

            // 222: 瀑布流数据加载完成
            Message msg = obtainMessage(222);
            msg.obj = data;
            msg.setData(bundle);
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the presenter has been collected, the message is dropped.
            MainLayoutPresenter layoutPresenter = presenter.get();
            if (layoutPresenter == null) {
                return;
            }

            switch (msg.what) {
                case 112:
                    Bundle data = msg.getData();
                    int nid = data.getInt("N_ID");
                    int version = data.getInt("VERSION");
                    long headId = data.getLong("HEAD_ID");
                    boolean isUpdate = data.getBoolean("IS_UPDATE");
                    List<Cluster> clusterBeans = (List<Cluster>) msg.obj;
                    // view is checked again here because messages sent from the executor after
                    // onStop still arrive, and view is null by then.
                    if (layoutPresenter.view != null) {
                        layoutPresenter.view.onHeadLoaded(nid, version, headId, clusterBeans, isUpdate);
                    }
                    break;

                case 222:
                    Bundle extras = msg.getData();
                    int nId = extras.getInt("N_ID");
                    int page = extras.getInt("PAGE");
                    int size = extras.getInt("SIZE");
                    List<Cluster> clusters = (List<Cluster>) msg.obj;
                    if (layoutPresenter.view != null) {
                        layoutPresenter.view.onLayoutLoaded(nId, page, size, clusters);
                    }
                    break;
            }
        }
    }
}
