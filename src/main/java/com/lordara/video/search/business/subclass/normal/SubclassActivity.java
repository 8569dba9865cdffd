/*
 * Shows a two-level navigation (first-level categories and their second-level tabs) beside a
 * five-column grid of video items, driven by D-pad focus or touch. initData takes the selection
 * ids from the intent or the saved state, sets up navigation, grid and focus rules, then asks the
 * presenter for the navigation list and an advert. Each tab selection either reuses the tab's
 * response from tabCache or requests its first page. Responses are cached and shown only if their
 * tab is still selected, and scrolling requests later pages, which are merged into the same cache
 * entry. Page exposure and visible slots are reported along the way, and an EventBus search event
 * is matched against the loaded items by name.
 */
package com.lordara.video.search.business.subclass.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.filter.FilterActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.business.search.SearchActivity;
import com.lordara.video.search.data.AdvertResp;
import com.lordara.video.search.data.SubClassifyResp;
import com.lordara.video.search.data.SubListItem;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.SubItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.AnimatorEndListener;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二、三级导航页
 */

public class SubclassActivity extends BaseSlotReportActivity implements SubclassContract.SubclassView {

    private static final String TAG = "#SubclassActivity";

    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.subclass_title_txt)
    TextView mTitleTxt;
    @BindView(R.id.subclass_sub_title_txt)
    TextView mSubTitleTxt;
    @BindView(R.id.subclass_navigation_view)
    LinkageNavigationLayout mNavigationView;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;

    @BindView(R.id.subclass_content_span)
    TvRelativeLayout mContentView;

    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty2_title)
    TextView mEmptyTitle;

    private FocusDrawer focusDrawer;
    private SubclassAdapter adapter;

    private SubclassContract.SubclassPresenter presenter;

    /**
     * Keyed by second-level tab id alone, so typeId plays no part in the lookup. An entry holds
     * the first response for a tab, and onSubClassifyPageLoaded appends later pages' items and
     * offset to it, so reselecting a tab shows every page already loaded.
     */
    private SparseArray<SubClassifyResp> tabCache = new SparseArray<>();

    // intent指定的导航id
    private int firstId = -1;
    /**
     * Filled from the "TypeId" and "position" intent extras, or from the saved state, and passed
     * to restoreSelection whenever the navigation list arrives.
     */
    private int secondId = -1;

    // 用于展示的id
    private int defaultFirstId = -1;
    /**
     * Passed to setData as the initial selection. On a fresh start they copy the intent ids. After
     * recreation they hold the tab that was selected when the state was saved.
     */
    private int defaultSecondId = -1;

    private String startFrom;
    /**
     * Set to true in initData and onNewIntent. The focus dispatcher consumes it on the next item
     * change, so only that change moves focus to position 0. onSubListLoaded also passes its
     * negation to setData.
     */
    private boolean firstLoad = true;

    private boolean hasReportedNavigation;  // 是否已经上报过导航页的展示
    /**
     * Second-level tab name used by slot and exposure reports. It stays empty until the first
     * selection callback sets it.
     */
    private String currentTabName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subclass;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needed for onAigearSearchEvent. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // On a fresh start the intent supplies both id pairs. After recreation, FIRST_ID and
        // SECOND_ID keep the ids from the original intent, while the DEFAULT keys hold the last
        // selection. Any missing key reads as -1.
        if (savedInstanceState == null) {
            readIntent();
            L.d(TAG, "intent指定的导航id, #" + firstId + " -> " + secondId);
            defaultFirstId = firstId;
            defaultSecondId = secondId;
        } else {
            firstId = savedInstanceState.getInt("FIRST_ID", -1);
            secondId = savedInstanceState.getInt("SECOND_ID", -1);

            defaultFirstId = savedInstanceState.getInt("DEFAULT_FIRST_ID", -1);
            defaultSecondId = savedInstanceState.getInt("DEFAULT_SECOND_ID", -1);
        }

        firstLoad = true;

        initNavigation();
        initRecyclerView();
        initFocus();

        // Starts the content shifted left by the first-level column's width. This is the same end
        // position that hideFirstNavigation animates to, so the layout matches the collapsed state
        // before any focus change.
        mContentView.setTranslationX(-mNavigationView.getFirstNavigationWidth());

        // onResult can later replace this presenter. Results come back through onSubListLoaded,
        // onAdvertLoaded and the two onSubClassify callbacks.
        presenter = new SubclassPresenterImpl(this);
        presenter.loadSubList();
        presenter.loadAdvert();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readIntent, because readIntent reads getIntent(). startFrom
        // is refreshed as well.
        setIntent(intent);
        readIntent();
        L.d(TAG, "new intent指定的导航id, #" + firstId + " -> " + secondId);

        // Resetting firstLoad makes the grid put focus on item 0 after the next data change. The
        // default ids are not touched, and the navigation selection is moved directly to the new
        // ids.
        firstLoad = true;

        mNavigationView.restoreSelection(firstId, secondId);
        mNavigationView.updateSelection(firstId, secondId);
    }

    /**
     * The "position" extra is stored as the second-level id. A missing startFrom becomes "" so
     * exposure reports never receive null.
     */
    private void readIntent() {
        final Intent intent = getIntent();
        firstId = intent.getIntExtra("TypeId", -1);
        secondId = intent.getIntExtra("position", -1);

        startFrom = intent.getStringExtra("startFrom");
        if (startFrom == null) {
            startFrom = "";
        }
    }

    // 实现上报功能
    @Override
    protected void onSlotsVisible(List<Integer> validVisibleSlots) {
        // 上报落标
        for (Integer index : validVisibleSlots) {
            // Reporting stops at the first index outside the adapter range, and later indices in
            // the list are not reported. The ad row at 0 is a SearchItem marker named after the ad.
            if (index < 0 || index >= adapter.getItemCount()) {
                break;
            }
            final SearchItem item = (SearchItem) adapter.getItem(index);
            // The tab name comes from currentTabName, which is updated before the slot records are
            // cleared on each tab change.
            StatsReporter.reportSlotWithTag(getActivityName(), currentTabName, item.name, item.typeName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports exposure on every resume. Before the navigation has a selection this returns
        // early, which is why the first selection callback sends the report late through
        // hasReportedNavigation.
        reportPageShow();
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        Map<String, Object> extData = new HashMap<>();
        // Adds this instance's hashCode to the base class's report data.
        extData.put("hashCode", hashCode());
        return extData;
    }

    /**
     * Needs both levels selected. It reports the first-level typeName together with
     * currentTabName, not the second item's own name.
     */
    private void reportPageShow() {
        SubListItem first = mNavigationView.getCurrentSelectedFirstItem();
        SubItem second = mNavigationView.getCurrentSelectedSecondItem();
        if (first == null || second == null) {
            return;
        }
        DplusEvents.reportChannelContentExposure(first.typeName, currentTabName, startFrom);
    }

    private void initFocus() {
        // Handles every focus move inside the parent view. Three cases override the default
        // target, and every other move keeps nextFocusDefault.
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View currentFocusedView, int direction, View nextFocusDefault) {
                // 焦点在列表内时, 上下方向不允许移出列表
                if (VViewUtils.isDescendant(mRecyclerView, currentFocusedView)
                        && !VViewUtils.isDescendant(mRecyclerView, nextFocusDefault)
                        && (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)) {
                    // Returning the current view keeps focus where it is. An up or down press at
                    // the top or bottom grid row therefore cannot leave the list.
                    return currentFocusedView;
                } else if (!VViewUtils.isDescendant(mNavigationView, currentFocusedView)
                        && VViewUtils.isDescendant(mNavigationView, nextFocusDefault)) {  // 左推到二级
                    // Entering the navigation from outside always lands on the selected
                    // second-level item, not on the item nearest geometrically.
                    return mNavigationView.getCurrentSelectedSecondView();
                } else if (!VViewUtils.isDescendant(mRecyclerView, currentFocusedView)
                        && VViewUtils.isDescendant(mRecyclerView, nextFocusDefault)) {  // 右推到视频
                    // 返回上次聚焦位置的视图
                    int lastFocusView = mRecyclerView.getLastFocusAdapterPosition();
                    View lastFocusedView = null;
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(lastFocusView);
                    if (viewHolder != null) {
                        lastFocusedView = viewHolder.itemView;
                    } else {
                        viewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            lastFocusedView = viewHolder.itemView;
                        }
                    }
                    if (lastFocusedView != null) {
                        nextFocusDefault = lastFocusedView;
                    }
                    reportPageShow();
                }

                return nextFocusDefault;
            }
        });

        // Draws the focus rectangle over grid items. onItemFocusChange binds each scale animation
        // to it.
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
    }

    /**
     * Together with allowKeyRepeat, throttles vertical D-pad presses in onKeyDown. lastKeyTime
     * only advances when a press is accepted.
     */
    long lastKeyTime = 0;
    boolean allowKeyRepeat = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the key, and false lets default handling move focus. Example:
        // presses at 0, 250 and 450 ms. The first is accepted, the second is dropped (250 ≤ 400),
        // and the third is accepted (450 − 0 > 400). While allowKeyRepeat is true, one press skips
        // the interval check.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            long now = System.currentTimeMillis();
            if (allowKeyRepeat || now - lastKeyTime > 400) {
                lastKeyTime = now;
                allowKeyRepeat = false;
                return false;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initNavigation() {
        mNavigationView.setCallbackDelayTime(400);
        mNavigationView.setOnLinkageNavigationListener(new LinkageNavigationLayout.OnLinkageNavigationListener() {
            @Override
            public void onSubItemSelected(SubListItem firstItem, SubItem secondItem) {
                L.i(TAG, "选中#" + firstItem.typeName + " -> " + secondItem.name);

                currentTabName = secondItem.name;
                // 控制第一次补报
                if (!hasReportedNavigation) {
                    reportPageShow();
                    hasReportedNavigation = true;
                }

                // 更新标题
                mTitleTxt.setText(firstItem.typeName);
                mSubTitleTxt.setText(secondItem.name);

                // 是否可以显示加载更多
                loadMoreCallback.setHasMore(true);
                loadMoreCallback.setLoadingMore(false);

                mRecyclerView.clearLastFocusAdapterPosition();

                final int typeId = firstItem.typeId;
                final int tabId = secondItem.id;
                // 是否有缓存, 有缓存则直接使用
                final SubClassifyResp responseFromCache = tabCache.get(tabId);
                // 滚动到顶部
                mRecyclerView.scrollToPosition(0);
                // 清空上报数据
                stopSlotReport();
                clearSlotRecords();
                // A cached entry counts only if its list is non-null. Otherwise the adapter is
                // cleared and the first page is requested.
                if (responseFromCache != null && responseFromCache.list != null) {
                    L.w(TAG, "使用缓存数据, size=" + responseFromCache.list.size()
                            + ", total=" + responseFromCache.total
                            + ", offset=" + responseFromCache.offset);
                    // Cached data goes through the same path as a response, including the check
                    // against the current selection.
                    onSubClassifyLoaded(typeId, tabId, responseFromCache);
                } else {
                    L.d(TAG, "请求数据, typeId=" + typeId + ", tabId=" + tabId);
                    showLoadingState();
                    presenter.loadSubClassify(typeId, tabId);
                }
            }

            @Override
            public void onSearchClick(SubListItem currentSelectedFirstItem) {
                L.d(TAG, "点击搜索, #" + currentSelectedFirstItem.typeName);
                // Opens the search page without any extras.
                startActivity(new Intent(SubclassActivity.this, SearchActivity.class));
            }

            @Override
            public void onFilterClick(SubListItem currentSelectedFirstItem) {
                L.d(TAG, "点击筛选, #" + currentSelectedFirstItem.typeName);
                Intent intent = new Intent(SubclassActivity.this, FilterActivity.class);
                // The extra key is lowercase "typeId", unlike the "TypeId" extra this activity
                // reads.
                intent.putExtra("typeId", currentSelectedFirstItem.typeId);
                startActivity(intent);

                DplusEvents.reportChannelFilterClick(currentSelectedFirstItem.typeName);
            }

            @Override
            public void onSubItemPreview(SubListItem firstItem, SubItem secondItem) {
                L.i(TAG, "选中1#" + firstItem.typeName + " -> " + secondItem.name);
                L.w(TAG, "onNavigationSecondSubClicked, firstItem=" + firstItem + ", secondItem=" + secondItem);

                currentTabName = secondItem.name;
                // 控制第一次补报
                if (!hasReportedNavigation) {
                    reportPageShow();
                    hasReportedNavigation = true;
                }

                // 更新标题
                mTitleTxt.setText(firstItem.typeName);
                mSubTitleTxt.setText(secondItem.name);

                // 是否可以显示加载更多
                loadMoreCallback.setHasMore(true);
                loadMoreCallback.setLoadingMore(false);

                mRecyclerView.clearLastFocusAdapterPosition();

                final int typeId = firstItem.typeId;
                final int tabId = secondItem.id;
                // 是否有缓存, 有缓存则直接使用
                final SubClassifyResp responseFromCache = tabCache.get(tabId);
                // 滚动到顶部
                mRecyclerView.scrollToPosition(0);
                // 清空上报数据
                stopSlotReport();
                clearSlotRecords();
                if (responseFromCache != null && responseFromCache.list != null) {
                    L.w(TAG, "使用缓存数据, size=" + responseFromCache.list.size()
                            + ", total=" + responseFromCache.total
                            + ", offset=" + responseFromCache.offset);
                    onSubClassifyLoaded(typeId, tabId, responseFromCache);
                } else {
                    L.d(TAG, "请求数据, typeId=" + typeId + ", tabId=" + tabId);
                    showLoadingState();
                    presenter.loadSubClassify(typeId, tabId);
                }

            }
        });
        // When the first-level column gains focus, the content slides to 0 and the tip is hidden.
        // When it loses focus, the content slides back by the column width and the tip is shown.
        mNavigationView.setOnFirstNavigationFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFirstNavigation();
                } else {
                    hideFirstNavigation();
                }
            }
        });
    }

    /**
     * Animates from the current translation, so a call during an unfinished slide continues from
     * where it is. When the slide ends, a slot check runs because the visible items have moved.
     */
    public void hideFirstNavigation() {
        mNavigationView.showTip();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mContentView, "translationX", mContentView.getTranslationX(), -mNavigationView.getFirstNavigationWidth());
        animatorX.setDuration(250);
        animatorX.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleSlotCheck("hideFirstNavigation");
            }
        });
        animatorX.start();
    }

    public void showFirstNavigation() {
        mNavigationView.hideTip();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mContentView, "translationX", mContentView.getTranslationX(), 0);
        animatorX.setDuration(250);
        animatorX.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleSlotCheck("showFirstNavigation");
            }
        });
        animatorX.start();
    }

    /**
     * Adds a scroll listener that fetches the next page for the selected tab. It does nothing
     * until that tab has a cache entry, because the request needs the cached offset.
     */
    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            final SubListItem firstItem = mNavigationView.getCurrentSelectedFirstItem();
            final SubItem secondItem = mNavigationView.getCurrentSelectedSecondItem();

            if (firstItem == null || secondItem == null) {
                return;
            }

            final int typeId = firstItem.typeId;
            final int tabId = secondItem.id;

            final SubClassifyResp cache = tabCache.get(tabId);
            if (cache == null) {
                L.d(TAG, "onLoadMore cache is null , #" + firstItem.typeName + " -> " + secondItem.name);
                return;
            }

            final int count = adapter.getVideoCount();
            final int pageSize = 30;
            // The current page is rounded up from the video count. For example, 30 videos give
            // page 1, so page 2 is requested. 45 videos give ceil(1.5) = 2, so page 3 is
            // requested.
            final int curPage = (int) Math.ceil(count / (float) pageSize);

            L.d(TAG, "加载更多, #" + firstItem.typeName + " -> " + secondItem.name + ", curPage=" + curPage);
            // Set before the request. Both response handlers clear it, but only when the
            // response's tab is still selected. A tab change clears it too.
            setLoadingMore(true);
            presenter.loadSubClassifyPage(typeId, tabId, curPage + 1, cache.offset);
        }

    };

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(loadMoreCallback);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The log fires only while the first-level column is fully shown. The collapse
                // runs on every touch.
                if (mContentView.getTranslationX() >= 0) {
                    AppLog.info(TAG, "hideFirstNavigation");
                }
                hideFirstNavigation();
                // Returning false leaves the touch for the grid's own scrolling and clicks.
                return false;
            }
        });

        attachSlotReporter(mRecyclerView);

        final EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, 5);
        layoutManager.limitFocusSearchInterval(150);
        // After a data change, focus jumps to position 0 only once per firstLoad reset. Later
        // changes and appended pages return NO_POSITION, so focus is left alone.
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher(){
            @Override
            public int getFocusPositionAfterItemChanged(RecyclerView recyclerView) {
                if (firstLoad) {
                    firstLoad = false;
                    return 0;
                } else {
                    return RecyclerView.NO_POSITION;
                }
            }

            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView recyclerView, int lastAddedFrom, int lastAddedSize) {
                return RecyclerView.NO_POSITION;
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The ad row spans all five columns, and each video item takes one.
                return adapter.isAdItemPosition(position) ? 5 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (view instanceof SubclassAdView) {
                    // The ad gets only a scaled bottom gap. Video items get scaled right and
                    // bottom gaps between cells.
                    outRect.set(0, 0, 0, LayoutRadio.rHeightOf(50));
                } else {
                    outRect.set(0, 0, LayoutRadio.rWidthOf(40), LayoutRadio.rHeightOf(20));
                }
            }
        });

        adapter = new SubclassAdapter(Glide.with(this));
        adapter.setAdapterListener(new VOnAdapterListener() {
            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, View view) {
                final SubListItem firstItem = mNavigationView.getCurrentSelectedFirstItem();
                final SubItem secondItem = mNavigationView.getCurrentSelectedSecondItem();
                if (firstItem == null || secondItem == null) {
                    return;
                }

                if (view instanceof SubclassAdView) {
                    ((SubclassAdView) view).jumpToAdvert();
                    // 广告位点击
                    DplusEvents.reportChannelAdSlotClick(firstItem.typeName, secondItem.name);
                } else {
                    // The item is looked up by the holder's current adapter position, so the
                    // leading ad row does not shift the lookup.
                    final SearchItem item = (SearchItem) adapter.getItem(holder.getAdapterPosition());

                    DplusEvents.reportChannelSlotClick(firstItem.typeName, secondItem.name, item.epId, item.id, item.name);
                    openDetail(secondItem, item);
                }
            }

            @Override
            public void onItemFocusChange(RecyclerView.ViewHolder viewHolder, View view, boolean focused) {
                ValueAnimator anim;
                // The ad row scales to 1.05, and other items use the shared focus-scale animation.
                // Both run for 150 ms.
                if (viewHolder.itemView instanceof SubclassAdView) {
                    anim = VAnimFactory.createFocusedScaleAnim(view, 1.05f);
                } else {
                    anim = ViewAnimUtils.createFocusScaleAnim(view);
                }
                anim.setDuration(150);
                focusDrawer.bindAnim(anim);
                anim.start();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onSubListLoaded(List<SubListItem> subListResp) {
        if (subListResp != null) {
            // A null list is ignored. The selection is first set from the default ids and then
            // moved to the intent ids through restoreSelection.
            mNavigationView.setData(subListResp, defaultFirstId, defaultSecondId, !firstLoad);
            mNavigationView.restoreSelection(firstId, secondId);
        }
    }

    @Override
    public void onAdvertLoaded(AdvertResp advertResp) {
        // Builds a new ad view for each advert response and hands it to the adapter.
        final SubclassAdView adView = new SubclassAdView(this);
        adView.setAdvert(advertResp);
        adapter.setAdView(adView);
    }

    @Override
    public void onSubClassifyLoaded(int typeId, int tabId, SubClassifyResp subClassifyResp) {
        // The response is cached before the selection check, so a stale response is still reused
        // when its tab is selected later. Null or empty-list responses are cached too.
        tabCache.put(tabId, subClassifyResp);

        final SubListItem firstItem = mNavigationView.getCurrentSelectedFirstItem();
        final SubItem secondItem = mNavigationView.getCurrentSelectedSecondItem();
        // Both ids must match the current selection. Otherwise the loading view stays, and the
        // loading-more flag is left as it is.
        if (firstItem == null || secondItem == null
                || firstItem.typeId != typeId || secondItem.id != tabId) {
            L.w(TAG, "不展示数据, firstItem=" + firstItem + ", secondItem=" + secondItem +
                    ", typeId=" + typeId + ", tabId=" + tabId);
            return;
        }

        loadMoreCallback.setLoadingMore(false);

        if (subClassifyResp == null || subClassifyResp.list == null || subClassifyResp.list.isEmpty()) {
            showEmptyState();
            return;
        }

        // 展示微件
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        adapter.set(subClassifyResp.list);
        scheduleSlotCheckAndClear("showTabData");

        // 是否可以显示加载更多
        loadMoreCallback.setHasMore(adapter.getVideoCount() < subClassifyResp.total);
    }

    @Override
    public void onSubClassifyPageLoaded(int typeId, int tabId, SubClassifyResp subClassifyResp) {
        // The new page is merged into the cache even if its tab is no longer selected, so the
        // cache stays complete for a later visit. The stored offset becomes the one sent with the
        // next page request.
        final SubClassifyResp cache = tabCache.get(tabId);
        if (cache != null && subClassifyResp != null && subClassifyResp.list != null) {
            cache.list.addAll(subClassifyResp.list);
            cache.offset = subClassifyResp.offset;
        } else {
            L.w(TAG, "无有效缓存数据, typeId=" + typeId + ", tabId=" + tabId);
        }
        final SubListItem firstItem = mNavigationView.getCurrentSelectedFirstItem();
        final SubItem secondItem = mNavigationView.getCurrentSelectedSecondItem();
        if (firstItem == null || secondItem == null
                || firstItem.typeId != typeId || secondItem.id != tabId) {
            L.w(TAG, "不展示新增的数据, firstItem=" + firstItem + ", secondItem=" + secondItem +
                    ", typeId=" + typeId + ", tabId=" + tabId);
            return;
        }

        loadMoreCallback.setLoadingMore(false);

        // An empty or null page only clears the loading flag and leaves hasMore as it was.
        if (subClassifyResp != null && subClassifyResp.list != null && !subClassifyResp.list.isEmpty()) {
            adapter.insert(subClassifyResp.list);

            // 是否可以显示加载更多
            loadMoreCallback.setHasMore(adapter.getVideoCount() < subClassifyResp.total);
        }
    }

    private void showLoadingState() {
        // Clearing first keeps the previous tab's items from being shown while the request runs.
        adapter.clear();
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        adapter.clear();
        // The slot records are cleared as well, so nothing from the previous tab is reported
        // against an empty page.
        clearSlotRecords();

        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTitle.setText(getResources().getString(R.string.sub_empty));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The original intent ids are kept, and the current selection becomes the defaults. If no
        // item is selected, the DEFAULT keys are left out and read back as -1.
        outState.putInt("FIRST_ID", firstId);
        outState.putInt("SECOND_ID", secondId);

        final SubListItem current = mNavigationView.getCurrentSelectedFirstItem();
        if (current != null) {
            outState.putInt("DEFAULT_FIRST_ID", current.typeId);

            final SubItem currentChild = mNavigationView.getCurrentSelectedSecondItem();
            if (currentChild != null) {
                outState.putInt("DEFAULT_SECOND_ID", currentChild.id);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery before the presenter is stopped.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        if (!event.matchesActivity(this)) {
            return;
        }
        L.d("#AigearHelper", event.toString());

        if (adapter == null || adapter.getVideoCount() <= 0) {
            return;
        }

        // 搜索本页面
        final String key = event.getKey();
        SearchItem jumpItem = null;
        // Starts after the leading non-video rows. For example, 31 items with 30 videos scan
        // indices 1 to 30. A name must equal the key exactly after punctuation is stripped.
        for (int i = adapter.getItemCount() - adapter.getVideoCount(); i < adapter.getItemCount(); i++) {
            final SearchItem item = (SearchItem) adapter.getItem(i);
            if (item != null && !TextUtils.isEmpty(item.name) &&
                    SystemInfo.stripPunctuation(item.name).equals(key)) {
                jumpItem = item;
                break;
            }
        }

        if (jumpItem != null) {
            L.d("#AigearHelper", "页面内搜索成功, 跳去详情页, " + jumpItem);
            // The first match opens directly. Without a match, the event is handed to the search
            // page.
            ActionNavigator.openSearchItem(this, jumpItem, 26);
        } else {
            L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
            AigearHelper.jumpToSearchByEvent(this, event);
        }
    }

    @Override
    public void onResult(SubclassContract.SubclassPresenter presenter) {
        // Replaces the presenter created in initData.
        this.presenter = presenter;
    }

    private void openDetail(SubItem secondItem, SearchItem item) {
        // The value 18 is passed when the item's id equals Integer.MAX_VALUE, and 19 otherwise,
        // together with the tab name.
        final int from = item.id == (long) Integer.MAX_VALUE ? 18 : 19;
        ActionNavigator.openSearchItemFrom(this, item, from, secondItem.name);
    }

}
