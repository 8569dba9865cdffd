/*
 * Shows one top-level category's videos as a four-column grid beside a side navigation of
 * sub-categories. The presenter first hands the sub-category list to showNavigation, then sends
 * pages of data to showData and appendData. Each response is kept in resultCache by sub-category
 * id, so switching back to a visited sub-category redraws from the cache instead of requesting
 * again. Scrolling the grid triggers loadNextPage with a page number derived from the item count
 * and the cached offset. A custom focus-search rule moves focus between navigation and grid, and
 * AigearSearchEvent posts from EventBus are matched against the loaded items' names.
 */
package com.lordara.video.search.business.subclass.child;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.business.search.SearchActivity;
import com.lordara.video.search.data.SubClassifyResp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.SubItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.lordara.video.search.view.video.item.PlaceholderVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View2 so the presenter created in initData can push navigation and page data back
 * into this screen.
 */
public class SubclassChildActivity extends BaseSlotReportActivity implements SubclassChildContract.View2 {

    @BindView(R.id.parent)
    TvConstraintLayout   mParentView;
    @BindView(R.id.subclass_child_navigation_view)
    SideNavigationLayout mNavigationView;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView  mRecyclerView;
    @BindView(R.id.empty)
    View                 mEmptyView;
    @BindView(R.id.empty2_title)
    TextView             mEmptyTitle;
    @BindView(R.id.loading)
    View                 mLoadingView;

    private SubclassChildContract.Presenter presenter;

    private SubclassChildAdapter        adapter;
    /**
     * Responses keyed by sub-category id: showData fills it, appendData extends it, and
     * switchSubclass and the load-more callback read it.
     */
    private SparseArray<SubClassifyResp> resultCache = new SparseArray<>();
    private FocusDrawer                  focusDrawer;
    /**
     * True until the first non-empty list is shown; it gates the one-time delayed focus on the
     * first grid cell and the exposure report in switchSubclass.
     */
    private boolean                      firstLoad   = true;

    private int        typeId         = 0;
    /**
     * Sub-category id to select at start; it is compared with SubItem.id, not used as a list
     * index.
     */
    private int        defaultSubId   = 0;
    private String     title;
    private String     startFrom      = "";
    /**
     * Set only by showNavigation; every lookup by the navigation's selected position needs it
     * non-null.
     */
    private List<SubItem> subItems;
    private String currentSubName = ""; //当前二级分类item的名称

    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            SubItem info = getCurrentSubItem();
            int subId = info.id;
            SubClassifyResp result = resultCache.get(subId);
            // Without a cached first page there is no offset to continue from, so nothing is
            // requested.
            if (result == null) {
                AppLog.debug("#SubclassChildActivity", "onLoadMore cache is null #" + info.name);
                return;
            }
            // 计算当前页码
            int page = (int) Math.ceil(adapter.getItemCount() / 30.0F);
            // The page is derived at 30 items per page: 45 loaded items give ceil(1.5) = 2, so
            // page 3 is requested. The loading flag set here is cleared in showData or appendData
            // once the selected sub-category's answer arrives.
            setLoadingMore(true);
            L.d("#SubclassChildActivity", "#" + info.name + "#触发加载更多, curPage=" + page + ", total=" + result.total);
            // The offset comes from the cached response, which appendData advances after each
            // page.
            presenter.loadNextPage(subId, page + 1, result.offset);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subclass_child;
    }

    /**
     * Order matters: views and listeners are set up before parseIntent, and the presenter exists
     * before loadFirstPage. The loading view is made focusable and focused so focus has a place
     * until showNavigation moves it to a navigation item.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        mEmptyView.setVisibility(View.GONE);
        mEmptyTitle.setTextColor(0xFF3A230A);
        initFocus();
        initRecyclerView();
        initNavigation();
        parseIntent();

        L.i("#SubclassChildActivity", "onInit 一级分类id=" + typeId + ", 默认二级分类id=" + defaultSubId + ", title=" + title + ", from=" + startFrom);
        presenter = new SubClassPresenter(this);
        showLoading();
        mLoadingView.setFocusable(true);
        mLoadingView.requestFocus();
        presenter.loadFirstPage(typeId);
    }

    /**
     * Re-reads the extras for a reused instance. If the navigation is already filled, it focuses
     * the item whose id matches the new default, and with no match focus stays put. If the list
     * has not arrived yet, showNavigation later uses the new defaultSubId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntent reads getIntent(), so the new intent must be stored first.
        setIntent(intent);
        parseIntent();
        L.i("#SubclassChildActivity", "onNewIntent 一级分类id=" + typeId + ", 默认二级分类id=" + defaultSubId + ", title=" + title + ", from=" + startFrom);
        if (subItems == null || subItems.isEmpty()) {
            return;
        }

        for (int i = 0; i < subItems.size(); i++) {
            SubItem item = subItems.get(i);
            if (item.id == defaultSubId) {
                L.d("#SubclassChildActivity", "onNewIntent 选中" + item);
                mNavigationView.getItemAt(i).requestFocus();
                break;
            }
        }
    }

    /**
     * The extra named "position" is compared against SubItem ids and defaults to 2 when absent;
     * TypeId defaults to 0.
     */
    private void parseIntent() {
        Intent intent = getIntent();

        // 拿到默认二级分类信息
        defaultSubId = intent.getIntExtra("position", 2);
        // 标题
        title = intent.getStringExtra("Title");
        // 拿到一级分类的id
        typeId = intent.getIntExtra("TypeId", 0);

        // Only overwritten when present, so a later intent without this extra keeps the previous
        // value.
        if (intent.hasExtra("startFrom")) {
            startFrom = intent.getStringExtra("startFrom");
        }
    }

    private void initFocus() {
        // 焦点设置
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);

        focusDrawer.setAlphaAnimEnable(false);

        // 使用自定义View找焦点规则，使之可以在SideNavigationLayout和Recycler之间跳转
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View parent, int direction, View focused) {
                // Search from inside the grid: LEFT goes to the selected navigation item, and UP
                // and DOWN return parent itself, which lies in the grid. Any other direction falls
                // through to the proposed target.
                if (VViewUtils.isDescendant(mRecyclerView, parent)) {
                    if (direction == View.FOCUS_LEFT) {
                        return mNavigationView.getCurrentSelectedItem();
                    } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                        return parent;
                    }
                } else if (!VViewUtils.isDescendant(mRecyclerView, parent) && VViewUtils.isDescendant(mRecyclerView, focused)) {
                    int position = mRecyclerView.getLastFocusAdapterPosition();
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        focused = holder.itemView;
                    } else {
                        // 上次的焦点项不存在时，取第一个格子
                        holder = mRecyclerView.findViewHolderForAdapterPosition(0);
                        if (holder != null) {
                            focused = holder.itemView;
                        }
                    }
                    // Entering the grid from the navigation with RIGHT counts as a content
                    // exposure.
                    if (VViewUtils.isDescendant(mNavigationView, parent)) {
                        //焦点移动到视频列表区域
                        if (direction == View.FOCUS_RIGHT) {
                            reportPage();
                        }
                    }
                }
                return focused;
            }
        });
    }

    private void initRecyclerView() {
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, 4);
        layoutManager.limitFocusSearchInterval(150);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(15, 10));
        adapter = new SubclassChildAdapter();
        mRecyclerView.setAdapter(adapter);
        attachSlotReporter(mRecyclerView);
        // Load-more is driven by this grid's scrolling.
        mRecyclerView.addOnScrollListener(loadMoreCallback);
    }

    private void initNavigation() {
        // Selection changes reach switchSubclass through the navigation callback, with its delay
        // set to 250.
        mNavigationView.setCallbackDelayTime(250);
        mNavigationView.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int position) {
                switchSubclass(position);
            }
        });
    }

    /**
     * Reached from navigation selection and from clicks in the navigation layout. Scrolling to the
     * top and clearing the remembered focus position make the next entry into the grid start at
     * cell 0. Stopping and clearing slot records keeps exposures of the previous sub-category from
     * being reported under the new name.
     */
    public void switchSubclass(int position) {
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.clearLastFocusAdapterPosition();
        stopSlotReport();
        clearSlotRecords();

        SubItem info = subItems.get(position);
        int subId = info.id;
        currentSubName = info.name;

        // A cached response, even a partly paged one, is shown at once; otherwise loading is shown
        // and the answer arrives later in showData.
        SubClassifyResp result = resultCache.get(subId);
        if (result == null) {
            L.d("#SubclassChildActivity", "切换#" + info.name + "(" + subId + "), 无缓存, 请求数据");
            showLoading();
            presenter.requestData(subId);
        } else {
            L.w("#SubclassChildActivity", "切换#" + info.name + "(" + subId + "), 有缓存, 使用数据"
                    + ", total=" + result.total + ", size=" + result.list.size());
            showData(subId, result);
        }

        //选中后上报
        if (firstLoad) {
            // Sent only before any non-empty list has been shown; after that, exposures are
            // reported when focus moves right into the grid.
            reportPage();
        }
    }

    /**
     * Replaces the presenter created in initData with the one handed over.
     */
    @Override
    public void onResult(SubclassChildContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Ignores a null or empty list, which leaves the loading view up. Otherwise it stores the list
     * and selects the item whose id equals defaultSubId; index 0 is used when none matches, and
     * with duplicate ids the last match wins. Focus then moves from the loading view to that item,
     * and the loading view stops being focusable.
     */
    @Override
    public void showNavigation(List<SubItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // 初始化分类导航栏
        this.subItems = items;
        List<String> navStrings = new ArrayList<>();
        int defaultIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            SubItem item = items.get(i);
            navStrings.add(item.name);
            if (item.id == defaultSubId) {
                // 分类栏要选中的位置索引
                defaultIndex = i;
            }
        }
        mNavigationView.setNavigationDataAt(navStrings, defaultIndex);

        // 设置初始焦点
        mNavigationView.getItemAt(defaultIndex).requestFocus();
        mLoadingView.setFocusable(false);
    }

    /**
     * The screen is updated only if subId is still selected, so a late answer for a sub-category
     * the user has left is only cached. A null, list-less or empty response shows the empty view.
     * The response is stored in resultCache in every case, replacing any earlier one.
     */
    @Override
    public void showData(int subId, SubClassifyResp resp) {
        if (getCurrentSubId() == subId) {
            loadMoreCallback.setLoadingMore(false);
            if (resp == null || resp.list == null || resp.list.isEmpty()) {
                L.w("#SubclassChildActivity", "#" + subId + "无数据");
                showEmpty();
            } else {
                // Logs only the first answer for an id, not redisplays from the cache.
                if (resultCache.indexOfKey(subId) < 0) {
                    L.i("#SubclassChildActivity", "#" + subId + "请求数据成功"
                            + ", total=" + resp.total
                            + ", size=" + resp.list.size());
                }

                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                adapter.set(resp.list);
                scheduleSlotCheckAndClear("showTabData");

                // Example: 30 items shown with total 75 gives hasMore true; 75 of 75 gives false.
                loadMoreCallback.setHasMore(adapter.getItemCount() < resp.total);

                // The 500 delay gives the grid time to lay out; if the holder is still null, no
                // focus is set.
                if (firstLoad) {
                    firstLoad = false;
                    // 首次加载后延时把焦点给第一个格子
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
                            if (holder != null && holder.itemView != null) {
                                holder.itemView.requestFocus();
                            }
                        }
                    }, 500);
                }
            }
        }
        resultCache.put(subId, resp); // 刷新缓存
    }

    /**
     * Adds a further page to the cached response and advances its offset, so the next loadNextPage
     * continues after it. For the selected sub-category the new items are also inserted into the
     * grid and hasMore is recomputed. For any other sub-category only the cache grows, and
     * showData redraws the whole cached list when the user switches back. The first page must
     * already be cached for subId.
     */
    @Override
    public void appendData(int subId, SubClassifyResp resp) {
        SubClassifyResp cache = resultCache.get(subId);

        if (getCurrentSubId() == subId) {
            loadMoreCallback.setLoadingMore(false);

            if (resp != null && resp.list != null) {
                cache.list.addAll(resp.list);
                cache.offset = resp.offset;

                adapter.insert(resp.list);
                loadMoreCallback.setHasMore(adapter.getItemCount() < resp.total);
            }

        } else {
            if (resp != null && resp.list != null) {
                cache.list.addAll(resp.list);
                cache.offset = resp.offset;
            }
        }
    }

    /**
     * Clears the adapter and slot records so no stale cells or exposures remain behind the empty
     * message.
     */
    private void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        adapter.clear();
        clearSlotRecords();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTitle.setText(getResources().getString(R.string.sub_empty));
    }

    /**
     * Scrolls back to the top before hiding the grid, so the grid reappears from its first row.
     */
    private void showLoading() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.smoothScrollToPosition(0);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Both helpers index subItems by the navigation's selected position, so they need the list set
     * and the selection in range.
     */
    private SubItem getCurrentSubItem() {
        return subItems.get(mNavigationView.getCurrentSelectedPosition());
    }

    private int getCurrentSubId() {
        return subItems.get(mNavigationView.getCurrentSelectedPosition()).id;
    }

    /**
     * The filter screen receives the top-level category id under the key typeId.
     */
    @OnClick({R.id.subclass_child_filter_btn, R.id.subclass_child_search_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.subclass_child_search_btn:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.subclass_child_filter_btn:
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("typeId", typeId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only events matching this activity are handled, and an empty grid ends the handling with no
     * jump. The key is compared by exact equality with each loaded item's name after
     * SystemInfo.stripPunctuation, and the first match is opened. Items on pages not yet loaded
     * are not searched. With no match, the event goes to AigearHelper.jumpToSearchByEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        if (!event.matchesActivity(this)) {
            return;
        }
        L.d("#AigearHelper", event.toString());
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }

        String key = event.getKey();
        SearchItem result = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SearchItem item = (SearchItem) adapter.getItem(i);
            // 屏蔽标点符号
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }
            String name = SystemInfo.stripPunctuation(item.name);
            if (name.equals(key)) {
                result = item;
                break;
            }
        }

        if (result != null) {
            L.d("#AigearHelper", "页面内搜索成功, 跳去详情页, " + result);
            ActionNavigator.openSearchItem(this, result, 26);
        } else {
            L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
            AigearHelper.jumpToSearchByEvent(this, event);
        }
    }

    /**
     * Undoes the EventBus registration made in initData and stops the presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onStop();
    }

    /**
     * Reports each visible index that maps to a loaded item, tagged with the current sub-category
     * name. The loop stops at the first index outside 0..itemCount-1, so any later indices are
     * skipped.
     */
    @Override
    protected void onSlotsVisible(List<Integer> visibleSlotIndices) {
        for (Integer slot : visibleSlotIndices) {
            if (slot >= 0 && slot < adapter.getItemCount()) {
                // 获取当前雷达位对应的数据
                SearchItem data = (SearchItem) adapter.getItem(slot);
                StatsReporter.reportSlotWithTag(getActivityName(), currentSubName, data.name, data.typeName);
            } else {
                break;
            }
        }
    }

    /**
     * Grid adapter holding SearchItem objects; each cell is a PlaceholderVideoItemView in a
     * TvViewHolder sized 280 by 376.
     */
    private class SubclassChildAdapter extends VSimpleDataAdapter {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = new PlaceholderVideoItemView(parent.getContext());
            return new TvViewHolder(item, 280, 376);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SearchItem item = (SearchItem) getItem(position);
            ((PlaceholderVideoItemView) holder.itemView).setData(
                    Glide.with(SubclassChildActivity.this),
                    item.thumb,
                    item.name);
        }

        /**
         * The click is reported with the page title and current sub-category before the item is
         * opened.
         */
        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View view) {
            super.onItemClicked(holder, view);
            SubItem info = getCurrentSubItem();
            SearchItem item = (SearchItem) getItem(holder.getAdapterPosition());
            DplusEvents.reportChannelSlotClick(title, info.name, item.epId, item.id, item.name);
            jumpToDetail(info, item);
        }

        /**
         * A 1.1 scale animation is created on both focus gain and loss and bound to focusDrawer,
         * so the focus frame follows the cell.
         */
        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View view, boolean hasFocus) {
            super.onItemFocusChange(holder, view, hasFocus);
            ValueAnimator anim = VAnimFactory.createFocusedScaleAnim(view, 1.1F);
            focusDrawer.bindAnim(anim);
            anim.start();
        }
    }

    /**
     * Passes 18 when the item id is Integer.MAX_VALUE and 19 otherwise, together with the
     * sub-category name.
     */
    private void jumpToDetail(SubItem subInfo, SearchItem information) {
        ActionNavigator.openSearchItemFrom(this, information, information.id == Integer.MAX_VALUE ? 18 : 19, subInfo.name);
    }

    /**
     * The exposure report uses the page title, the current sub-category name and startFrom.
     */
    private void reportPage() {
        DplusEvents.reportChannelContentExposure(title, currentSubName, startFrom);
    }
}
