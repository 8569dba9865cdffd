/*
 * Shows a six-column grid of video search results for criteria carried in the launching Intent. On
 * first creation, and again on each new Intent, buildParams reads the extras, the keyword row and
 * the loading view are shown, and the presenter runs the search. The presenter reports page 1
 * through showSearchResult and later pages through showMoreResult. Later pages are requested by
 * the scroll load-more callback, and currentPage plus the callback's loading and has-more flags
 * are shared among these paths. EventBus voice-search events are matched against the loaded item
 * names: a match opens that item, otherwise the app jumps to the search page.
 */
package com.lordara.video.search.business.quick;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.QuickSearch2Req;
import com.lordara.video.search.data.QuickSearch2Resp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.view.video.item.NormalVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快捷搜索界面
 */
public class QuickActivity extends BaseActivity implements QuickContract.QuickView {

    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.qucik_keyword_layout)
    QuickSearchKeywordLayout mKeywordLayout;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty3_title)
    TextView mEmptyTitle;
    @BindView(R.id.loading)
    View mLoadingView;

    private FocusDrawer focusDrawer;
    private QuickContract.QuickPresenter presenter;

    /**
     * 附加参数
     */
    private String keyword = "";
    private String keywordType = "";

    private SearchAdapter adapter;
    /**
     * Stays at -1 until a first page arrives, so load-more is refused until then. showSearchResult
     * sets it to 1, and each non-empty extra page adds 1.
     */
    private int currentPage = -1;
    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            // For example, after page 1 has loaded currentPage is 1, so scrolling near the end
            // requests page 2. The loading flag is set first, and the presenter later clears it by
            // calling showSearchResult or showMoreResult, with null on error.
            if (currentPage <= 0) {
                return;
            }

            loadMoreCallback.setLoadingMore(true);
            presenter.loadPage(currentPage + 1);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so events stop reaching
        // the activity once it is destroyed.
        EventBus.getDefault().register(this);

        // The recycler view must be set up before the focus drawer, which is built around
        // mRecyclerView, and before any result can reach the adapter.
        initRecyclerView();
        initFocusDrawer();

        // The constructor calls onResult with itself, so this assignment stores the same
        // object.
        presenter = new QuickSearchPresenter(this);

        final QuickSearch2Req.Params params = buildParams();
        // 显示关键词
        showKeywordLayout(params);
        // 显示加载中，在请求完成后隐藏
        showLoading();
        // 搜索
        presenter.search(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // buildParams reads getIntent(), so without this the old extras would be searched again.
        setIntent(intent); // 设置新的Intent

        final QuickSearch2Req.Params params = buildParams();
        // 显示关键词
        showKeywordLayout(params);
        // 显示加载中，在请求完成后隐藏
        showLoading();
        // 清除原来的结果
        adapter.clear();
        // 搜索
        presenter.search(params);
    }

    private QuickSearch2Req.Params buildParams() {
        final QuickSearch2Req.Params params = new QuickSearch2Req.Params(30);

        // A missing string extra gives null and a missing int extra gives 0. A kwtype of 0
        // therefore falls into the single-keyword branch of showKeywordLayout.
        params.kw = getIntent().getStringExtra("SearchKey");//搜索关键字
        params.kwtype = getIntent().getIntExtra("type", 0);
        params.category = getIntent().getIntExtra("category", 0);
        params.categoryName = getIntent().getStringExtra("categoryName");
        params.actor = getIntent().getStringExtra("Actor");//演员
        params.director = getIntent().getStringExtra("director");//导演
        params.year = getIntent().getStringExtra("year");
        params.startyear = getIntent().getStringExtra("startyear");
        params.endyear = getIntent().getStringExtra("endyear");
        params.tag = getIntent().getStringExtra("tag");
        params.region = getIntent().getStringExtra("region");//地区
        params.language = getIntent().getStringExtra("language");//语言

        AppLog.debug("#QuickActivity", "搜索关键词：" + params);

        // keyword and keywordType are cached here for getActivityExtData and for the click report
        // in SearchAdapter.
        keywordType = QuickSearch2Req.getKeywordTypeString(params.kwtype);
        keyword = params.kw;

        return params;
    }

    /**
     * Worked cases: kwtype 4 or 5 shows up to seven tags, 1 shows the keyword and category name,
     * 0, 2 or 3 shows the keyword alone, and 6 or more shows only a plain title. Null or empty
     * fields produce no tag, because showKeywords skips them.
     */
    private void showKeywordLayout(QuickSearch2Req.Params params) {
        // 类型4、5需要显示多个标签
        if (params.kwtype == 4 || params.kwtype == 5) {
            mKeywordLayout.showKeywords(params.actor, params.director, params.year, params.region, params.tag, params.language, params.categoryName);
        } else if (params.kwtype == 1) {
            mKeywordLayout.showKeywords(params.kw, params.categoryName);
        } else if (params.kwtype < 4) {
            mKeywordLayout.showKeywords(new String[]{params.kw});
        } else {
            mKeywordLayout.showKeyword("搜索结果：");
        }
    }

    private void initRecyclerView() {
        // 每行6个
        final EnhanceGridLayoutManager manager = new EnhanceGridLayoutManager(this, 6);
        manager.limitFocusSearchInterval(150);// 限制焦点查找间隔
        // Returns -1 for every insertion, overriding DefaultFocusDispatcher's choice of a focus
        // position after items are appended by load-more.
        manager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView rv, int type, int targetPos) {
                return -1;
            }
        });
        mRecyclerView.setLayoutManager(manager);

        // 添加间距
        mRecyclerView.addItemDecoration(new OffsetDecoration(15, 0, 15, 12));

        // The list stays hidden until showSearchResult has a non-empty result; showLoading and
        // showEmpty hide it as well.
        mRecyclerView.setVisibility(View.GONE);// 等有数据之后再显示列表

        adapter = new SearchAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(loadMoreCallback);
    }

    private void initFocusDrawer() {
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
    }

    @Override
    public void showSearchResult(QuickSearch2Resp result) {
        // The loading view is hidden on every outcome, including the null result that the
        // presenter sends on error.
        mLoadingView.setVisibility(View.GONE);
        loadMoreCallback.setLoadingMore(false);

        if (result == null || result.list == null || result.list.isEmpty()) {
            showEmpty();
            return;
        }

        currentPage = 1;
        final List<SearchItem> items = result.list;
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.set(items);
        // For example, with a total of 75 and 30 cells shown, more pages are allowed; once all 75
        // are shown, load-more stops.
        loadMoreCallback.setHasMore(adapter.getItemCount() < result.total);
    }

    @Override
    public void showMoreResult(QuickSearch2Resp result) {
        loadMoreCallback.setLoadingMore(false);

        // A null result means the request failed. Only the loading flag is reset, so has-more and
        // currentPage stay the same, and the next scroll asks for the same page again.
        if (result == null) {
            return;
        }

        final List<SearchItem> items = result.list;
        if (items != null && !items.isEmpty()) {
            // An empty page leaves currentPage unchanged, but has-more is still recomputed from
            // the response total.
            currentPage++;
            adapter.insert(items);
        }
        loadMoreCallback.setHasMore(adapter.getItemCount() < result.total);
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTitle.setText("暂无数据");
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * POSTING delivers the event on whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        if (!event.matchesActivity(this)) {
            return;
        }
        L.d("#AigearHelper", event.toString());

        // With no results loaded, the event is dropped entirely, and no jump to the search page
        // happens either.
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }

        final String keyword = event.getKey();
        SearchItem match = null;
        // Scans the list in order and stops at the first item whose punctuation-stripped name
        // equals the event key exactly. Items with null or empty names are skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final SearchItem item = (SearchItem) adapter.getItem(i);
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }
            final String pureName = SystemInfo.stripPunctuation(item.name);
            if (pureName.equals(keyword)) {
                match = item;
                break;
            }
        }

        if (match != null) {
            // 直接跳转到对应的详情页
            L.d("#AigearHelper", "页面内搜索成功, 跳去详情页, " + match);
            ActionNavigator.openSearchItem(this, match, 26);
            return;
        }

        // 跳转到搜索页
        L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
        AigearHelper.jumpToSearchByEvent(this, event);
    }

    @Override
    public void onResult(QuickContract.QuickPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Cancels the presenter's pending requests, so no search callback reaches the view after
        // it is destroyed.
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        // Keyword and keyword type here are the values cached by the latest buildParams call.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("关键词", keyword);
        map.put("关键词类型", keywordType);
        return map;
    }

    /**
     * Each cell is a NormalVideoItemView filled from a SearchItem. A click opens the item and
     * reports the keyword with the item name, and a focus change runs a 1.1 scale animation tied
     * to the focus drawer.
     */
    private class SearchAdapter extends VSimpleDataAdapter {
        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final NormalVideoItemView itemView = new NormalVideoItemView(parent.getContext());
            return new TvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final SearchItem item = (SearchItem) getItem(position);
            final NormalVideoItemView itemView = (NormalVideoItemView)holder.itemView;
            itemView.setData(Glide.with(QuickActivity.this),
                    item.thumb, item.name, item.getTipString(), item.isVip(), item.isExclusive(), item.isPurchasable());
            if (item.isScoreTip()) {
                itemView.highlightTip();
            }
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder holder, View v) {
            super.onItemClicked(holder, v);
            // The item is looked up by the holder's current adapter position.
            SearchItem item = (SearchItem) getItem(holder.getAdapterPosition());
            ActionNavigator.openSearchItem(QuickActivity.this, item, 26);
            // 搜索结果页，点击格子，事件上报
            DplusEvents.reportGeneralSearchSlotClick(keyword, item.name);
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
            super.onItemFocusChange(holder, v, hasFocus);
            // This runs on both focus gain and focus loss. Binding the animation to the drawer
            // lets the focus frame follow the scaling cell.
            final ValueAnimator scaleAnim = VAnimFactory.createFocusedScaleAnim(v, 1.1f);
            focusDrawer.bindAnim(scaleAnim);
            scaleAnim.start();
        }
    }

}
