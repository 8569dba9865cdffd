/*
 * Shows one navigation tab: a dynamic-layout RecyclerView filled first with "head" clusters and
 * then with paged waterfall clusters, both requested through a MainLayoutPresenter and shown
 * through the adapter inherited from DynamicLayoutFragment. Loading starts from a MSG_REQUEST_HEAD
 * message on a main-looper handler sent in onActivityCreated, plus a delayed retry when the tab
 * becomes visible. onHeadLoaded moves on to requestLayoutPage when the head is empty, and the
 * load-more scroll callback keeps asking for the next page. Scroll and focus listeners turn scroll
 * position and focus into MainCallback notifications and one exposure report per visible period.
 * resetState in onDestroyView clears the load flags so a recreated view reloads from page 0.
 */
package com.lordara.video.search.business.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.EnhanceVirtualLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.main.slot.ClusterLayoutUtils;
import com.lordara.video.search.data.event.TryToStopVideoEvent;
import com.lordara.video.search.dlayout.DynamicLayoutFragment;
import com.lordara.video.search.dlayout.slotview.AppRcmdSlotView;
import com.lordara.video.search.dlayout.slotview.CheckUpdateSlotView;
import com.lordara.video.search.dlayout.slotview.MyAppSlotView;
import com.lordara.video.search.repository.FastModeUtil;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.zalnotix.ui.dynamiclayout.DynamicRecyclerView;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.component.SlotType;
import com.zalnotix.ui.dynamiclayout.report.Reporter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.MiddleRectOnScreenHandler;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 单个 Tab 内的内容。 其中包括了 Head 数据 和瀑布流。
 */
public class MainFragment extends DynamicLayoutFragment
        implements PageView, MainContract.LayoutView {
    private static final String TAG = "MainFragment";

    @BindView(R.id.parent)
    TvFrameLayout mParentView;

    @BindView(R.id.recycler_view)
    DynamicRecyclerView mRecyclerView;

    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Holds the fragment through a weak reference. It carries MSG_REQUEST_HEAD and the delayed
     * head retry from setUserVisibleHint.
     */
    private MainHandler handler;
    private MainContract.LayoutPresenter presenter;
    private Unbinder unbinder;
    /**
     * Set through setListener, which rejects null; most callbacks still check for null because it
     * may not be set yet.
     */
    private MainCallback listener;

    private int navigationId;
    private String navigationName;
    private String foregroundBgUrl;
    private int navigationIndex;

    /**
     * 垂直滑动过的距离
     */
    private int scrollOffset;

    //行为数据 需要
   private String from = "";
    /**
     * Id of the shown head content, or -1 when none is shown or a head reply belonged to another
     * tab; every click and exposure report includes it.
     */
    private long headContentId = -1;
    /**
     * True once the exposure for the current visible period has been reported. It is cleared when
     * the tab becomes visible and in resetState.
     */
    private boolean pageReported;
    /**
     * True while the list's scroll state is not idle; isSelected returns it.
     */
    private boolean scrolling;
    private EnhanceVirtualLayoutManager layoutManager;
    /**
     * Set by a valid head reply. The handler's request forwards it, and it stops the visibility
     * retry from asking again.
     */
    private boolean headLoaded;

    /**
     * Index of the next waterfall page to request. It starts at 0 and goes up only after a page
     * that returned data.
     */
    private int page = 0;

    /**
     * Last value given to setUserVisibleHint; onLayoutError shows its toast only when it is true.
     */
    private boolean visibleToUser = false;

    /**
     * onCreate reads the arguments back under the same keys, so a fragment recreated by the system
     * keeps its tab identity.
     */
    public static MainFragment newInstance(String from,int navigationId, String navigationName, int index) {
        Bundle args = new Bundle();
        args.putInt("nid", navigationId);
        args.putString("navigationName", navigationName);
        args.putString("from",from);
        args.putInt("navigationIndex", index);

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            navigationId = arguments.getInt("nid");
            navigationName = arguments.getString("navigationName");
            navigationIndex = arguments.getInt("navigationIndex");
            from = arguments.getString("from");
        }
        // Created here, before onActivityCreated sends to it. setUserVisibleHint may run before
        // onCreate, which is why it checks for null.
        handler = new MainHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化数据层
        presenter = new MainLayoutPresenter(this);
        presenter.onStart();
        // 初始化 View 层
        pageReported = false;

        // Shares the activity's view pool so all tabs reuse slot views instead of each keeping its
        // own.
        if (getActivity() instanceof MainActivity) {
            mRecyclerView.setRecycledViewPool(
                    ((MainActivity) getActivity()).getRecycledViewPool());
        }
        // A new view starts at the top, so the accumulated scroll distance starts again from 0.
        scrollOffset = 0;
        mRecyclerView.addOnScrollListener(scrollListener);

        // loadMoreCallback is a field that outlives the view, so its flags are reset for every new
        // view.
        loadMoreCallback.setLoadingMore(false);
        loadMoreCallback.setHasMore(true);
        mRecyclerView.addOnScrollListener(loadMoreCallback);
        mRecyclerView.setHasFixedSize(true);

        // With state saving off, a recreated list does not restore its old scroll position, which
        // matches scrollOffset being 0.
        mRecyclerView.setSaveEnabled(false);

        // Must run before initDynamicLayout, which receives layoutManager.
        initLayoutManager();

        /*
          埋点数据上报
         */
        Reporter reporter = new Reporter() {
            @Override
            public void reportSlotClicked(View view, VSlot vSlot) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("channel", AppUtils.getChannel(getContext()));
                if (view instanceof CheckUpdateSlotView) {
                    map.put("坑位标题", "不支持的坑位");
                } else {
                    map.put("坑位标题", vSlot.getName());
                }
                map.put("导航标签", navigationName);
                map.put("头部内容id", headContentId);
                if (vSlot.getReportData() != null)
                    map.putAll(vSlot.getReportData());
                DplusEvents.reportHomeSlotClickExtra(map);
            }

            @Override
            public void reportSlotsShown(List<ISlotView> list) {
                for (ISlotView slotView : list) {
                    VSlot slot = (VSlot) slotView.getSlot();
                    if (slot == null) continue;
                    // AppRcmdSlotView and MyAppSlotView report their exposure through their own
                    // methods, so they skip the generic map.
                    if (slotView instanceof AppRcmdSlotView) {
                        ((AppRcmdSlotView) slotView).reportLoad("reportSlotsShown", true);
                        continue;
                    } else if (slotView instanceof MyAppSlotView) {
                        ((MyAppSlotView) slotView).exposeItem("reportSlotsShown", true);
                        continue;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    if (slotView instanceof CheckUpdateSlotView) {
                        map.put("坑位标题", "不支持的坑位");
                    } else {
                        map.put("坑位标题", slot.getName());
                    }
                    map.put("导航标签", navigationName);
                    map.put("头部内容id", headContentId);
                    map.put("来源","首页");
                    if (slot.getReportData() != null)
                        map.putAll(slot.getReportData());
                    StatsReporter.reportSlotMap(map);
                }
            }
        };
        // -1 means no image preloading. From KitKat on, 15 slots are preloaded unless the device
        // reports low RAM, in which case none are. Below KitKat isLowRamDevice is not available,
        // so a fixed 6 is used.
        int preloadSlotCount = -1;
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (am.isLowRamDevice()) {
                Log.w(TAG, "Will NOT preload slot images in low ram device");
            } else {
                preloadSlotCount = 15;
            }
        } else {
            preloadSlotCount = 6;
        }

        if (preloadSlotCount > 0) {
            Log.i(TAG, "Will preload " + preloadSlotCount + "  slot images");
            initDynamicLayout(mRecyclerView, layoutManager, reporter, preloadSlotCount);
        } else {
            initDynamicLayout(mRecyclerView, layoutManager, reporter);
        }
        // A pool limit of 0 for the "app" and "video" view types means those views are never kept
        // in the shared pool for reuse.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(SlotType.viewTypeOf("app"), 0);
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(SlotType.viewTypeOf("video"), 0);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view stays visible until onHeadLoaded or hideLoading hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        // If the head is already loaded, the request waits 500 ms; otherwise it is sent at once.
        // Either way it goes through the handler, so setUserVisibleHint(false) can still cancel
        // it.
        if (headLoaded) {
            handler.sendEmptyMessageDelayed(MSG_REQUEST_HEAD, 500);
        } else {
            //正常加载
            handler.sendEmptyMessage(MSG_REQUEST_HEAD);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            // When the tab is hidden, video playback is asked to stop and any pending head message
            // is dropped.
            EventBus.getDefault().post(new TryToStopVideoEvent());
        }
        if (handler != null && !isVisibleToUser) {
            handler.removeMessages(MSG_REQUEST_HEAD);
        }
        if (isVisibleToUser) {
            // Clearing the flag lets the next focus inside this tab report a new exposure.
            pageReported = false;
        }
        // When the tab is shown while resumed, the head is requested again after 2500 ms if it is
        // still missing. This runnable has no what code, so removeMessages(MSG_REQUEST_HEAD) does
        // not cancel it.
        if (isVisibleToUser && isResumed()) {
            AppLog.debug(TAG, "isVisibleToUser:" + navigationId);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!headLoaded) {
                        presenter.requestHead(navigationId, false);
                    }
                }
            }, 2500);
        }
        // Any visibility change while resumed calls listener.onHide through notifyListenerReady.
        if (isResumed()) {
            notifyListenerReady();
        }
    }

    /**
     * The only message code the handler dispatches.
     */
    private static final int MSG_REQUEST_HEAD = 10000;

    /**
     * Runs on the main looper. It forwards the current headLoaded flag to requestHead, while the
     * visibility retry always passes false.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_HEAD:
                presenter.requestHead(navigationId, headLoaded);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus tracking is active only between onResume and onPause.
        mRecyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
        if (getUserVisibleHint()) {
            // The exposure is reported again here only if it was already reported in this visible
            // period, so each return to a resumed, visible tab is counted.
            if (pageReported) {
                DplusEvents.reportHomeContentExposure(navigationName,from, AppUtils.getChannel(getContext()));
            }
        }
    }

    @Override
    public void onPause() {
        mRecyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        // Scroll listeners are removed before the presenter stops and the bound views are cleared,
        // so no scroll callback touches released state.
        mRecyclerView.clearOnScrollListeners();
        if (presenter != null) {
            presenter.onStop();
        }
        super.onDestroyView();
        AppLog.debug(TAG, navigationName + ":onDestroyView");
        // Clears the page, head and report flags so a recreated view starts from page 0 and
        // requests the head again.
        resetState();
        if (presenter != null) {
            presenter.onStop();
        }
        if (unbinder != null) {
            // Unbinding sets the bound view fields to null; scrollToTop and hideLoading check for
            // that.
            unbinder.unbind();
        }
    }

    private void resetState() {
        page = 0;
        pageReported = false;
        headLoaded = false;
        scrolling = false;
        foregroundBgUrl = null;
    }

    @Override
    public void scrollToTop() {
        // mRecyclerView is null after unbind, so the call is ignored then.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            scrollOffset = 0;
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isSelected() {
        return scrolling;
    }

    @Override
    public View findFirstFocusableView() {
        // Returns null before onViewCreated has built the layout manager.
        return layoutManager != null ? layoutManager.findFirstFocusableView() : null;
    }

    private void initLayoutManager() {
        // 设置布局管理器
        layoutManager = new EnhanceVirtualLayoutManager(getContext());
        // 限制焦点查找的时间间隔
        layoutManager.limitFocusSearchInterval(150);

        // Both hooks return NO_POSITION, so adapter inserts and changes never move focus by
        // themselves.
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView recyclerView, int startPosition, int itemCount) {
                //不干预adapter刷新
                return RecyclerView.NO_POSITION;
            }

            @Override
            public int getFocusPositionAfterItemChanged(RecyclerView recyclerView) {
                //不干预adapter刷新
                return RecyclerView.NO_POSITION;
            }
        });
        /**
         * 向上滚动不超过已滑动的距离，并通知监听者头部的显示状态
         */
        layoutManager.setRectOnScreenHandler(new MiddleRectOnScreenHandler() {
            @Override
            public void calculate(int[] offsets, RecyclerView parent, View child, Rect rect, boolean immediate) {
                super.calculate(offsets, parent, child, rect, immediate);
                if (offsets[1] == 0) {
                    //未发生滚动，不回调
                    return;
                }
                int paddingTop = parent.getPaddingTop();
                int futureScrollOffsets = scrollOffset + offsets[1];
                if (futureScrollOffsets < paddingTop) {
                    offsets[1] = -scrollOffset;//缩小偏移量
                }

                // onShow or onReset is chosen from the unclamped future offset, not from the
                // adjusted offsets[1].
                if (listener != null && getUserVisibleHint()) {
                    if (futureScrollOffsets >= paddingTop) {
                        listener.onShow();
                    } else {
                        listener.onReset();
                    }
                }
            }

        });
    }

    /**
     * 处理头部推荐数据回调
     *
     * @param nid        导航id
     * @param errorCode  页面布局错误码
     * @param headId     头部内容的 id
     * @param headData   头部推荐数据
     * @param isLoadMore 是否为加载更多
     */

    @Override
    public void onHeadLoaded(int nid, int errorCode, long headId, List<Cluster> headData, boolean isLoadMore) {
        // Hidden on every reply, including errors and replies meant for other tabs.
        mLoadingView.setVisibility(View.GONE);
        // A negative code asks the listener to refresh and leaves the head state unchanged.
        if (errorCode < 0) {
            listener.onRefresh();
            return;
        }
        Context context = getContext();
        // The reply belongs to another tab or the fragment is detached: the head id is reset and
        // nothing is shown.
        if (nid != navigationId || context == null) {
            headContentId = -1;
            if (L.isOpenLog()) {
                AppLog.debug(TAG, "头部数据无效, 期望id=" + navigationId + ", 数据id=" + nid + ", context=" + context);
            }
            return;
        }
        headContentId = headId;
        headLoaded = true;
        if (L.isOpenLog()) {
            AppLog.debug(TAG, navigationName + " updateHeadView: " + nid + " isUpdate: " + isLoadMore);
        }
        if (headData.isEmpty()) {
            // 当没有推荐数据, 且当前不是加载更多, 就去请求瀑布流
            if (!isLoadMore) {
                if (L.isOpenLog()) {
                    AppLog.debug(TAG, navigationName + " updateHeadView无数据, 请求瀑布流");
                }
                // Uses the page field, which is 0 for a fresh view.
                requestLayoutPage(navigationId, page);
            }
            return;
        }
        // setData replaces the adapter content with the head clusters. Later pages come from
        // loadMoreCallback.onLoadMore, not from here.
        loadMoreCallback.setHasMore(true);

        // 调整首个 Cluster 的标题布局后，再添加
        ClusterLayoutUtils.adjustTitleLayout(headData.get(0));
        //添加头部数据
        adapter.setData(headData);
        loadMoreCallback.setVisibleItemOffset(10);
        notifyNavigationIndex();
    }

    @Override
    public void onLayoutError(int nid, int errorCode) {
        // Posted to the main-looper handler so the view and toast work run on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (visibleToUser && nid == navigationId) {
                    // Only codes 598 and 599 show the network toast, and only for the visible tab
                    // that owns nid.
                    switch (errorCode) {
                        case 598:
                        case 599:
                            ToastUtils.showLongToast("网络有问题，请检查网络后重试");
                            break;
                        default:
                    }
                }
            }
        });
    }

    /**
     * 隐藏加载界面
     */
    private void hideLoading() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayoutLoaded(int nid, int page, int errorCode, List<Cluster> layoutData) {
        if (nid != navigationId || getContext() == null) {
            return;
        }
        // Clears the in-progress flag so the scroll callback can trigger the next load.
        loadMoreCallback.setLoadingMore(false);
        // Data counts only when errorCode is non-zero and the list is non-empty. Otherwise hasMore
        // is switched off, which stops further load-more requests for this view.
        boolean hasData = errorCode != 0 && !layoutData.isEmpty();
        if (!hasData) {
            loadMoreCallback.setHasMore(false);
            //所有页面都已经加载完毕
            if (L.isOpenLog()) {
                AppLog.debug(TAG, navigationName + " 无瀑布流数据, nid=" + nid + ", page=" + page);
            }
            return;
        }
        // The parameter page hides the field, hence this.page. Moving it forward makes the next
        // onLoadMore request the following page.
        this.page++;
        if (L.isOpenLog()) {
            AppLog.debug(TAG, navigationName + " updateLayoutView: nid=" + nid + ", page=" + page + ", item size=" + layoutData.size());
        }
        // The first cluster's title layout is adjusted only when the adapter is empty, that is,
        // when the waterfall is the first content shown.
        if (adapter.getItemCount() == 0) {
            // 调整首个 Cluster 的标题布局后，再添加
            ClusterLayoutUtils.adjustTitleLayout(layoutData.get(0));
        }
        // Appends after the head and any earlier pages.
        adapter.insertAllClusters(layoutData);

        loadMoreCallback.setVisibleItemOffset(10);
        notifyNavigationIndex();
    }

    /**
     * 通知监听者当前导航的位置
     */
    private void notifyNavigationIndex() {
        if (listener != null) {
            listener.onTabSelected(navigationIndex);
        }
    }

    private void notifyListenerReady() {
        if (listener != null) {
            listener.onHide();
        }
    }

    private void requestLayoutPage(int nid, int page) {
        // In fast mode nothing is requested and hasMore is switched off. Otherwise the loading
        // flag is set before the presenter call, so repeated scroll triggers do not send duplicate
        // requests.
        if (FastModeUtil.isFastMode()) {
            AppLog.debug(TAG, "极速模式不请求瀑布流");
            loadMoreCallback.setHasMore(false);
        } else {
            loadMoreCallback.setLoadingMore(true);
            presenter.requestLayout(nid, page);
        }
    }

    @Override
    public String getTitle() {

        if (layoutManager == null) {
            AppLog.debug("MainFragment", "mLayoutManager == null");
            return null;
        }
        int topItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (topItemPosition != 0) {
            AppLog.debug("replaceCurrentPageBg", "firstItemPosition: " + topItemPosition);

            return null;
        }

        if (TextUtils.isEmpty(foregroundBgUrl)) {
            Slot slot = adapter.getItem(0);
            if (slot instanceof VSlot) {
                AppLog.debug("replaceCurrentPageBg", slot.getName() + ": " + slot.getType());
                if ("foreground".equals(slot.getType())) {

                    Bundle extraData = ((VSlot) slot).getExtraData();

                    AppLog.debug("replaceCurrentPageBg", "ExtraData: " + extraData);

                    if (extraData != null) {
                        foregroundBgUrl = extraData.getString("foreBackground");
                    }

                }
            }
        }
        AppLog.debug("replaceCurrentPageBg", "findFirstForeViewBgUrl: " + foregroundBgUrl);
        return foregroundBgUrl;
    }

    /**
     * A field initializer, so it survives view recreation. onLoadMore asks for the page held in
     * the field.
     */
    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            if (L.isOpenLog()) {
                AppLog.debug(TAG, navigationName + " 加载更多, page=" + page);
            }
            setLoadingMore(true);
            requestLayoutPage(navigationId, page);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set once a downward scroll has called onShow. onReset fires only on a later upward
        // scroll while item 0 is visible, and then clears it.
        private boolean shownByScroll = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Sums dy to give the vertical distance scrolled; scrollToTop and onViewCreated reset it to
            // 0.
            scrollOffset += dy;
            //通过布局管理器获取视图中第一个Item的Position
            int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            //通过RecyclerView至取第一个Item
            View firstChild = recyclerView.getChildAt(0);

            //第一个Item到顶部的距离
            int firstItemBottom = firstChild != null ? firstChild.getTop() : 0;
            if (dy > 0) {
                if (listener != null && getUserVisibleHint()) {

                    AppLog.info("MainActivity", "dy > 0 ");
                    listener.onShow();
                    shownByScroll = true;
                }
            } else if (dy < 0 && shownByScroll) {
                AppLog.info("MainActivity", "firstItemTop: " + Math.abs(firstItemBottom));
                AppLog.info("MainActivity", "getUserVisibleHint: " + getUserVisibleHint());

                if (firstVisiblePosition == 0 && listener != null && getUserVisibleHint()) {

                    listener.onReset();
                    shownByScroll = false;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is SCROLL_STATE_IDLE, so any drag or fling counts as scrolling.
            scrolling = newState != 0;
        }
    };

    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // The first focus inside the list in a visible, resumed period reports the page
            // exposure once.
            if (VViewUtils.isDescendant(mRecyclerView, newFocus)) {
                if (getUserVisibleHint() && isResumed() && !pageReported) {
                    pageReported = true;
                    //页面访问的曝光事件
                    DplusEvents.reportHomeContentExposure(navigationName,from, AppUtils.getChannel(getContext()));
                }
            } else if (
                    oldFocus != null && oldFocus.getParent() != null && oldFocus.getParent().getParent() instanceof AppRcmdSlotView &&
                            newFocus != null && newFocus.getParent() != null && !(newFocus.getParent().getParent() instanceof AppRcmdSlotView)
            ) {
                ((AppRcmdSlotView) oldFocus.getParent().getParent()).setEditMode(false);
            }
        }
    };

    @Override
    public void findTargetSlot(AigearSearchEvent event) {
        String targetSearchKey = event.getKey();
        if (L.isOpenLog()) {
            L.d("AigearHelper", "findTargetSlot :  targetSearchKey = " + targetSearchKey);
        }
        if (TextUtils.isEmpty(targetSearchKey) || adapter == null) {
            return;
        }
        long detailProgramId = -1L;
        int detailTypeId = -1;
        // Linear search over all slots. Each slot's detailTitle is stripped of punctuation and
        // compared with the key, ignoring case. A match that lacks either id does not stop the
        // loop, but its ids remain unless a later match overwrites them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Slot slot = adapter.getItem(i);
            if (slot instanceof VSlot) {
                Bundle extraData = ((VSlot) slot).getExtraData();
                // 比较内容的标题
                if (extraData == null || !targetSearchKey.equalsIgnoreCase(
                        SystemInfo.stripPunctuation(extraData.getString("detailTitle")))
                        ) {
                    continue;
                }
                detailProgramId = extraData.getLong("detailProgramId", -1L);
                detailTypeId = extraData.getInt("detailTypeId", -1);
                if (detailProgramId != -1 && detailTypeId != -1) {
                    break;
                }
            }
        }
        // If either id is still negative, the search falls back to the search page with the
        // original event.
        if (detailProgramId < 0 || detailTypeId < 0) {
            // 页面内没有搜索到目标对象，跳转到搜索页
            L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
            AigearHelper.jumpToSearchByEvent(getActivity(), event);
        } else {
            // 页面里搜索到目标
            L.d("#AigearHelper", "页面内搜索成功, 跳去详情页");

            // 拼接详情页
            Intent intent = DetailActivity.createIntent(getContext(), detailProgramId, detailTypeId, null, "");
            startActivity(intent);

        }
    }

    public void setListener(MainCallback listener) {
        // Null is rejected here, so after a successful call the listener field is never null.
        if (listener == null) {
            throw new IllegalArgumentException("fragmentListener is null");
        }
        this.listener = listener;
    }

    @Override
    public boolean isShowing() {
        // True only while the list is bound and has both an adapter and a layout manager.
        return mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getLayoutManager() != null;
    }

    /**
     * Static, with a weak reference, so delayed messages do not keep a destroyed fragment alive.
     * Messages that arrive after the fragment is collected are dropped.
     */
    private static class MainHandler extends Handler {

        WeakReference<MainFragment> fragmentRef;

        MainHandler(MainFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            MainFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dispatchMessage(msg);
            }
        }
    }

}
