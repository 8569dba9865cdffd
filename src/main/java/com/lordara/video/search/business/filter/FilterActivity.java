/*
 * Runs a filter screen: it loads tag groups for a type, shows the selected tag set's videos in a
 * six-column grid, and collapses the tag panel while the user browses the grid. The presenter is
 * asked for tags once at start, and showTags then selects a default and calls onTagsChanged, which
 * either fills the grid from resultCache or asks the presenter for page one. showVideos and
 * showMoreVideos store results in resultCache and draw them only if their tags still equal
 * selectedTags. Focus search, scroll events and key handling decide when showFilterView and
 * hideFilterView animate the panel height, and filterState records the result.
 */
package com.lordara.video.search.business.filter;

import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.filter.view.FilterView;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.FilterTagsResp;
import com.lordara.video.search.data.FilterVideoResp;
import com.lordara.video.search.data.bean.FilterSubItem;
import com.lordara.video.search.data.bean.FilterTagItem;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ToastUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterActivity extends BaseSlotReportActivity implements FilterContract.View {

    private static final String TAG = "#FilterActivity";

    /**
     * Values for filterState; they change only when a show or hide animation reaches its end.
     */
    private static final int FILTER_SHOWN = 1;
    private static final int FILTER_HIDDEN = -1;

    @BindView(R.id.parent)
    TvConstraintLayout mParentView;
    @BindView(R.id.filter_title_txt)
    TextView mTitleView;
    @BindView(R.id.filter_tag_selected_txt)
    TextView mTagSelectedView;
    @BindView(R.id.filter_filter_view)
    FilterView mFilterView;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.filter_notification_img)
    View mNotificationView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.empty2_title)
    TextView mEmptyTitle;

    private String typeName = "";
    private int typeId;
    /**
     * Tag set the grid currently shows. Replies whose tags differ from it are cached but not
     * drawn.
     */
    private List<FilterTagItem> selectedTags;
    /**
     * Keyed by buildCacheKey. Holds the first response for each tag set, and showMoreVideos
     * appends later pages to its list so a revisited set shows every page loaded so far.
     */
    private Map<String, FilterVideoResp> resultCache = new HashMap<>();

    private FilterContract.Presenter presenter;
    private FilterAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    private FocusDrawer focusDrawer;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Maps animation progress to a panel height. With start 400 and end 0, a fraction of 0.5 gives
     * 200.
     */
    private IntEvaluator heightEvaluator = new IntEvaluator();

    private int filterState = FILTER_SHOWN;
    private String defaultTagName = "";// 默认选中的标签
    private boolean notificationAnimStarted;
    /**
     * Largest measured panel height seen on key presses and scroll state changes. showFilterView
     * animates back to this height because the panel's own height is 0 after hiding.
     */
    private int maxFilterHeight;
    /**
     * uptimeMillis of the last up or down key press that dispatchKeyEvent let through.
     */
    private long lastKeyTime;

    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            // Pages hold 30 items, so the page count is derived from the grid size. With 60 items,
            // ceil(2.0) is 2 and page 3 is requested; with 45, ceil(1.5) is also 2.
            int curPage = (int) Math.ceil(adapter.getItemCount() / 30.0F);
            // Marked before the request so further scrolling doesn't start a second load until
            // showMoreVideos clears the flag.
            loadMoreCallback.setLoadingMore(true);
            L.d(TAG, "加载更多, tags=" + selectedTags + ", curPage=" + curPage);
            presenter.requestVideosPage(typeId, selectedTags, curPage + 1);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy so that onAigearSearchEvent receives
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        presenter = new FilterPresenter(this);
        // Must run before requestTags because it sets typeId, which the tag request uses.
        initIntentData();
        initFocus();
        initFilterCallback();
        initRecyclerView();
        mEmptyTitle.setText(getResources().getString(R.string.sub_empty));
        // The only network call at startup. Videos are requested later, when showTags selects the
        // first tags.
        presenter.requestTags(typeId);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            typeId = intent.getIntExtra("typeId", 0);
            // May be null if the extra is absent; showTags checks it with TextUtils.isEmpty before
            // matching.
            defaultTagName = intent.getStringExtra("defTagName");
            AppLog.info(TAG, "mTypeId = " + typeId + ", defTagName = " + defaultTagName);
        }
    }

    private void initFilterCallback() {
        mFilterView.setFilterCallback(new FilterView.FilterCallback() {
            @Override
            public void onFilterChanged(List<FilterTagItem> tags) {
                onTagsChanged(tags);
            }
        });
    }

    /**
     * True after a downward scroll has collapsed the panel. It stops repeated hides, and the grid
     * re-shows the panel only once it is back at the top.
     */
    private boolean filterScrolled = false;

    private void initFocus() {
        // Every focus move inside the parent passes through here. The direction helpers can
        // redirect the move, and the panel is then hidden when focus enters the grid or shown when
        // it enters the panel.
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focusedView, int direction, View nextFocus) {
                if (focusedView != null) {
                    switch (direction) {
                        case View.FOCUS_LEFT:
                            nextFocus = findLeftFocus(focusedView, nextFocus);
                            break;
                        case View.FOCUS_UP:
                            nextFocus = findUpFocus(focusedView, nextFocus);
                            break;
                        case View.FOCUS_RIGHT:
                            nextFocus = findRightFocus(focusedView, nextFocus);
                            break;
                        case View.FOCUS_DOWN:
                            nextFocus = findDownFocus(focusedView, nextFocus);
                            break;
                    }
                }

                if (VViewUtils.isDescendant(mRecyclerView, nextFocus)) {
                    hideFilterView();
                } else if (VViewUtils.isDescendant(mFilterView, nextFocus)) {
                    showFilterView();
                }

                return nextFocus;
            }
        });

        // The focus frame is drawn over the grid and follows the scale animation bound in
        // onItemFocusChange.
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
    }

    @Override
    protected void onSlotsVisible(List<Integer> slots) {
        for (Integer slot : slots) {
            // Stops at the first slot outside the adapter range, so the slots after it are not
            // reported.
            if (slot < 0 || slot >= adapter.getItemCount()) {
                break;
            }
            SearchItem item = (SearchItem) adapter.getItem(slot);
            StatsReporter.reportSlot(getActivityName(), item.name, item.typeName);
        }
    }

    private void initRecyclerView() {
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, 6);
        // Throttles focus search inside the grid to one move per 150 ms.
        layoutManager.limitFocusSearchInterval(150L);
        gridLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnScrollListener(loadMoreCallback);
        attachSlotReporter(mRecyclerView);
        // Spacing decoration for the six-column grid.
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 6));
        adapter = new FilterAdapter(Glide.with(this));
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the first downward scroll collapses the panel; filterScrolled blocks
                // repeats until the panel is shown again.
                if (dy > 0) {
                    if (!filterScrolled) {
                        hideFilterView();
                        filterScrolled = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The panel is measured here while it is still visible so that maxFilterHeight
                // keeps its full height.
                maxFilterHeight = Math.max(maxFilterHeight, mFilterView.getMeasuredHeight());

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set up above.
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        // Re-shows the panel only when the first item is fully visible, that is,
                        // when the grid has come back to the top.
                        if (firstVisibleItemPosition == 0) {
                            if (filterScrolled) {
                                // hideFilterView leaves the panel GONE, so it is made visible
                                // before its height is animated back.
                                mFilterView.setVisibility(View.VISIBLE);
                                showFilterView();
                                filterScrolled = false;
                            }
                        }
                    }
                }

            }
        });

        adapter.setAdapterListener(new VOnAdapterListener() {
            @Override
            public void onItemClicked(final RecyclerView.ViewHolder holder, final View view) {
                int position = holder.getAdapterPosition();
                SearchItem item = (SearchItem) adapter.getItem(position);
                DplusEvents.reportFilterSlotClick(typeName, item.epId, item.id, item.name);
                ActionNavigator.openSearchItem(FilterActivity.this, item, 18);
            }

            @Override
            public void onItemFocusChange(final RecyclerView.ViewHolder holder, final View view, final boolean hasFocus) {
                // Scales the item to 1.1 on focus, and the focus drawer follows the same
                // animation.
                ValueAnimator anim = VAnimFactory.createFocusedScaleAnim(view, 1.1F);
                focusDrawer.bindAnim(anim);
                anim.start();
            }
        });
    }

    private void onTagsChanged(List<FilterTagItem> tags) {
        // An empty or null selection is ignored, and the grid keeps the previous set.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        selectedTags = tags;
        mTagSelectedView.setText(joinTagNames(tags));
        // Slot records are cleared and reporting stopped because the grid content is about to be
        // replaced.
        clearSlotRecords();

        stopSlotReport();

        // 有缓存时直接使用缓存数据填充视图
        String cacheKey = buildCacheKey(tags);
        FilterVideoResp resp = resultCache.get(cacheKey);
        if (resp != null) {
            L.i(TAG, "使用缓存数据, " + tags);
            mLoadingView.setVisibility(View.GONE);
            loadMoreCallback.setLoadingMore(false);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.set(resp.list);
            scheduleSlotCheckAndClear("selectTags");
            // Load more stays enabled while fewer items are shown than the total; for example, 60
            // shown of 85 leaves it on.
            loadMoreCallback.setHasMore(adapter.getItemCount() < resp.total);
        } else {
            showLoadingView();
            // The old results are cleared right away so they don't stay visible under the new tag
            // text while the request runs.
            adapter.clear();
            presenter.requestVideos(typeId, tags);
        }
    }

    private void playNotificationAnim() {
        // Runs at most once per activity instance: it slides the view in from its starting offset
        // to 0 over 1 s, holds it for 3 s, then slides it back.
        if (!notificationAnimStarted) {
            notificationAnimStarted = true;

            float originalTranslationX = mNotificationView.getTranslationX();

            ObjectAnimator firInAnim = ObjectAnimator.ofFloat(mNotificationView, "TranslationX",
                    mNotificationView.getTranslationX(), 0).setDuration(1000);
            ObjectAnimator fourOutAnim = ObjectAnimator.ofFloat(mNotificationView, "TranslationX",
                    0, originalTranslationX).setDuration(1000);
            fourOutAnim.setStartDelay(3000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(firInAnim).before(fourOutAnim);
            animatorSet.start();
        }
    }

    @Override
    public void onResult(FilterContract.Presenter Presenter) {
        // Replaces the presenter created in initData with the one passed in.
        this.presenter = Presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 限制遥控器上下键连按的频率
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                long currentTime = System.currentTimeMillis();
                if (!ignoreKeyThrottle && currentTime - lastKeyDownTime <= 400L) {
                    return true;
                }
                lastKeyDownTime = currentTime;
                ignoreKeyThrottle = false;
                // Returns false instead of calling super for up and down keys that pass the
                // throttle.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    long lastKeyDownTime = 0L;
    /**
     * When true, the next up or down press skips the 400 ms check once and is then reset.
     */
    boolean ignoreKeyThrottle = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            maxFilterHeight = Math.max(maxFilterHeight, mFilterView.getMeasuredHeight());

            // All key-downs are dropped while the panel is animating, so focus can't move while
            // the height is changing.
            if (showAnimator != null && showAnimator.isRunning()) {
                return true;
            }

            if (hideAnimator != null && hideAnimator.isRunning()) {
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Up and down presses less than 200 ms after the last accepted one are consumed
                // and dropped.
                if (SystemClock.uptimeMillis() - lastKeyTime < 200) {
                    return true;
                } else {
                    lastKeyTime = SystemClock.uptimeMillis();
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showTags(final int typeId, FilterTagsResp resp) {
        // A null or empty tag response only shows a toast; no videos are requested, so the grid
        // stays empty.
        if (resp != null && resp.subs != null && !resp.subs.isEmpty()) {
            typeName = resp.typeName;
            mTitleView.setText(typeName);

            int subPos = 0;
            int tagPos = 0;
            // 查找默认选中的标签位置
            if (!TextUtils.isEmpty(defaultTagName)) {
                boolean flag = false;
                for (int i = 0; i < resp.subs.size(); i++) {
                    FilterSubItem filterSubItem = resp.subs.get(i);
                    for (int j = 0; j < filterSubItem.tags.size(); j++) {
                        FilterTagItem filterTagItem = filterSubItem.tags.get(j);
                        // The search stops at the first match in group order then tag order. If
                        // nothing matches, the selection stays at 0, 0.
                        if (defaultTagName.equals(filterTagItem.tagName)) {
                            subPos = i;
                            tagPos = j;
                            flag = true;
                            AppLog.info(TAG, "匹配成功，位置：" + i + "-" + j);
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
            }
            // Set before addFilterGroups so that the groups are built with this selection already
            // applied.
            mFilterView.setDefaultSelection(subPos, tagPos);
            mFilterView.addFilterGroups(typeName, resp.subs);
            // 第一次触发点击事件
            onTagsChanged(mFilterView.getSelectedTagItems());
        } else {
            ToastUtils.showShortToast("获取数据失败");
        }
    }

    @Override
    public void showVideos(List<FilterTagItem> tags, FilterVideoResp resp) {
        loadMoreCallback.setLoadingMore(false);
        // A reply for a tag set the user has already left is cached but not drawn.
        boolean validTag = tags.equals(selectedTags); // 是否有效的标签
        // Only non-empty results are cached, so an empty set is requested again each time it is
        // selected.
        if (resp != null && resp.list != null && !resp.list.isEmpty()) {
            String cacheKey = buildCacheKey(tags);
            resultCache.put(cacheKey, resp);
            if (validTag) {
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                adapter.set(resp.list);
                scheduleSlotCheckAndClear("showFilterData");

                loadMoreCallback.setHasMore(adapter.getItemCount() < resp.total);
            }
        } else {
            if (validTag) {
                showEmptyView();
                loadMoreCallback.setHasMore(false);
            }
        }
    }

    @Override
    public void showMoreVideos(List<FilterTagItem> tags, FilterVideoResp resp) {
        String cacheKey = buildCacheKey(tags);
        FilterVideoResp cache = resultCache.get(cacheKey);
        // The next page is appended to the cached list even when these tags are not shown, so the
        // cache stays complete for when they are selected again.
        if (cache != null && resp != null && resp.list != null) {
            cache.list.addAll(resp.list);
        }

        // Load-more state and grid inserts apply only to the tag set currently shown.
        if (tags.equals(selectedTags)) {
            loadMoreCallback.setLoadingMore(false);
            if (resp != null && resp.list != null && !resp.list.isEmpty()) {
                adapter.insert(resp.list);
                loadMoreCallback.setHasMore(adapter.getItemCount() < resp.total);
            } else {
                loadMoreCallback.setHasMore(false);
            }
        }
    }

    private void showEmptyView() {
        adapter.clear();
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private static final String TAG_SEPARATOR = " · ";

    /**
     * Walks the tags from last to first, skips tags named "全部", and puts the separator before each
     * name, then cuts off the leading separator. For [A, 全部, B], the walk builds " · B · A" and
     * returns "B · A". If every tag is skipped, or a name is empty so that only the separator
     * remains, it returns "".
     */
    private static String joinTagNames(List<FilterTagItem> tags) {
        StringBuilder sb = new StringBuilder();
        for (int i = tags.size() - 1; i >= 0; i--) {
            FilterTagItem tag = tags.get(i);
            if (!"全部".equals(tag.tagName)) {
                sb.append(TAG_SEPARATOR);
                sb.append(tag.tagName);
            }
        }
        String result = sb.toString();
        if (result.length() > TAG_SEPARATOR.length()) {
            return result.substring(TAG_SEPARATOR.length());
        }
        return "";
    }

    /**
     * Joins the tag ids in list order, so [3, 7] gives "key_3_7" and a single tag 5 gives "key_5".
     * Null or empty input shares the key "key_NULL".
     */
    private static String buildCacheKey(List<FilterTagItem> tags) {
        if (tags != null && !tags.isEmpty()) {
            if (tags.size() == 1) {
                return "key_" + tags.get(0).tagId;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("key");
                for (FilterTagItem tag : tags) {
                    sb.append("_");
                    sb.append(tag.tagId);
                }
                return sb.toString();
            }
        }
        return "key_NULL";
    }

    private void showFilterView() {
        // Returns early only when the panel is fully shown. If a hide is still running,
        // filterState is still FILTER_SHOWN, and the hide is cancelled and reversed from its
        // current height.
        if (filterState == FILTER_SHOWN && (hideAnimator == null || !hideAnimator.isRunning())) {
            return;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        final int startHeight = mFilterView.getHeight();
        final int endHeight = maxFilterHeight;
        // The animation runs from the current height, which can be partway through a hide, to the
        // largest height recorded, over 200 ms.
        showAnimator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(200L);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();

                ViewGroup.LayoutParams params = mFilterView.getLayoutParams();
                params.height = heightEvaluator.evaluate(progress, startHeight, endHeight);
                mFilterView.requestLayout();

                // filterState changes and alpha returns to 1 only when the animation completes; a
                // cancelled show leaves both unchanged.
                if (progress >= 1) {
                    filterState = FILTER_SHOWN;
                    mFilterView.setAlpha(1);
                    scheduleSlotCheck("showFilter");
                }
            }
        });
        showAnimator.start();
    }

    private void hideFilterView() {
        if (filterState == FILTER_HIDDEN) {
            return;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        // The panel turns transparent at once, while its height shrinks over 200 ms.
        mFilterView.setAlpha(0);

        final int startHeight = mFilterView.getHeight();
        final int endHeight = 0;
        hideAnimator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(200L);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();

                ViewGroup.LayoutParams params = mFilterView.getLayoutParams();
                params.height = heightEvaluator.evaluate(progress, startHeight, endHeight);
                mFilterView.requestLayout();

                if (progress >= 1) {
                    filterState = FILTER_HIDDEN;
                    // After the first full hide, the notification slide-in plays and the panel is
                    // removed from layout.
                    playNotificationAnim();
                    mFilterView.setVisibility(View.GONE);
                    scheduleSlotCheck("hideFilter");
                }
            }
        });
        hideAnimator.start();
    }

    private View findLeftFocus(View focusedView, View nextFocus) {
        // Left and right moves that would leave the grid keep focus on the current item.
        if (isInRecyclerView(focusedView)) {
            if (!isInRecyclerView(nextFocus)) {
                nextFocus = focusedView;
            }
        }

        return nextFocus;
    }

    private View findUpFocus(View focusedView, View nextFocus) {
        if (isInRecyclerView(focusedView)) {
            int adapterPosition = mRecyclerView.getChildAdapterPosition(focusedView);
            // Items at positions below the span count (0 to 5 here) are in the top row, so
            // pressing up sends focus to the panel's last focused tag.
            if (adapterPosition < gridLayoutManager.getSpanCount()) {
                mFilterView.setVisibility(View.VISIBLE);
                return mFilterView.getLastFocusedView();
            } else {
                if (!isInRecyclerView(nextFocus)) {
                    nextFocus = focusedView;
                }
            }
        }

        return nextFocus;
    }

    private View findRightFocus(View focusedView, View nextFocus) {
        if (isInRecyclerView(focusedView)) {
            if (!isInRecyclerView(nextFocus)) {
                nextFocus = focusedView;
            }
        }

        return nextFocus;
    }

    private View findDownFocus(View focusedView, View nextFocus) {
        // Inside the grid, focus can't move down out of it.
        if (isInRecyclerView(focusedView)) {
            if (!isInRecyclerView(nextFocus)) {
                nextFocus = focusedView;
            }
            return nextFocus;
        }

        // 焦点在最后一行筛选标签时，向下移到列表第一项
        if (VViewUtils.isDescendant(mFilterView.rows.get(mFilterView.getChildCount() - 1), focusedView)) {
            // While loading or empty the grid is GONE, so focus stays on the tag.
            if (mRecyclerView.getVisibility() == View.GONE) {
                return focusedView;
            }

            // Down from the last row goes to item 0 instead of the nearest item below; it uses the
            // default target if item 0 is not laid out.
            View itemView = gridLayoutManager.findViewByPosition(0);
            if (itemView != null) {
                return itemView;
            }
        }

        return nextFocus;
    }

    @Override
    public void onBackPressed() {
        filterScrolled = false;
        // Back exits only when the panel is shown. When it is hidden, back scrolls to the top,
        // then after 100 ms re-shows the panel and focuses the last selected tag.
        if (filterState == FILTER_SHOWN) {
            super.onBackPressed();
        } else if (filterState == FILTER_HIDDEN) {
            mRecyclerView.scrollToPosition(0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFilterView.setVisibility(View.VISIBLE);
                    showFilterView();
                    mFilterView.getLastSelectedView().requestFocus();
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the activity is torn down.
        presenter.onStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        // Events meant for another activity are ignored.
        if (!event.matchesActivity(this)) {
            return;
        }
        L.d("#AigearHelper", event.toString());
        // 先在当前页面内查找, 找不到再跳转搜索页面
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        String key = event.getKey();
        SearchItem search = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SearchItem item = (SearchItem) adapter.getItem(i);
            if (item != null && !TextUtils.isEmpty(item.name)) {
                // Compares the name with punctuation stripped against the key as an exact match;
                // the first match in grid order wins.
                if (SystemInfo.stripPunctuation(item.name).equals(key)) {
                    search = item;
                    break;
                }
            }
        }

        if (search != null) {
            L.d("#AigearHelper", "页面内搜索成功, 跳去详情页, " + search);
            ActionNavigator.openSearchItem(this, search, 26);
        } else {
            L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
            // If no item in the grid matches, the event is forwarded to the search screen.
            AigearHelper.jumpToSearchByEvent(this, event);
        }
    }

    private boolean isInRecyclerView(View child) {
        return VViewUtils.isDescendant(mRecyclerView, child);
    }
}
