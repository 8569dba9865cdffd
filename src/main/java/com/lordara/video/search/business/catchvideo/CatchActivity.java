/*
 * Shows a screen of date tabs beside a five-column grid of tracked shows, and swaps in an empty
 * view when nothing loads. initData sets up focus handling, the grid and the tabs, then creates
 * the presenter, which hands itself back through onResult and starts the request. onDataLoaded
 * receives each response. An empty or null response replaces the whole parent content with the
 * empty view. A filled response has its tab titles built off the main thread, then restores any
 * swapped-out views and selects the tab flagged as today. Tab index i maps to sortItemList entry
 * i, which updateData reads to fill the adapter.
 */
package com.lordara.video.search.business.catchvideo;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordara.video.search.MainApplication;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.base.adapter.BaseAdapter2;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.ZhuiJuResp;
import com.lordara.video.search.data.bean.DateItems;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.bean.TrackItem;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.view.NavigationView;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.utils.VAnimFactory;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CatchActivity extends BaseActivity implements BaseAdapter2.OnItemClickListener, BaseAdapter2.OnItemFocusChangeListener, CatchContract.CatchViewApi {

    private static final String TAG = "CatchActivity";
    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.navigation)
    NavigationView mNavigationView;
    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.empty_title)
    TextView mEmptyTitle;
    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Set only by onResult, which the presenter's constructor calls during initData, so onDestroy
     * finds it already assigned.
     */
    private CatchContract.CatchPresenterApi presenter;
    private CatchAdapter adapter;

    /**
     * Built and added to mContainer in code rather than bound from the layout.
     */
    private EnhanceRecyclerView recyclerView;
    private FocusDrawer focusDrawer;
    /**
     * Parallel to sortItemList, in the same order, so navigation tab i shows titleList entry i.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Date groups in response order; updateData indexes into it by tab position, so it has to be
     * filled before any tab is selected.
     */
    private List<DateItems> sortItemList = new ArrayList<>();
    /**
     * Children of mParentView taken out while the empty view is shown; an empty list means the
     * normal layout is in place.
     */
    private final List<View> hiddenViews = new ArrayList<>();
    /**
     * The tab now shown; it lets the tab listener ignore reselection and gives onItemClick the tab
     * text.
     */
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_catch;
    }

    @Override
    protected void initData(Bundle bundle) {
        mEmptyView.setVisibility(View.GONE);
        initFocusSearch();
        initRecyclerView();
        initNavigation();
        // The presenter's constructor registers itself through onResult, so nothing needs to
        // keep this reference.
        new CatchPresenterImpl(this).onStart();
    }


    private void initFocusSearch() {
        // Decides focus moves within the parent: right from the tabs goes into the grid, grid to
        // tabs goes to the selected tab, and every other move keeps the default candidate.
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View candidate) {
                if (focused == mNavigationView && direction == View.FOCUS_RIGHT) {
                    View focus;
                    // Returns to the grid cell that last had focus; findViewByPosition gives null
                    // when that position is not laid out, so the first cell is used instead.
                    int fate = recyclerView.getLastFocusAdapterPosition();
                    focus = recyclerView.getLayoutManager().findViewByPosition(fate);
                    if (focus != null) {
                        return focus;
                    } else {
                        return recyclerView.getLayoutManager().findViewByPosition(0);
                    }
                }
                // moving from the grid back to the navigation lands on the selected tab
                if (VViewUtils.isDescendant(recyclerView, focused) && VViewUtils.isDescendant(mNavigationView, candidate)) {
                    // The tab views are children of the navigation's first child; if none is
                    // selected the loop finds nothing and the default candidate is returned.
                    ViewGroup navi = (ViewGroup) mNavigationView.getChildAt(0);
                    for (int i = 0; i < navi.getChildCount(); i++) {
                        View child = navi.getChildAt(i);
                        if (child.isSelected()) {
                            return child;
                        }
                    }
                }
                return candidate;
            }
        });
    }



    private void initRecyclerView() {
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, 5);
        recyclerView = new EnhanceRecyclerView(this);
        recyclerView.setLayoutManager(layoutManager);
        // Padding is scaled through LayoutRadio; with clipToPadding off, children may draw into
        // the padding, so focused cells enlarged at the grid's edges are not clipped there.
        recyclerView.setPadding(LayoutRadio.rWidthOf(30), LayoutRadio.rHeightOf(30), LayoutRadio.rWidthOf(78), LayoutRadio.rHeightOf(30));
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(new OffsetDecoration(0, 14));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mContainer.addView(recyclerView, lp);
        recyclerView.setChildDrawingOrderCallback(null);

        // Draws the focus frame for cells inside this recycler; onFocusChange binds its scale
        // animations to it.
        focusDrawer = new FocusDrawer(R.drawable.ic_default_rect_focus, 0, recyclerView);
        focusDrawer.setAlphaAnimEnable(false);

        adapter = new CatchAdapter(this);
        adapter.setOnItemFocusChangeListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initNavigation() {
        mNavigationView.setItemGravity(Gravity.CENTER_VERTICAL);
        mNavigationView.setItemSelectedListener(new NavigationView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Reselecting the current tab does nothing. A new tab forgets the grid position
                // remembered from the previous tab, refills the grid and scrolls back to the top.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    recyclerView.clearLastFocusAdapterPosition();
                    updateData(position);
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void onResult(CatchContract.CatchPresenterApi presenterApi) {
        presenter = presenterApi;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the presenter's pending midnight reload and cancels its outstanding requests.
        presenter.onStop();
    }

    @Override
    public void onDataLoaded(ZhuiJuResp data) {
        mLoadingView.setVisibility(View.GONE);
        // Null also covers a failed request, because the presenter reports an error as a null
        // response.
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            showEmpty();
        } else {
            loadDates(data.getList());
        }
    }

    private void showEmpty() {
        if (adapter != null) {
            adapter.clearItems();
        }
        mNavigationView.clearItems();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTitle.setText(getResources().getString(R.string.catch_empty));
        // Only the first of consecutive empty results saves the children. On a second one the
        // parent holds only the empty view, and saving again would lose the real layout.
        if (hiddenViews.isEmpty()) {
            for (int i = 0; i < mParentView.getChildCount(); i++) {
                hiddenViews.add(mParentView.getChildAt(i));
            }
        }
        mParentView.removeAllViews();
        mParentView.addView(mEmptyView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private synchronized void loadDates(List<DateItems> dateItems) {
        // Titles are built on the shared executor; everything that touches views or the two lists
        // runs back on the UI thread.
        MainApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<String> titles = buildTitles(dateItems);
                CatchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Puts back the views saved by showEmpty, in their old order, if the
                        // previous result was empty.
                        if (!hiddenViews.isEmpty()) {
                            mParentView.removeAllViews();
                            for (View v : hiddenViews) {
                                mParentView.addView(v);
                            }
                            hiddenViews.clear();
                            mEmptyView.setVisibility(View.GONE);
                        }
                        // Both lists are refilled before setItems and updateData, since updateData
                        // reads sortItemList by index.
                        sortItemList.clear();
                        sortItemList.addAll(dateItems);
                        titleList.clear();
                        titleList.addAll(titles);
                        mNavigationView.setItems(titleList, -1, LayoutRadio.rHeightOf(90), LayoutRadio.rHeightOf(10), LayoutRadio.rTextSizeOf(36));
                        // The first group that buildTitles flagged as today is selected and
                        // marked. If none is flagged, tab 0 is shown without a mark.
                        for (int i = 0; i < sortItemList.size(); i++) {
                            DateItems item = sortItemList.get(i);
                            if (item.isToday()) {
                                mNavigationView.setItem(i);
                                mNavigationView.setItemMarkVisible(i, true);
                                updateData(i);
                                selectedIndex = i;
                                return;
                            }
                        }
                        mNavigationView.setItem(0);
                        updateData(0);
                        selectedIndex = 0;
                    }
                });
            }
        });
    }

    /**
     * Runs on the executor thread. It returns each group's format string in input order, and it
     * also sets the today flag that the UI-thread code in loadDates reads afterwards.
     */
    private synchronized List<String> buildTitles(List<DateItems> dateItems) {
        List<String> titles = new ArrayList<>();
        for (DateItems dateItem : dateItems) {
            AppLog.debug(TAG, "dateItem: " + dateItem.toString());
            titles.add(dateItem.getFormat());
            // refreshed within the last 24 hours counts as today
            long age = System.currentTimeMillis() / 1000L - dateItem.getFreshTime();
            // 12 * 60 * 60 * 2 = 86400 seconds. age must be positive, so a fresh time equal to now
            // or later is never today.
            if (age > 0 && age < 12 * 60 * 60 * 2) {
                dateItem.setToday(true);
            }
        }
        return titles;
    }

    private void updateData(int index) {
        AppLog.debug(TAG, "updateData: " + index);
        AppLog.debug(TAG, "updateData mTitleList: " + titleList.size());
        AppLog.debug(TAG, "updateData mSortItemList: " + sortItemList.size());
        DateItems dateItems = sortItemList.get(index);
        List<TrackItem> items = dateItems.getItems();
        // Fresh time is in seconds and the clock in milliseconds. For example, a fresh time of 100
        // becomes 100000 ms, which is earlier than now, so the adapter words the episodes as
        // already updated.
        boolean updated = dateItems.getFreshTime() * 1000L < System.currentTimeMillis();
        adapter.setData(items, updated);
    }

    @Override
    public void onFocusChange(View view, int position, boolean hasFocus) {
        // A new 1.1 scale animation is made for every focus change and bound to the focus drawer
        // before it starts.
        ValueAnimator animator = VAnimFactory.createFocusedScaleAnim(view, 1.1f);
        focusDrawer.bindAnim(animator);
        animator.start();
    }

    @Override
    public void onItemClick(View view, int position) {
        TrackItem item = adapter.getItem(position);
        String text = mNavigationView.getItemText(selectedIndex);
        // Opens the track as a SearchItem built from its id, name, thumbnail and type, passing
        // along the selected tab's text.
        ActionNavigator.openSearchItemFrom(this, new SearchItem(item.getId(), item.getName(), item.getThumb(), item.getTypeId()), 15, text);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses are not consumed.
        return false;
    }
}
