/*
 * Runs a TV search screen where the user types with an on-screen keyboard, sees suggestions, and
 * browses results in a four-column grid that is split into tabs by content type. Each keyword
 * change discards cached data and asks the presenter for suggestions. When the suggestions arrive,
 * a quick search starts; its response supplies the tab list and the first cached page. Switching
 * tabs, or scrolling near the end of the grid, fetches per-type or paged results into the per-type
 * caches. The field keyword is shared by every presenter callback, and any response for another
 * keyword is dropped. The focusResultPending flag, together with a temporary focus view, controls
 * where focus lands after a keyword is set by code rather than by key presses.
 */
package com.lordara.video.search.business.search;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.base.debug.logger.L;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearHelper;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.auth.AuthManager;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.QuickSearchResp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.SearchTypeItem;
import com.lordara.video.search.data.bean.SuggestItem;
import com.lordara.video.search.repository.RemoteConfig;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.SharedPrefs;
import com.lordara.video.search.utils.SystemInfo;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.HighlightSpannableString;
import com.lordara.video.search.view.sidenavigation.HorizontalNavigationLayout;
import com.lordara.video.search.view.sidenavigation.NavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.RecyclerViewLoadMoreCallback;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VViewUtils;
import com.zalnotix.ui.widget.keyboard.KeyBoardType;
import com.zalnotix.ui.widget.keyboard.KeyFactory;
import com.zalnotix.ui.widget.keyboard.KeyboardKey;
import com.zalnotix.ui.widget.keyboard.OnKeyDownListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardActionClickedListener;
import com.zalnotix.ui.widget.keyboard.OnKeyboardInputChangedListener;
import com.zalnotix.ui.widget.keyboard.style2.V2KeyboardInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the search view for SearchPresenter: the presenter is created in initData, and its
 * callbacks (showSuggestions, showQuickSearch, showQuickSearchByType, showQuickSearchPaged,
 * showHistory, showHotSearch, showHotKeys) drive all visible state.
 */
public class SearchActivity extends BaseSlotReportActivity implements SearchContract.SearchContractView {
    /**
     * Horizontal scroll offset, scaled by LayoutRadio, that the parent layout slides to when focus
     * enters the suggestion or result area. scrollToRight uses it both as the animation target and
     * as its "already scrolled" threshold.
     */
    public static final int PARENT_SCROLL_WIDTH = LayoutRadio.rWidthOf(630);
    @BindView(R.id.parent)
    TvConstraintLayout mParentView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.loading)
    View mLoadingView;
    /**
     * Invisible placeholder that holds focus while a keyword set by code is still waiting for
     * results. The focus search listener refuses to move focus away from it.
     */
    @BindView(R.id.temp_focus)
    View mTempFocusView;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.v_keyboard)
    V2KeyboardInputView mKeyboardView;
    @BindView(R.id.search_hot_layout)
    HotSearchLayout mHotSearchLayout;
    @BindView(R.id.search_suggest_layout)
    SuggestLayout mSuggestLayout;
    @BindView(R.id.search_result_container)
    TvFrameLayout mResultContainer;
    @BindView(R.id.search_navigation)
    HorizontalNavigationLayout mNavigationView;
    @BindView(R.id.search_tag)
    TextView tvTag;
    @BindView(R.id.empty3_image)
    ImageView mEmptyImageView;
    @BindView(R.id.empty3_title)
    TextView mEmptyTitleView;
    /**
     * Arrow shown while the parent is scrolled right; clicking it scrolls back and returns focus
     * to the tag view.
     */
    @BindView(R.id.view_arrow_left)
    View mLeftView;
    private SearchContract.SearchContractPresenter presenter;
    private SearchResultAdapter resultAdapter;
    /**
     * Maps a type id to the total result count the server reported. A missing id reads as 0, which
     * turns off load-more.
     */
    private SparseIntArray totalCounts = new SparseIntArray();
    /**
     * Maps a type id to the results fetched so far. Key 0 is filled by showQuickSearch, per-type
     * responses go under their own id, and paged responses are appended to the stored list in
     * place.
     */
    private SparseArray<List<SearchItem>> cachedResults = new SparseArray<>();
    /**
     * Tabs from the latest quick search response, indexed by the navigation bar's selected
     * position; loadMoreCallback, switchTab and the per-type callbacks all read it.
     */
    private List<SearchTypeItem> typeItems;
    private List<SearchItem> hotSearchItems;
    private List<String> tabNames;
    /**
     * Source code passed to ActionNavigator.openSearchItem. Each entry path (intent, hot keyword,
     * hot item, history item, manual typing) sets its own value before opening an item.
     */
    private int searchSource = 4;
    /**
     * True while a keyword has been placed into the keyboard by code (intent or hot keyword), so
     * the first result should get focus once data arrives. Key presses, clear, delete, an emptied
     * keyword and the focus dispatcher all reset it.
     */
    private boolean focusResultPending;
    private String startFrom;
    /**
     * Keyword the screen is currently showing; every presenter callback compares its keyword
     * against this and ignores stale responses.
     */
    private String keyword = "";

    /**
     * Starts the screen from another activity using the extras built by createIntent.
     */
    public static void launch(Activity activity, String keyword, String startFrom) {
        activity.startActivity(createIntent(activity, keyword, startFrom));
    }

    /**
     * Empty keyword or source values are left out of the intent, so handleIntent treats an empty
     * keyword the same as no keyword at all.
     */
    public static Intent createIntent(Context context, String keyword, String startFrom) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("KEYWORD", keyword);
        }
        if (!TextUtils.isEmpty(startFrom)) {
            intent.putExtra("START_FROM", startFrom);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (NetworkUtils.isNetworkConnected(this) && !AuthManager.getInstance().isAuthorized()) {
            AuthManager.getInstance().initAuth();
        }
        // Registration lets onAigearSearchEvent receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setupFocusSearch();
        setupKeyboard();
        setupHotSearch();
        setupResultList();
        setupNavigation();
        setupSuggest();

        presenter = new SearchPresenter(this);
        handleIntent(getIntent());

        presenter.loadHotSearch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getIntent());
    }

    /**
     * A non-blank keyword extra is trimmed, marked as source 21, flagged for result focus and
     * typed into the keyboard. With no keyword extra and nothing typed yet, the hot layout is
     * shown. A keyword extra that trims to empty changes nothing.
     */
    private void handleIntent(Intent intent) {
        startFrom = intent.getStringExtra("START_FROM");
        if (intent.hasExtra("KEYWORD")) {
            String key = getIntent().getStringExtra("KEYWORD").trim();
            if (!TextUtils.isEmpty(key)) {
                searchSource = 21;
                focusResultPending = true;
                mKeyboardView.setInputContent(key);
            }
        } else if (TextUtils.isEmpty(keyword)) {
            showHotLayout();
        }
    }

    /**
     * Overrides D-pad focus movement between the keyboard, hot/suggest columns, navigation tabs
     * and result grid. Where no rule matches, the system's own choice is returned.
     */
    private void setupFocusSearch() {
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View result) {
                // 临时焦点view获取焦点时 不允许任何移动
                if (focused == mTempFocusView) {
                    return focused;
                }
                // Moving from the tabs into the grid lands on the last focused cell only if it
                // sits in the first row (positions 0 to 3 of the four-column grid); otherwise it
                // lands on cell 0. For example, a last focus of 9 becomes 0.
                if (VViewUtils.isDescendant(mNavigationView, focused)
                        && VViewUtils.isDescendant(mRecyclerView, result)) {
                    int pos = mRecyclerView.getLastFocusAdapterPosition();
                    pos = pos < 0 || pos > 3 ? 0 : pos;
                    return mRecyclerView.getLayoutManager().findViewByPosition(pos);
                } else if (VViewUtils.isDescendant(mNavigationView, focused)
                        && !VViewUtils.isDescendant(mNavigationView, result) && direction == View.FOCUS_LEFT) {
                    return mSuggestLayout.getCurrentSelectedItem();
                }

                // Focus leaving the grid: right and down are blocked at the edge, left returns to
                // the selected suggestion and up returns to the selected tab.
                if (VViewUtils.isDescendant(mRecyclerView, focused)
                        && !VViewUtils.isDescendant(mRecyclerView, result)) {
                    if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN) {
                        return focused;
                    } else if (direction == View.FOCUS_LEFT) {
                        return mSuggestLayout.getCurrentSelectedItem();
                    } else if (direction == View.FOCUS_UP) {
                        return mNavigationView.getCurrentSelectedItem();
                    }
                } else if (VViewUtils.isDescendant(mKeyboardView, focused)
                        && !VViewUtils.isDescendant(mKeyboardView, result)) {
                    if (direction != View.FOCUS_RIGHT) {
                        return focused;
                    } else {
                        if (mSuggestLayout.getVisibility() == View.VISIBLE) {
                            return mSuggestLayout.getCurrentSelectedItem();
                        } else if (mHotSearchLayout.getVisibility() == View.VISIBLE) {
                            if (focused.equals(mKeyboardView.getKeyboardKeyView(KeyboardKey.keyDelete()))) {
                                return mHotSearchLayout.getHistoryViewFirst();
                            } else {
                                return mHotSearchLayout.getHotKeyViewFirst();
                            }
                        }
                    }
                } else if (VViewUtils.isDescendant(mSuggestLayout, focused)
                        && VViewUtils.isDescendant(mRecyclerView, result)) {
                    int pos = mRecyclerView.getLastFocusAdapterPosition();
                    pos = pos < 0 || pos >= resultAdapter.getItemCount() ? 0 : pos;
                    return mRecyclerView.getLayoutManager().findViewByPosition(pos);
                } else if (VViewUtils.isDescendant(mSuggestLayout, focused)
                        && !VViewUtils.isDescendant(mSuggestLayout, result)
                        && (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP)) {
                    return focused;
                }
                return result;
            }
        });
    }

    /**
     * Sets the tip text, restores the keyboard mode saved in onPause, wires input and action
     * listeners, and gives the tag view initial focus.
     */
    private void setupKeyboard() {
        HighlightSpannableString tipText = new HighlightSpannableString(RemoteConfig.getSearchTip());
        // Each double-quoted fragment of the remote tip is highlighted, quotes included, because
        // group() returns the whole match. For a tip such as Say "abc", the highlighted text is
        // "abc" with its quotes.
        Pattern pattern = Pattern.compile("\"([^\"]*)\"");
        Matcher matcher = pattern.matcher(RemoteConfig.getSearchTip());
        while (matcher.find()) {
            tipText.setHighlight(matcher.group()).applyColor(getResources().getColor(R.color.default_focus_color));
        }
        mKeyboardView.setTipText(tipText);
        Drawable t9HoverDrawable = getResources().getDrawable(R.drawable.kb_v2_bg_t9_hover);
        mKeyboardView.setT9HoverBackground(t9HoverDrawable);

        // The saved flag chooses between the full and the T9 layout. The matching default key is
        // focused in a posted runnable so the lookup happens after the switch, and a null key view
        // simply skips the focus request.
        if (SharedPrefs.getInstance().getBoolean("fullKeyboard", false)) {
            mKeyboardView.switchToFull();
            mKeyboardView.post(new Runnable() {
                @Override
                public void run() {
                    View view = mKeyboardView.getKeyboardKeyView(KeyFactory.STANDARD.P);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            });
        } else {
            mKeyboardView.switchToT9();
            mKeyboardView.post(new Runnable() {
                @Override
                public void run() {
                    View view = mKeyboardView.getKeyboardKeyView(KeyFactory.T9.K5JKL);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            });
        }

        mKeyboardView.addOnKeyDownListener(keyDownListener);
        mKeyboardView.setOnKeyboardActionClickedListener(new OnKeyboardActionClickedListener() {
            // Clearing the input cancels any pending result focus and keeps focus on the clear
            // key. The temporary focus view is made unfocusable so it cannot capture focus later.
            @Override
            public void onClearClicked(View view) {
                focusResultPending = false;
                view.requestFocus();
                mTempFocusView.setFocusable(false);
            }

            @Override
            public void onDeleteClicked(View view) {
                focusResultPending = false;
                mTempFocusView.setFocusable(false);
            }
        });

        // Every input change, including a null input treated as an empty string, goes through
        // onKeywordChanged.
        mKeyboardView.setOnKeyboardInputChangedListener(new OnKeyboardInputChangedListener() {
            @Override
            public void onKeyboardInputChanged(CharSequence input) {
                String keyword = input == null ? "" : input.toString();
                onKeywordChanged(keyword);
            }
        });
        //首次默认选中标签
        tvTag.requestFocus();
    }

    /**
     * Any key press with a non-null key string counts as manual typing. It cancels pending result
     * focus, releases the temporary focus view and sets the source back to 4.
     */
    private OnKeyDownListener keyDownListener = new OnKeyDownListener() {
        @Override
        public void onKeyDown(KeyBoardType KeyBoardType, KeyboardKey value, String key) {
            AppLog.debug("#SearchActivity", "key = " + value + ", value = " + key);
            if (key != null) {
                focusResultPending = false;
                mTempFocusView.setFocusable(false);
                searchSource = 4;
            }
        }
    };

    /**
     * Each keyword change drops both caches and the suggestions. An empty keyword returns to the
     * hot layout and clears the grid and slot records. A non-empty keyword hides the panels, shows
     * loading, parks focus if it is pending, scrolls the parent back and requests suggestions.
     * Both branches reset the grid's focus memory and scroll it to the top.
     */
    private void onKeywordChanged(String keyword) {
        L.i("#SearchActivity", "关键字 => " + keyword);
        cachedResults.clear();
        totalCounts.clear();
        mSuggestLayout.clearSuggestions();
        if (TextUtils.isEmpty(keyword)) {
            focusResultPending = false;
            this.keyword = "";
            showHotLayout();
            resultAdapter.clear();
            clearSlotRecords();
        } else {
            mHotSearchLayout.setVisibility(View.GONE);
            mSuggestLayout.setVisibility(View.GONE);
            mNavigationView.setVisibility(View.GONE);
            showLoadingView("onKeyChanged");
            // 更新临时焦点view状态
            updateTempFocus();
            mParentView.scrollTo(0, 0);
            // The keyword is stored before fetchSuggest, so showSuggestions' equality check
            // accepts the matching response even if it comes back immediately.
            this.keyword = keyword;
            presenter.fetchSuggest(keyword);
        }
        mRecyclerView.clearLastFocusAdapterPosition();
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * While result focus is pending, the temporary view takes focus so the focus search listener
     * pins it until focusFirstResult or the focus dispatcher releases it. Otherwise it is made
     * unfocusable.
     */
    private void updateTempFocus() {
        if (focusResultPending) {
            mTempFocusView.setFocusable(true);
            mTempFocusView.requestFocus();
        } else {
            mTempFocusView.setFocusable(false);
        }
    }

    /**
     * Computes the next page from how many items are loaded, assuming 32 per page. For example, 64
     * items give ceil(2.0) = 2 and request page 3, while 40 items give ceil(1.25) = 2 and also
     * request page 3. The loading flag is set before the request and cleared by the result
     * callbacks.
     */
    private RecyclerViewLoadMoreCallback loadMoreCallback = new RecyclerViewLoadMoreCallback() {
        @Override
        protected void onLoadMore() {
            // The tab comes from the navigation bar's current position, so load-more depends on
            // typeItems having been set by a quick search.
            SearchTypeItem type = typeItems.get(mNavigationView.getCurrentSelectedPosition());
            int typeId = type.id;
            String typeName = type.name;
            // 按每页32条计算当前页
            int page = (int) Math.ceil(resultAdapter.getItemCount() / 32f);
            loadMoreCallback.setLoadingMore(true);
            L.d("#SearchActivity", "加载更多, keyword=" + keyword + ", tab=" + typeName + ", curPage=" + page);
            presenter.quickSearchPaged(keyword, typeId, typeName, page + 1);
        }
    };

    /**
     * Sets up the four-column grid with a focus frame, a focus dispatcher, item spacing, slot
     * reporting, the adapter with its click and focus handlers, and the load-more scroll listener.
     */
    private void setupResultList() {
        FocusDrawer focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, 4);
        layoutManager.limitFocusSearchInterval(400);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemChanged(RecyclerView RecyclerView) {
                // After the grid's items change, focus goes to position 0 only when a result focus
                // is pending, and -1 otherwise. The flag is consumed here, so only the first data
                // change after a programmatic keyword moves focus.
                int pos = focusResultPending ? 0 : -1;
                focusResultPending = false;
                mTempFocusView.setFocusable(false);
                return pos;
            }


            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView parent, int attachedPos, int adapterPos) {
                // Appended items (load-more pages) never pull focus.
                return -1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 5, 20, 0));
        mRecyclerView.setItemAnimator(null);

        // Registers the grid with the base activity's slot reporting.
        attachSlotReporter(mRecyclerView);

        resultAdapter = new SearchResultAdapter(Glide.with(this));
        resultAdapter.setAdapterListener(new VOnAdapterListener() {
            @Override
            public void onItemClicked(RecyclerView.ViewHolder holder, View itemView) {
                int pos = holder.getAdapterPosition();
                SearchItem item = resultAdapter.getItem(pos);
                DplusEvents.reportSearchSlotClick(item.name);
                presenter.saveHistory(item);
                ActionNavigator.openSearchItem(SearchActivity.this, item, searchSource);

                AppLog.info("#SearchActivity", "scrollToRight333");
                scrollToRight();
            }

            @Override
            public void onItemFocusChange(RecyclerView.ViewHolder holder, View itemView, boolean hasFocus) {
                ValueAnimator animator = ViewAnimUtils.createFocusScaleAnim(itemView);
                focusDrawer.bindAnim(animator);
                animator.start();
                if (hasFocus) {
                    AppLog.info("#SearchActivity", "scrollToRight444");
                    scrollToRight();
                }
            }
        });
        mRecyclerView.setAdapter(resultAdapter);
        mRecyclerView.addOnScrollListener(loadMoreCallback);
    }

    /**
     * Clear key view last found by focusClearKey; the left arrow's click handler reverses the
     * touch-mode focusability that focusClearKey gave it.
     */
    View clearKeyView;

    /**
     * Does nothing once the parent is at or past PARENT_SCROLL_WIDTH. Otherwise it animates the
     * scroll from 0 to that width over 200 ms, shows the left arrow and schedules a slot
     * visibility check.
     */
    public void scrollToRight() {
        if (mParentView.getScrollX() >= PARENT_SCROLL_WIDTH) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofInt(0, PARENT_SCROLL_WIDTH);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                mParentView.scrollTo(val, 0);
            }
        });
        animator.setDuration(200).start();
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearKeyView != null) {
                    clearKeyView.setFocusable(false);
                    clearKeyView.setFocusableInTouchMode(false);
                    clearKeyView.clearFocus();
                }
                SearchActivity.this.scrollToLeft();
                tvTag.requestFocus();
            }
        });
        scheduleSlotCheck("scrollToRight");
    }

    /**
     * Acts only when the parent is scrolled right: it schedules a slot check, scrolls back to 0
     * and hides the left arrow.
     */
    public void scrollToLeft() {
        if (mParentView.getScrollX() > 0) {
            scheduleSlotCheck("scrollToLeft");
            ValueAnimator animator = ValueAnimator.ofInt(mParentView.getScrollX(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (int) animation.getAnimatedValue();
                    mParentView.scrollTo(val, 0);
                }
            });
            animator.setDuration(200).start();
            mParentView.scrollTo(0, 0);
            mLeftView.setVisibility(View.GONE);
        }
    }

    /**
     * Tabs are text views sized by their names, and their up-focus target is themselves, so
     * pressing up on a tab stays put. Tab selection switches results only while the hot layout is
     * hidden.
     */
    private void setupNavigation() {
        mNavigationView.setNavigationFactory(new NavigationItemFactory() {
            @Override
            public TextView createItemView(Context container, int position) {
                TextView itemView = new TextView(container);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f);
                itemView.setGravity(Gravity.CENTER);
                itemView.setPadding(40, 0, 40, 0);
                itemView.setBackgroundResource(R.drawable.selector_bg_navigation_item);
                itemView.setTextColor(container.getResources().getColorStateList(R.color.selector_navigation_item_title_txt));
                itemView.setId(View.generateViewId());
                itemView.setNextFocusUpId(itemView.getId());
                return itemView;
            }

            @Override
            public LinearLayout.LayoutParams createItemLayoutParams(int position) {
                int width;
                if (tabNames != null && position < tabNames.size()) {
                    String tabName = tabNames.get(position);
                    // Width is 80 plus 32 per character; for example, a 6-character name gives 80
                    // + 192 = 272 px. Positions without a known name get 80 + 90 = 170 px.
                    width = 80 + tabName.length() * 32;
                } else {
                    width = 80 + 10 * 9;
                }
                return new LinearLayout.LayoutParams(width, 70);
            }
        });
        mNavigationView.setCallbackDelayTime(400);
        mNavigationView.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int position) {
                // While the hot layout is showing there are no results for the current keyword, so
                // selecting a tab is ignored.
                if (mHotSearchLayout.getVisibility() == View.GONE) {
                    switchTab(position);
                }
            }
        });
    }

    /**
     * Resets the grid's scroll and focus memory and stops slot reporting for the old tab. It then
     * shows cached items for the tab's type id or shows loading and requests that type. Load-more
     * stays enabled while fewer items are shown than the total; for example, 32 cached of 50 total
     * keeps it on.
     */
    public void switchTab(int position) {
        mRecyclerView.clearLastFocusAdapterPosition();
        mRecyclerView.scrollToPosition(0);

        clearSlotRecords();
        stopSlotReport();

        SearchTypeItem tab = typeItems.get(position);
        int typeId = tab.id;
        String typeName = tab.name;
        List<SearchItem> items = cachedResults.get(typeId);
        if (items != null && !items.isEmpty()) {
            mLoadingView.setVisibility(View.GONE);
            mResultContainer.setVisibility(View.VISIBLE);
            resultAdapter.set(items);
            scheduleSlotCheckAndClear("switchNavigation");
            loadMoreCallback.setLoadingMore(false);
            int nowCount = resultAdapter.getItemCount();
            int totalCount = totalCounts.get(tab.id);
            L.w("#SearchActivity", "切换到#" + typeName + ", 使用缓存数据, total=" + totalCount + ", now=" + nowCount);
            loadMoreCallback.setHasMore(nowCount < totalCount);
        } else {
            L.d("#SearchActivity", "切换到#" + typeName + ", 请求数据");
            showLoadingView("switchNavigation");
            presenter.quickSearchByType(keyword, typeId, typeName);
        }
    }

    /**
     * The result container is made INVISIBLE rather than GONE, so it keeps its place in the layout
     * while loading shows.
     */
    private void showLoadingView(String from) {
        AppLog.debug("#SearchActivity", "showLoadingView from " + from);
        mEmptyView.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hot and history items open directly, each with its own source code. A hot keyword is instead
     * typed into the keyboard with result focus pending, like a keyword from the intent.
     */
    private void setupHotSearch() {
        mHotSearchLayout.setOnSearchClickedListener(new HotSearchLayout.OnSearchClickListener() {
            @Override
            public void onHotItemClick(View v, SearchItem item) {
                DplusEvents.reportSearchRecommendSlotClick(item.name);
                searchSource = 27;
                ActionNavigator.openSearchItem(SearchActivity.this, item, searchSource);
            }

            @Override
            public void onHistoryItemClick(View v, SearchItem item) {
                DplusEvents.reportSearchHistoryClick(item.name);
                searchSource = 28;
                ActionNavigator.openSearchItem(SearchActivity.this, item, searchSource);
            }

            @Override
            public void onKeywordClick(View v, String keyword) {
                DplusEvents.reportSearchHotwordClick(keyword);
                searchSource = 5;
                focusResultPending = true;
                mKeyboardView.setInputContent(keyword);
            }
        });
    }

    /**
     * Choosing a suggestion restarts the search without a new suggestion fetch: it clears the
     * grid, caches and tabs, and runs a quick search for the suggestion. An empty suggestion falls
     * back to the keyboard's current text. Storing the keyword keeps later responses matched to
     * this search.
     */
    private void setupSuggest() {
        mSuggestLayout.setOnSuggestItemListener(new SuggestLayout.OnSuggestListener() {
            @Override
            public void onSuggestSelected(int pos, String suggest) {
                mRecyclerView.clearLastFocusAdapterPosition();
                mRecyclerView.smoothScrollToPosition(0);

                resultAdapter.clear();
                clearSlotRecords();
                stopSlotReport();

                cachedResults.clear();
                totalCounts.clear();
                mNavigationView.setVisibility(View.GONE);

                showLoadingView("onSuggestItemSelected");
                if (TextUtils.isEmpty(suggest)) {
                    keyword = mKeyboardView.getInputContent().toString();
                } else {
                    keyword = suggest;
                }
                presenter.quickSearch(keyword);
            }

            @Override
            public void onSuggestFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    AppLog.info("#SearchActivity", "scrollToRight555");
                    scrollToRight();
                }
            }
        });
    }

    @Override
    public void showHistory(List<SearchItem> historyList) {
        mHotSearchLayout.setHistoryKeywords(historyList);
    }

    @Override
    public void showHotSearch(List<SearchItem> hotItems) {
        // The hot items are kept so that onAigearSearchEvent can match voice keywords against
        // them.
        hotSearchItems = hotItems;
        mHotSearchLayout.setHotItems(Glide.with(this), hotItems);
    }

    @Override
    public void showHotKeys(List<String> hotKeywords) {
        mHotSearchLayout.setHotKeywords(hotKeywords);
    }

    @Override
    public void showSuggestions(String keyword, List<SuggestItem> items) {
        if (keyword.equals(this.keyword)) {
            mLoadingView.setVisibility(View.GONE);
            if (items != null) {
                mSuggestLayout.setVisibility(View.VISIBLE);
                mSuggestLayout.setSuggestions(items, false);
                presenter.quickSearch(this.keyword);// 搜索接口放在联想字后面
            } else {
                mSuggestLayout.setVisibility(View.GONE);
                showEmptyState(true);
                if (focusResultPending) {
                    focusClearKey();
                }
            }
        }
    }

    @Override
    public void showQuickSearch(String keyword, QuickSearchResp result) {
        // A null, list-less or empty result hides suggestions (only if the keyboard still shows
        // this keyword) and hands pending focus to the clear key. The error image is used only
        // when the result itself is null. Otherwise the first list is cached under key 0 and the
        // tabs are built.
        if (keyword.equals(this.keyword)) {
            loadMoreCallback.setLoadingMore(false);
            if (result == null || result.list == null || result.list.isEmpty()) {
                if (!TextUtils.isEmpty(keyword) && keyword.equals(mKeyboardView.getInputContent().toString())) {
                    mSuggestLayout.setVisibility(View.GONE);
                    if (focusResultPending) {
                        focusClearKey();
                    }
                }

                focusFirstResult();
                showEmptyState(result == null);
            } else {
                // 缓存SearchItem集合
                cachedResults.put(0, result.list);
                totalCounts.put(0, result.total);
                typeItems = result.types;
                // createItemLayoutParams reads tabNames to size each tab, so the names are filled
                // before setNavigationData.
                tabNames = new ArrayList<>(result.types.size());
                for (SearchTypeItem item : result.types) {
                    tabNames.add(item.name);
                }

                mNavigationView.setVisibility(View.VISIBLE);
                mResultContainer.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);

                mNavigationView.setNavigationData(tabNames, true);
            }
        }
    }

    @Override
    public void showQuickSearchByType(String keyword, int typeId, QuickSearchResp result) {
        if (keyword.equals(this.keyword)) {
            loadMoreCallback.setLoadingMore(false);
            if (result != null) {
                if (result.list != null && !result.list.isEmpty()) {
                    cachedResults.put(typeId, result.list);
                }
                totalCounts.put(typeId, result.total);
            }
            SearchTypeItem tab = typeItems.get(mNavigationView.getCurrentSelectedPosition());
            if (tab.id == typeId) {
                List<SearchItem> typeResult = cachedResults.get(tab.id);
                if (typeResult != null && !typeResult.isEmpty()) {
                    mLoadingView.setVisibility(View.GONE);
                    mResultContainer.setVisibility(View.VISIBLE);
                    resultAdapter.set(typeResult);
                    scheduleSlotCheckAndClear("showTabSearchResult");

                    int nowCount = resultAdapter.getItemCount();
                    int totalCount = totalCounts.get(tab.id);
                    L.d("#SearchActivity", "设置#" + tab.name + "数据, total=" + totalCount + ", now=" + nowCount);
                    loadMoreCallback.setHasMore(nowCount < totalCount);
                } else {
                    showEmptyState(result == null);
                }
            }
        }
    }

    @Override
    public void showQuickSearchPaged(String keyword, int typeId, QuickSearchResp result) {
        if (keyword.equals(this.keyword)) {
            if (result != null) {
                if (result.list != null && !result.list.isEmpty()) {
                    List<SearchItem> cached = cachedResults.get(typeId);
                    if (cached != null) {
                        cached.addAll(result.list);
                    }
                }
                totalCounts.put(typeId, result.total);
            }
            SearchTypeItem tab = typeItems.get(mNavigationView.getCurrentSelectedPosition());
            if (tab.id == typeId) {
                loadMoreCallback.setLoadingMore(false);
                if (result != null) {
                    resultAdapter.insert(result.list);
                }

                int nowCount = resultAdapter.getItemCount();
                int totalCount = totalCounts.get(tab.id);
                L.i("#SearchActivity", "#" + tab.name + "添加数据, total=" + totalCount + ", now=" + nowCount);
                loadMoreCallback.setHasMore(nowCount < totalCount);
            }
        }
    }

    /**
     * Hides every result-related view. Slot reporting stops and hot items are reported only on the
     * switch to visible, so repeated calls report exposure once. History is reloaded on every
     * call.
     */
    private void showHotLayout() {
        AppLog.debug("#SearchActivity", "showHotLayout");
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mSuggestLayout.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.GONE);
        mNavigationView.setVisibility(View.GONE);
        if (mHotSearchLayout.getVisibility() != View.VISIBLE) {
            stopSlotReport();
            mHotSearchLayout.setVisibility(View.VISIBLE);
            mHotSearchLayout.reportHotItemsExposure();
        }
        presenter.loadHistory();
    }

    /**
     * Does nothing while the hot layout is visible. Otherwise it replaces results and loading with
     * the empty view; error selects the error image instead of the empty one.
     */
    private void showEmptyState(boolean error) {
        if (mHotSearchLayout.getVisibility() != View.VISIBLE) {
            mResultContainer.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyImageView.setImageResource(error ?
                    R.mipmap.ic_search_error : R.mipmap.ic_search_empty1);
        }
    }

    /**
     * 焦点为空或停留在临时焦点view时，将焦点移到下方可聚焦的view
     */
    private void focusFirstResult() {
        // Acts only while result focus is pending and consumes the flag. Focus moves down only if
        // nothing is focused or the temporary view holds it, and the temporary view is always made
        // unfocusable afterwards.
        if (focusResultPending) {
            focusResultPending = false;
            View current = mParentView.findFocus();
            if (current == null || current == mTempFocusView) {
                View next = FocusFinder.getInstance().findNextFocus(mParentView, null, View.FOCUS_DOWN);
                if (next != null) {
                    next.requestFocus();
                }
            }
            mTempFocusView.setFocusable(false);
        }
    }

    @Override
    public void onResult(SearchContract.SearchContractPresenter searchContractPresenter) {
        this.presenter = searchContractPresenter;
    }

    @Override
    protected void onSlotsVisible(List<Integer> slots) {
        int totalCount = resultAdapter.getItemCount();
        for (Integer pos : slots) {
            if (pos < 0 || pos >= totalCount) {
                break;
            }
            SearchItem item = resultAdapter.getItem(pos);
            StatsReporter.reportSlot(getActivityName(), item.name, item.typeName);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadHistory();
        DplusEvents.reportSearchExposure(startFrom);
        mHotSearchLayout.reportHotItemsExposure();
    }

    @Override
    protected Map<String, Object> getActivityExtData() {
        Map<String, Object> extData = new HashMap<>();
        extData.put("hashCode", hashCode());
        return extData;
    }

    @Override
    public void onBackPressed() {

        if (!TextUtils.isEmpty(mKeyboardView.getInputContent().toString())) {
            scrollToLeft();
            if (focusClearKey()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Makes the clear key focusable in touch mode and focuses it. Returns true only when focus
     * actually moved, which onBackPressed uses to decide whether to consume the back press.
     */
    private boolean focusClearKey() {
        clearKeyView = mKeyboardView.getKeyboardKeyView(KeyboardKey.keyClear());
        if (clearKeyView != null) {
            clearKeyView.setFocusableInTouchMode(true);
        }
        // 清空按键未获取焦点时，将焦点移到清空按键
        if (clearKeyView != null && !clearKeyView.hasFocus()) {
            clearKeyView.requestFocus();
            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusView = getCurrentFocus();
                if (VViewUtils.isDescendant(mSuggestLayout, focusView)) {
                    scrollToLeft();
                    View deleteView = mKeyboardView.getKeyboardKeyView(KeyboardKey.keyDelete());
                    if (deleteView != null) {
                        deleteView.requestFocus();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        SharedPrefs.getInstance().putBoolean("fullKeyboard", mKeyboardView.isFullKeyBoardShown());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mKeyboardView.removeOnKeyDownListener(keyDownListener);
        presenter.onStop();
        super.onDestroy();
    }

    /**
     * POSTING delivers the event on the thread that posts it. Events that match this activity look
     * first in the visible results, then in the hot items. A hit opens the item with source 26; a
     * miss hands the event to AigearHelper to start a search.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAigearSearchEvent(AigearSearchEvent event) {
        if (event.matchesActivity(this)) {
            L.d("#AigearHelper", event.toString());
            String keyword = event.getKey();
            SearchItem nextItem = null;
            if (mResultContainer.getVisibility() == View.VISIBLE) {
                nextItem = findInResults(keyword);
            }
            if (nextItem == null) {
                nextItem = findInHotItems(keyword);
            }

            if (nextItem != null) {
                L.d("#AigearHelper", "页面内搜索成功, 跳去详情页, " + nextItem);
                ActionNavigator.openSearchItem(this, nextItem, 26);
            } else {
                L.d("#AigearHelper", "页面内搜索搜索失败, 跳去搜索页, " + event.getKey());
                AigearHelper.jumpToSearchByEvent(this, event);
            }
        }
    }

    /**
     * Returns the first hot item whose punctuation-stripped name equals the keyword exactly,
     * skipping null items and items without names. The keyword itself is compared as given.
     */
    private SearchItem findInHotItems(String keyword) {
        if (hotSearchItems == null || hotSearchItems.isEmpty()) {
            return null;
        }
        for (SearchItem item : hotSearchItems) {
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }
            String trimKey = SystemInfo.stripPunctuation(item.name);
            L.d("#SearchActivity", "findInHotSearchItem: keyword=" + keyword + ", trimKey=" + trimKey);
            if (trimKey.equals(keyword)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Scans the adapter in display order, so only items loaded so far (including appended pages)
     * can match. The first item whose punctuation-stripped name equals the keyword wins.
     */
    private SearchItem findInResults(String keyword) {
        if (resultAdapter == null || !resultAdapter.hasData()) {
            return null;
        }
        for (int i = 0; i < resultAdapter.getItemCount(); i++) {
            SearchItem item = resultAdapter.getItem(i);
            if (item == null || TextUtils.isEmpty(item.name)) {
                continue;
            }
            String trimKey = SystemInfo.stripPunctuation(item.name);
            L.d("#SearchActivity", "findInSearchResult: keyword=" + keyword + ", trimKey=" + trimKey);
            if (trimKey.equals(keyword)) {
                return item;
            }
        }
        return null;
    }
}
