/*
 * Builds a TV search landing panel with up to three history keywords, a scrollable list of hot
 * keywords and up to three hot video items, hiding each section when its data list is empty.
 * Callers push data through setHistoryKeywords, setHotKeywords and setHotItems, which copy it into
 * private lists and then reuse or rebuild the child views. Clicks go through three click listeners
 * to one OnSearchClickListener, which gets either the SearchItem stored in the view tag or the
 * keyword text. A focus-search hook on the parent keeps D-pad movement inside the hot sections,
 * and focus on a video item starts a scale animation that the FocusDrawer frame follows. The
 * constructor must inflate and bind before setupFocusSearch, because the hook reads bound fields.
 */
package com.lordara.video.search.business.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.database.WaDatabase;
import com.lordara.video.search.utils.ResourceUtils;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.video.item.LandscapeVideoItemView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSearchLayout extends TvFrameLayout implements View.OnFocusChangeListener {

    @BindView(R.id.hot_search_parent)
    TvRelativeLayout mParent;
    @BindView(R.id.hot_search_history_title_layout)
    TvFrameLayout mHistoryTitleLayout;
    @BindView(R.id.hot_search_history_container)
    TvFrameLayout mHistoryKeywordContainer;
    @BindView(R.id.hot_search_hot_title_layout)
    TvFrameLayout mHotTitleLayout;
    @BindView(R.id.hot_search_keyword_container)
    TvLinearLayout mHotKeywordContainer;
    @BindView(R.id.hot_search_keyword_layout)
    TvScrollView mHotKeywordLayout;
    @BindView(R.id.hot_search_recent_hot_title_txt)
    TextView mHotItemTitleTxt;
    @BindView(R.id.hot_search_item_container)
    TvFrameLayout mHotItemContainer;

    /**
     * Private copies of the last data pushed in. Each setter clears its list and refills it with
     * addAll, so the caller's list object is not kept.
     */
    private List<SearchItem> historyItems = new ArrayList<>();
    private List<SearchItem> hotItems = new ArrayList<>();
    private List<String> hotKeywords = new ArrayList<>();

    private OnSearchClickListener searchClickListener;

    /**
     * Each history TextView carries its SearchItem as its tag, set in refreshHistory. Until
     * setOnSearchClickedListener is called, clicks do nothing.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchClickListener != null) {
                SearchItem item = (SearchItem) v.getTag();
                searchClickListener.onHistoryItemClick(v, item);
            }
        }
    };

    private View.OnClickListener hotItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchClickListener != null) {
                SearchItem item = (SearchItem) v.getTag();
                searchClickListener.onHotItemClick(v, item);
            }
        }
    };

    /**
     * Hot keyword views carry no tag, so the keyword is read back from the displayed text.
     */
    private View.OnClickListener hotKeywordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchClickListener != null) {
                TextView tv = (TextView) v;
                searchClickListener.onKeywordClick(v, String.valueOf(tv.getText()));
            }
        }
    };
    /**
     * Draws the focus frame only around LandscapeVideoItemView children, because of the filter set
     * in the constructor. It follows the scale animation bound in onFocusChange.
     */
    private FocusDrawer focusDrawer;

    public HotSearchLayout(Context context) {
        this(context, null);
    }

    public HotSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view and binding must come before setupFocusSearch, which reads the
        // bound mParent and containers.
        LayoutInflater.from(context).inflate(R.layout.cview_hot_search_layout, this);
        ButterKnife.bind(this);
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, this);
        focusDrawer.setAlphaAnimEnable(false);
        focusDrawer.setViewFilter(new FocusDrawer.ViewFilter() {
            @Override
            public boolean apply(View v) {
                return v instanceof LandscapeVideoItemView;
            }
        });
        setupFocusSearch();
    }

    /**
     * selectedView is the view the default focus search picked, and returning focusView keeps
     * focus where it is. The rules are checked in order, so the hot-item rule wins over the later
     * ones.
     */
    private void setupFocusSearch() {
        mParent.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focusView, int direction, View selectedView) {
                // 热门剧集内的焦点只允许向左移出
                if (VViewUtils.isDescendant(mHotItemContainer, focusView) && !VViewUtils.isDescendant(mHotItemContainer, selectedView)
                        && direction != View.FOCUS_LEFT) {
                    // Example: if focus is on a hot item and right, up or down would leave the
                    // container, the same view is returned and focus stays put. A left move falls
                    // through and ends at selectedView.
                    return focusView;
                }
                if (mHotKeywordLayout.getVisibility() == View.VISIBLE) {
                    // 历史记录向下移出时，落到第一个热词
                    if (VViewUtils.isDescendant(mHistoryKeywordContainer, focusView) && !VViewUtils.isDescendant(mHistoryKeywordContainer, selectedView)
                            && direction == View.FOCUS_DOWN) {
                        // Applies only while the hot keyword list is visible. Moving down out of
                        // history lands on the first hot keyword rather than on the default
                        // choice.
                        return mHotKeywordContainer.getChildAt(0);
                    }
                }
                // 热词列表内的焦点不允许向下移出
                if (VViewUtils.isDescendant(mHotKeywordContainer, focusView) && !VViewUtils.isDescendant(mHotKeywordContainer, selectedView)
                        && direction == View.FOCUS_DOWN) {
                    return focusView;
                }
                // Any other move keeps the default choice.
                return selectedView;
            }
        });
    }

    /**
     * Hides the history section at once. The stored records are cleared on a background task
     * through MainApplication.exec, off the UI thread.
     */
    @OnClick(R.id.hot_search_history_btn_clean)
    public void onCleanClick(View view) {
        hideHistory();
        MainApplication.exec(new Runnable() {
            @Override
            public void run() {
                WaDatabase.getInstance().taskDao().clear();
            }
        });
    }

    /**
     * Returns the first history keyword view, falls back to the first hot keyword when history is
     * hidden, and returns null when both are hidden. getHotKeyViewFirst uses the reverse
     * preference.
     */
    public View getHistoryViewFirst() {
        View view = null;
        if (mHistoryKeywordContainer.getVisibility() == View.VISIBLE) {
            view = mHistoryKeywordContainer.getChildAt(0);
        } else if (mHotKeywordLayout.getVisibility() == View.VISIBLE) {
            view = mHotKeywordContainer.getChildAt(0);
        }
        return view;
    }

    public View getHotKeyViewFirst() {
        View view = null;
        if (mHotKeywordLayout.getVisibility() == View.VISIBLE) {
            view = mHotKeywordContainer.getChildAt(0);
        } else if (mHistoryKeywordContainer.getVisibility() == View.VISIBLE) {
            view = mHistoryKeywordContainer.getChildAt(0);
        }
        return view;
    }

    /**
     * A null list and an empty list both clear history and hide the section.
     */
    public void setHistoryKeywords(List<SearchItem> items) {
        historyItems.clear();
        if (items != null && !items.isEmpty()) {
            historyItems.addAll(items);
        }
        refreshHistory();
    }

    /**
     * Shows at most three history entries. ensureChildCount makes the container hold exactly that
     * many TextViews, and each view is reused with a new text, tag and click listener. Example:
     * five items give three views showing items 0 to 2.
     */
    private void refreshHistory() {
        if (historyItems.isEmpty()) {
            hideHistory();
            return;
        }
        mHistoryTitleLayout.setVisibility(View.VISIBLE);
        mHistoryKeywordContainer.setVisibility(View.VISIBLE);
        int needCount = Math.min(3, historyItems.size());
        ensureChildCount(mHistoryKeywordContainer, needCount, false);
        for (int i = 0; i < needCount; i++) {
            TextView keyTv = (TextView) mHistoryKeywordContainer.getChildAt(i);
            keyTv.setOnClickListener(historyClickListener);
            SearchItem historyItem = historyItems.get(i);
            keyTv.setText(historyItem.name);
            keyTv.setTag(historyItem);
        }
    }

    private void hideHistory() {
        mHistoryTitleLayout.setVisibility(View.GONE);
        mHistoryKeywordContainer.setVisibility(View.GONE);
    }

    public void setHotKeywords(List<String> keywords) {
        hotKeywords.clear();
        if (keywords != null && !keywords.isEmpty()) {
            hotKeywords.addAll(keywords);
        }
        refreshHotKeywords();
    }

    /**
     * The RequestManager is passed on to each LandscapeVideoItemView together with the item's
     * picture URL.
     */
    public void setHotItems(RequestManager requestManager, List<SearchItem> items) {
        hotItems.clear();
        if (items != null && !items.isEmpty()) {
            hotItems.addAll(items);
        }
        updateHotItems(requestManager);
    }

    /**
     * Resizes the video item container the same way ensureChildCount does: it trims views from the
     * end or appends new ones. Each new view gets a top margin of 316 * i, stacking the views in
     * the FrameLayout, so item 2 sits 632 px down. New views take this class as their focus
     * listener.
     */
    private void updateHotItems(RequestManager requestManager) {
        if (hotItems.isEmpty()) {
            mHotItemContainer.setVisibility(View.GONE);
            mHotItemTitleTxt.setVisibility(View.GONE);
            return;
        }

        mHotItemTitleTxt.setVisibility(View.VISIBLE);
        mHotItemContainer.setVisibility(View.VISIBLE);

        int needCount = Math.min(3, hotItems.size());
        int childCount = mHotItemContainer.getChildCount();
        if (childCount > needCount) {
            for (int i = childCount - 1; i >= needCount; i--) {
                mHotItemContainer.removeViewAt(i);
            }
        } else if (childCount < needCount) {
            for (int i = childCount; i < needCount; i++) {
                LandscapeVideoItemView videoItemView = new LandscapeVideoItemView(getContext());
                videoItemView.setOnFocusChangeListener(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 316 * i, 0, 5);
                mHotItemContainer.addView(videoItemView, layoutParams);
            }
        }
        // Guards the rule that the container now holds exactly needCount children before they are
        // cast and bound.
        if (mHotItemContainer.getChildCount() != needCount) {
            throw new AssertionError();
        }
        for (int i = 0; i < needCount; i++) {
            LandscapeVideoItemView videoItemView = (LandscapeVideoItemView) mHotItemContainer.getChildAt(i);
            SearchItem searchItem = hotItems.get(i);
            videoItemView.setOnClickListener(hotItemClickListener);
            videoItemView.setTag(searchItem);
            videoItemView.setData(requestManager, searchItem.picUrl, searchItem.name, searchItem.getTipString(),
                    searchItem.isVip(), searchItem.isExclusive(), searchItem.isPurchasable());
            if (searchItem.isScoreTip()) {
                videoItemView.highlightTip();
            }
        }
    }

    /**
     * Unlike history, hot keyword views are rebuilt on every call and their number has no cap.
     * Only the first three get the ranked dot drawable through createKeywordView(true, i).
     */
    private void refreshHotKeywords() {
        if (hotKeywords.isEmpty()) {
            mHotKeywordLayout.setVisibility(View.GONE);
            mHotTitleLayout.setVisibility(View.GONE);
            return;
        }
        mHotTitleLayout.setVisibility(View.VISIBLE);
        mHotKeywordLayout.setVisibility(View.VISIBLE);
        mHotKeywordContainer.removeAllViews();
        for (int i = 0, size = hotKeywords.size(); i < size; i++) {
            TextView keywordView = createKeywordView(true, i);
            keywordView.setOnClickListener(hotKeywordClickListener);
            keywordView.setText(hotKeywords.get(i));
            // Gives each keyword a 10 px gap above it in the linear container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 10, 0, 0);
            keywordView.setLayoutParams(layoutParams);
            mHotKeywordContainer.addView(keywordView);
        }
    }

    /**
     * Makes the container hold exactly needCount keyword TextViews, removing from the end or
     * appending views sized 540 by 90 px. The top margin 15 + 90 * i stacks them in a FrameLayout;
     * for example, the third view (i = 2) sits at 195 px. Views kept from earlier calls are not
     * styled again.
     */
    private void ensureChildCount(ViewGroup container, int needCount, boolean setImg) {
        int childCount = container.getChildCount();
        if (childCount > needCount) {
            for (int i = childCount - 1; i >= needCount; i--) {
                container.removeViewAt(i);
            }
        } else if (childCount < needCount) {
            for (int i = childCount; i < needCount; i++) {
                TextView keywordView = createKeywordView(setImg, i);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(540, 90);
                layoutParams.setMargins(0, 15 + 90 * i, 0, 0);
                container.addView(keywordView, layoutParams);
            }
        }
        if (container.getChildCount() != needCount) {
            throw new AssertionError();
        }
    }

    /**
     * Builds a focusable, single-line marquee keyword view with 32 px white text. When setImg is
     * true and i is 0 to 2, it adds the drawable named selector_ic_hot_search_dot_ plus i on the
     * left and lowers the left padding from 60 to 0.
     */
    private TextView createKeywordView(boolean setImg, int i) {
        TextView keywordView = new TextView(getContext());
        keywordView.setBackgroundResource(R.drawable.bg_search_btn);
        keywordView.setGravity(Gravity.CENTER_VERTICAL);
        keywordView.setTextColor(Color.WHITE);
        keywordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        int paddingLeft = 60;
        if (setImg && i < 3) {
            int imgResId = ResourceUtils.getDrawableId("selector_ic_hot_search_dot_" + i);
            keywordView.setCompoundDrawablesWithIntrinsicBounds(imgResId, 0, 0, 0);
            paddingLeft = 0;
        }
        keywordView.setPadding(paddingLeft, 0, 30, 0);
        keywordView.setSingleLine(true);
        keywordView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        keywordView.setFocusable(true);
        return keywordView;
    }

    /**
     * Reports one slot event for each hot video view, using the SearchItem in its tag. Nothing is
     * reported when this layout or the item container is not visible, or when the container is
     * empty.
     */
    public void reportHotItemsExposure() {
        final int childCount = mHotItemContainer.getChildCount();
        if (getVisibility() != VISIBLE || childCount <= 0 || mHotItemContainer.getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = mHotItemContainer.getChildAt(i);
            SearchItem item = (SearchItem) child.getTag();
            StatsReporter.reportSlot("搜索页", item.name, item.typeName);
        }
    }

    /**
     * Registered only on hot video item views. The 1.1x scale animator is bound to the focus
     * drawer so the frame follows the scale, then started on every focus change, whether focus is
     * gained or lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ValueAnimator anim = VAnimFactory.createFocusedScaleAnim(v, 1.1f);
        if (v instanceof LandscapeVideoItemView) {
            focusDrawer.bindAnim(anim);
        }
        anim.start();
    }

    public void setOnSearchClickedListener(OnSearchClickListener listener) {
        this.searchClickListener = listener;
    }

    /**
     * Callback for the three clickable kinds: a history entry, a hot keyword and a hot video item.
     */
    interface OnSearchClickListener {

        void onHistoryItemClick(View view, SearchItem keyword);

        void onKeywordClick(View view, String keyword);

        void onHotItemClick(View view, SearchItem item);
    }
}
