/*
 * Drives a TV screen with a side tab strip and one shared RecyclerView that shows watch history,
 * favorites or subject favorites. initData reads the intent, runs the focus, navigation and list
 * hooks, then creates the presenter. Selecting a tab clears the list state, schedules a delayed
 * loading indicator and asks the presenter for that tab's data. The data comes back through
 * showRecords, showFavorites or showSubjectFv, and each of these drops its result unless its own
 * tab is still selected, so a late reply cannot overwrite the tab now on screen. Subclasses supply
 * every view through abstract getters and render the non-empty lists.
 */
package com.lordara.video.search.business.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.video.search.R;
import com.lordara.video.search.repository.UserSession;
import com.lordara.video.search.base.BaseActivity;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.history.bean.HistoryItem;
import com.lordara.video.search.business.subject.SubjectActivity;
import com.lordara.video.search.service.BackgroundService;
import com.lordara.video.search.view.sidenavigation.OnNavigationListener;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHistoryActivity extends BaseActivity implements HistoryContract.HistoryContractView {

    /**
     * Receives the load requests from showHistory, showCollected and showSubjects and answers
     * through the HistoryContractView callbacks below.
     */
    protected HistoryContract.HistoryContractPresenter presenter;
    /**
     * Never null after readIntent, because a missing "startFrom" extra becomes the empty string.
     */
    protected String startFrom;
    /**
     * One-shot flag cleared by showTipIfNeeded on the first resume, so the tip image shows at most
     * once per activity instance; a subclass can set it false before initData to suppress the tip
     * entirely.
     */
    protected boolean showTip = true;
    /**
     * Index of the tab preselected by initNavigation, read from the "position" extra.
     */
    protected int startPosition;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // This runs before any view setup. initFocus, initNavigation and initRecyclerViews are
        // overridable, and subclasses depend on the order they run in.
        BackgroundService.start(this);
        // Must come before initNavigation, which reads startPosition to preselect a tab.
        this.readIntent();
        initFocus();
        initNavigation();
        initRecyclerViews();
        // The presenter exists only from here on, so nothing that runs inside the three init hooks
        // above may reach it.
        presenter = createPresenter();
        setLifecycleListener(presenter);
    }

    private void readIntent() {
        startFrom = getIntent().getStringExtra("startFrom");
        if (startFrom == null) {
            startFrom = "";
        }
        startPosition = getIntent().getIntExtra("position", 0);
        // Negative or missing positions select the first tab; for example position -3 becomes 0.
        if (startPosition <= 0) startPosition = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but showTip makes only the first call show anything.
        showTipIfNeeded();
    }

    /**
     * Posted 500 ms after a load starts and cancelled by hideLoading, so the spinner appears only
     * when a load takes longer than half a second; while it shows, the list is hidden.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            getLoadingView().setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.INVISIBLE);
        }
    };

    protected void initFocus() {
        getParentView().setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(final View focused, int direction, View nextFocus) {
                SideNavigationLayout navigationLayout = getNavigationLayout();
                EnhanceRecyclerView recyclerView = getRecyclerView();

                // 焦点由竖排的Tab移动到右边的RecyclerView
                if (VViewUtils.isDescendant(navigationLayout, focused) && VViewUtils.isDescendant(recyclerView, nextFocus)) {
                    View target = null;
                    int position = recyclerView.getLastFocusAdapterPosition();
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (position > 0) {
                        target = manager.findViewByPosition(position);
                    }
                    if (target == null) {
                        target = manager.findViewByPosition(0);
                    }
                    nextFocus = target != null ? target : nextFocus;
                    onFocusEnterList();
                    // 使用上下键从TAB外移动到TAB上时，焦点保持不动
                } else if ((direction == View.FOCUS_UP || direction == View.FOCUS_DOWN)
                        && !VViewUtils.isDescendant(navigationLayout, focused)
                        && VViewUtils.isDescendant(navigationLayout, nextFocus)) {
                    return focused;
                } else if (!VViewUtils.isDescendant(navigationLayout, focused) && VViewUtils.isDescendant(navigationLayout, nextFocus)) {
                    nextFocus = navigationLayout.getCurrentSelectedItem();
                }
                return nextFocus;
            }
        });
    }

    /**
     * Empty hook called each time focus crosses from the tab strip into the list.
     */
    protected void onFocusEnterList() {
    }

    protected void initNavigation() {
        getNavigationLayout().setOnNavigationListener(new OnNavigationListener() {
            @Override
            public void onNavigationSelected(int index) {
                onTabSelected(index);
            }
        });
        // The order of these names fixes the index passed to onTabSelected: 0 is history and 1 is
        // favorites, while index 2 maps to subjects even though the default list holds only two
        // names.
        List<String> menuNames = getTabNames();
        getNavigationLayout().setNavigationItems(menuNames, startPosition, true);
    }

    protected List<String> getTabNames() {
        List<String> menuNames = new ArrayList<>();
        menuNames.add(getResources().getString(R.string.history_history));
        menuNames.add(getResources().getString(R.string.history_collected));
        return menuNames;
    }

    /**
     * Clearing the remembered focus position and scrolling to the top keeps the previous tab's
     * focus index from being reused on the new data; an index outside 0 to 2 gets only this reset.
     */
    protected void onTabSelected(int index) {
        getRecyclerView().clearLastFocusAdapterPosition();
        getRecyclerView().scrollToPosition(0);
        switch (index) {
            case 0: {
                showHistory();
                break;
            }

            case 1: {
                showCollected();
                break;
            }

            case 2: {
                showSubjects();
                break;
            }
        }
    }

    /**
     * The list becomes visible again only in a result callback that has data to show.
     */
    private void resetViews() {
        hideEmptyView();
        showLoadingDelayed();
        getRecyclerView().setVisibility(View.INVISIBLE);
    }

    protected void showHistory() {
        resetViews();
        presenter.loadRecords();
    }

    protected void showCollected() {
        resetViews();
        presenter.loadFavorites();
    }

    protected void showSubjects() {
        resetViews();
        presenter.loadSubjectFv();
    }

    @Override
    public void showRecords(List<HistoryItem> records) {
        if (getNavigationLayout().getCurrentSelectedPosition() != 0) {
            return;
        }
        // Focus returns to the selected tab on every result, including empty ones.
        getNavigationLayout().getCurrentSelectedItem().requestFocus();
        hideLoading();
        if (records == null || records.isEmpty()) {
            showHistoryEmpty();
        } else {
            // A non-empty list is still shown as empty when the session is invalid, and in that
            // case the empty view carries the login prompt.
            if (UserSession.isSessionValid()) {
                getRecyclerView().setVisibility(View.VISIBLE);
                hideEmptyView();
                showHistoryItems(records);
            } else {
                showHistoryEmpty();
            }
        }
    }

    protected void showHistoryEmpty() {
        getRecyclerView().setVisibility(View.GONE);
        // The second line of the empty view is blank for a valid session and a login prompt
        // otherwise.
        showEmpty(getResources().getString(R.string.history_history_empty_title), UserSession.isSessionValid() ? "" : getResources().getString(R.string.history_history_empty_login));
    }

    protected abstract void showHistoryItems(List<HistoryItem> records);

    @Override
    public void showFavorites(List<HistoryItem> favorites) {
        if (getNavigationLayout().getCurrentSelectedPosition() != 1) {
            return;
        }
        getNavigationLayout().getCurrentSelectedItem().requestFocus();
        hideLoading();
        if (favorites == null || favorites.isEmpty()) {
            showCollectEmpty();
        } else {
            if (UserSession.isSessionValid()) {
                getRecyclerView().setVisibility(View.VISIBLE);
                hideEmptyView();
                showCollectItems(favorites);
            } else {
                showCollectEmpty();
            }
        }
    }

    protected void showCollectEmpty() {
        getRecyclerView().setVisibility(View.GONE);
        showEmpty(getResources().getString(R.string.history_collect_empty_title), UserSession.isSessionValid() ? "" : getResources().getString(R.string.history_collect_empty_login));
    }

    protected void openDetail(HistoryItem historyItem) {
        DetailActivity.startDetail(this, historyItem.getId(), historyItem.getTypeId());
    }

    protected void openSubject(HistoryItem historyItem) {
        Intent intent = new Intent(this, SubjectActivity.class);
        intent.putExtra("subjectId", (int) (historyItem.getId()));
        startActivity(intent);
    }

    protected abstract void showCollectItems(List<HistoryItem> favorites);

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the menu key is handled here, and the event is still passed to super afterwards, so
        // normal key handling is not consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            handleMenuKey();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void handleMenuKey() {
        EnhanceRecyclerView recyclerView = getRecyclerView();
        int position;
        // Acts only when a list item holds focus; the selected tab decides which manage hook gets
        // the position, which can be RecyclerView.NO_POSITION (-1) if the item is not bound to an
        // adapter position.
        View child = recyclerView.getFocusedChild();
        if (child != null) {
            position = recyclerView.getChildAdapterPosition(child);
            switch (getNavigationLayout().getCurrentSelectedPosition()) {
                case 0: {
                    manageHistoryItem(position);
                    break;
                }
                case 1: {
                    manageCollectItem(position);
                    break;
                }
                case 2: {
                    manageSubjectItem(position);
                    break;
                }
            }

        }
    }

    protected abstract void manageHistoryItem(int position);

    protected abstract void manageCollectItem(int position);

    protected String getCurrentTabName() {
        return getTabName(getNavigationLayout().getCurrentSelectedPosition());
    }

    /**
     * Only indexes 0 and 1 have names here; every other index, including the subject tab, yields
     * the empty string.
     */
    protected String getTabName(int index) {
        switch (index) {
            case 0: {
                return getResources().getString(R.string.history_history);
            }
            case 1: {
                return getResources().getString(R.string.history_collected);
            }
            default: {
                return "";
            }
        }
    }

    @Override
    public void showSubjectFv(List<HistoryItem> favorites) {
        if (getNavigationLayout().getCurrentSelectedPosition() != 2) {
            return;
        }
        getNavigationLayout().getCurrentSelectedItem().requestFocus();
        hideLoading();
        if (favorites == null || favorites.isEmpty()) {
            showSubjectEmpty();
        } else {
            // Unlike the other two tabs, subject favorites are shown without checking the session.
            getRecyclerView().setVisibility(View.VISIBLE);
            hideEmptyView();
            showSubjectItems(favorites);
        }
    }

    protected void showSubjectEmpty() {
        getRecyclerView().setVisibility(View.GONE);
        // The prompt here depends on hasVipInfo, not on session validity.
        showEmpty(getResources().getString(R.string.history_subject_collect_empty_title), UserSession.hasVipInfo() ? "" : getResources().getString(R.string.history_subject_collect_empty_login));
    }

    protected abstract void showSubjectItems(List<HistoryItem> favorites);

    /**
     * An unmatched tab index still clears the flag, so no tip is shown for that activity instance.
     */
    private void showTipIfNeeded() {
        if (showTip) {
            showTip = false;
            int resId;
            switch (getNavigationLayout().getCurrentSelectedPosition()) {
                case 2: {
                    resId = R.drawable.ic_history_notification2;
                    break;
                }

                case 1: {
                    resId = R.drawable.ic_favortip;
                    break;
                }

                case 0: {
                    resId = R.drawable.ic_historytip1;
                    break;
                }

                default: {
                    return;
                }
            }
            final ImageView img = getNotificationImg();
            img.setImageResource(resId);
            img.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);
            img.setAnimation(anim);
            // After 5 s (5 * 1000 ms) the tip slides out and is hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out);
                    img.setAnimation(anim);
                    img.setVisibility(View.GONE);
                }
            }, 5 * 1000);
        }
    }

    /**
     * Sets the list INVISIBLE even when the caller has just set it GONE, so after showHistoryEmpty
     * and the other empty methods the list ends INVISIBLE and keeps its layout space.
     */
    protected void showEmpty(String onlineTop, String onlineBottom) {
        getRecyclerView().setVisibility(View.INVISIBLE);
        getEmptyView().setVisibility(View.VISIBLE);
        getEmptyTitleTxt().setText(onlineTop);
        getEmptyMsgTxt().setText(onlineBottom);
    }

    protected void hideEmptyView() {
        getEmptyView().setVisibility(View.GONE);
    }

    protected void showLoadingDelayed() {
        // Removing first restarts the 500 ms countdown, so quick tab switches never queue two
        // spinner posts.
        handler.removeCallbacks(loadingRunnable);
        handler.postDelayed(loadingRunnable, 500);
    }

    protected void hideLoading() {
        // Also cancels a pending post, so a result that arrives within 500 ms means the spinner
        // never appears.
        handler.removeCallbacks(loadingRunnable);
        getLoadingView().setVisibility(View.GONE);
    }

    protected abstract HistoryContract.HistoryContractPresenter createPresenter();

    protected abstract TvConstraintLayout getParentView();

    protected abstract EnhanceRecyclerView getRecyclerView();

    protected abstract SideNavigationLayout getNavigationLayout();

    protected abstract ImageView getNotificationImg();

    protected abstract View getEmptyView();

    protected abstract TextView getEmptyTitleTxt();

    protected abstract TextView getEmptyMsgTxt();

    protected abstract View getLoadingView();

    /**
     * Runs before createPresenter, so adapters and layout managers exist before any load result
     * can arrive.
     */
    protected abstract void initRecyclerViews();

    protected abstract void manageSubjectItem(int position);
}
