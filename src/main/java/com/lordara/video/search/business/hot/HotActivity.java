/*
 * Shows hot rankings grouped into screens: a side navigation lists each screen's typeName, and a
 * five-column grid shows the items of the selected screen. initData builds the navigation, the
 * grid and the focus rules, then creates HotPresenterImpl and calls load. The presenter answers
 * through showScreens with a list, an empty list, or null on error. Selecting a navigation entry
 * resets slot reporting and the remembered focus, then fills the grid or shows the empty or error
 * view. A focus-search hook moves focus between the navigation and the grid and restores the last
 * focused grid item.
 */
package com.lordara.video.search.business.hot;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordara.video.search.R;
import com.lordara.video.search.base.BaseSlotReportActivity;
import com.lordara.video.search.business.main.slot.ActionNavigator;
import com.lordara.video.search.data.bean.HotScreen;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.sidenavigation.DefaultNavigationItemFactory;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.recyclerview.VSimpleDataAdapter;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends BaseSlotReportActivity implements HotContract.HotView {

    @BindView(R.id.hot_navigation)
    SideNavigationLayout mNavigationView;

    @BindView(R.id.parent)
    TvConstraintLayout mParentView;

    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;

    @BindView(R.id.empty)
    View mEmptyView;

    @BindView(R.id.empty3_title)
    TextView mEmptyTitle;

    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Adapter position restored when focus re-enters the grid from the right-hand direction; it is
     * reset to 0 on each navigation change.
     */
    private int lastFocusPosition = 0;
    /**
     * Cleared on the first data change, so only that one moves focus to item 0.
     */
    private boolean firstFocus = true;
    /**
     * Set by showScreens and null until the first non-empty response arrives.
     */
    private List<HotScreen> screens;
    /**
     * Index of the chosen screen. It may come from the "position" intent extra and is clamped to
     * the last screen in showNavigation.
     */
    private int selectedIndex;
    private HotItemAdapter adapter;
    private HotContract.HotPresenter presenter;
    private FocusDrawer focusDrawer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initNavigation();
        initRecyclerView();
        initFocusSearch();

        // Without the extra, selectedIndex keeps its default of 0.
        if (getIntent().hasExtra("position")) {
            selectedIndex = getIntent().getIntExtra("position", 0);
        }

        // The loading view stays up until showScreens hides it, whether the result is success,
        // empty or error.
        mLoadingView.setVisibility(View.VISIBLE);
        // The presenter constructor already hands itself back through onResult, so this assignment
        // and onResult store the same object.
        presenter = new HotPresenterImpl(this);
        presenter.load();
    }

    private void initNavigation() {
        mNavigationView.setNavigationFactory(new DefaultNavigationItemFactory());
        mNavigationView.setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int position) {
                selectNavItem(position);
            }
        });
    }

    private void initRecyclerView() {
        // Five columns per row.
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(this, 5);
        layoutManager.limitFocusSearchInterval(150L);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemChanged(RecyclerView rv) {
                // Only the first data change moves the focus to the first item
                if (firstFocus) {
                    firstFocus = false;
                    return 0;
                }
                return -1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(20, 6));
        // Stays hidden until selectNavItem finds a screen that has items.
        mRecyclerView.setVisibility(View.GONE);
        attachSlotReporter(mRecyclerView);
        adapter = new HotItemAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void initFocusSearch() {
        // The drawer is tied to the grid, and each item focus change binds its scale animation to
        // it.
        focusDrawer = new FocusDrawer(R.drawable.focus_rect_v7_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
        mParentView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View next) {
                // Entering the list from the navigation restores the last focused item
                if (VViewUtils.isDescendant(mRecyclerView, next) && direction == View.FOCUS_RIGHT) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    View lastFocus = layoutManager.findViewByPosition(lastFocusPosition);
                    // If the remembered item is not currently laid out, the view for position 0 is
                    // used instead.
                    return lastFocus == null ? layoutManager.findViewByPosition(0) : lastFocus;
                } else if (VViewUtils.isDescendant(mRecyclerView, focused) &&
                        !VViewUtils.isDescendant(mRecyclerView, next) &&
                        direction == View.FOCUS_LEFT) {
                    // Leaving the list goes back to the selected navigation item
                    lastFocusPosition = mRecyclerView.getLastFocusAdapterPosition();
                    View selectedMenu = mNavigationView.getCurrentSelectedItem();
                    // Falls back to the system's own candidate when no navigation item is
                    // selected.
                    return selectedMenu != null ? selectedMenu : next;
                }
                return next;
            }
        });
    }

    @Override
    public void showScreens(List<HotScreen> screens) {
        mLoadingView.setVisibility(View.GONE);
        // A null list means the request failed and shows the error text; an empty list shows the
        // empty text.
        if (screens == null || screens.isEmpty()) {
            showEmpty(screens == null);
            return;
        }

        this.screens = screens;
        // screens is stored before the navigation is filled because selectNavItem reads it.
        showNavigation(screens);
    }

    private void showNavigation(List<HotScreen> screens) {
        List<String> names = new ArrayList<>();
        for (HotScreen s : screens) {
            names.add(s.typeName);
        }

        // Clamp to the last screen. For example, selectedIndex 5 with 3 screens becomes 2.
        if (selectedIndex >= screens.size()) {
            selectedIndex = screens.size() - 1;
        }

        mNavigationView.setNavigationDataAt(names, selectedIndex);
    }

    private void showEmpty(boolean isError) {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTitle.setText(isError ? getResources().getString(R.string.hot_error) :
                getResources().getString(R.string.hot_empty));
        // Clearing the adapter and the slot records leaves no stale items behind the empty view.
        adapter.set(null);
        clearSlotRecords();
    }

    private void selectNavItem(int position) {
        // Reporting for the old screen is stopped and cleared before the data changes.
        stopSlotReport();
        clearSlotRecords();
        this.selectedIndex = position;
        lastFocusPosition = 0;

        // Reached when an entry is selected before any screens have arrived, and shown as an
        // error.
        if (screens == null) {
            showEmpty(true);
            return;
        }

        // position indexes screens directly, without a range check.
        HotScreen screen = screens.get(position);
        if (screen.items == null || screen.items.isEmpty()) {
            showEmpty(false);
            return;
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        // Scrolls to the top so that the new screen starts at its first rank.
        mRecyclerView.scrollToPosition(0);
        adapter.set(screen.items);

        // Schedules a fresh slot check for the items just set.
        scheduleSlotCheckAndClear("selectNavItem");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot;
    }

    @Override
    public void onResult(HotContract.HotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this presenter's outstanding requests so that no callback reaches the destroyed
        // activity.
        presenter.onStop();
    }

    @Override
    protected void onSlotsVisible(List<Integer> visiblePositions) {
        for (Integer pos : visiblePositions) {
            // Stops at the first position outside 0 to itemCount-1, so any positions after it are
            // not reported.
            if (pos < 0 || pos >= adapter.getItemCount()) {
                break;
            }

            SearchItem item = (SearchItem) adapter.getItem(pos);
            StatsReporter.reportSlot(getActivityName(), item.name, item.typeName);
        }
    }

    /**
     * Raw adapter that holds the selected screen's items; each item is cast to SearchItem when
     * read.
     */
    private class HotItemAdapter extends VSimpleDataAdapter {

        @Override
        public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = new HotRankItemView(parent.getContext());
            return new TvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TvViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SearchItem item = (SearchItem) getItem(position);
            HotRankItemView itemView = (HotRankItemView) holder.itemView;
            // The adapter position is passed as the ranking, so the first three cells get the
            // top-rank badges.
            itemView.bind(Glide.with(HotActivity.this), item.thumb, item.name,
                    item.getTipString(), item.isVip(), item.isExclusive(), item.isPurchasable(), position);
            // Score tips get extra highlighting after the normal bind.
            if (item.isScoreTip()) {
                itemView.highlightTip();
            }
        }

        @Override
        protected void onItemClicked(RecyclerView.ViewHolder viewHolder, View itemView) {
            super.onItemClicked(viewHolder, itemView);
            SearchItem item = (SearchItem) getItem(viewHolder.getAdapterPosition());
            // The selected screen's typeName is used both for the click report and when opening
            // the item.
            String tagName = screens.get(selectedIndex).typeName;
            DplusEvents.reportHotRankSlotClick(item.name, tagName);
            ActionNavigator.openSearchItemFrom(HotActivity.this, item, 22, tagName);
        }

        @Override
        protected void onItemFocusChange(RecyclerView.ViewHolder holder, View itemView, boolean hasFocus) {
            super.onItemFocusChange(holder, itemView, hasFocus);
            // A new scale animation is created for each focus change and bound to the focus
            // drawer, so the highlight follows the scaling view.
            ValueAnimator anim = ViewAnimUtils.createFocusScaleAnim(itemView);
            focusDrawer.bindAnim(anim);
            anim.start();
        }
    }
}
