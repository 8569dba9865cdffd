/*
 * Shows one horizontal row of recommended items and keeps its paging state in step with a
 * RecommendPresenter. onViewCreated shows the loading group and sends the first request. Each
 * onResult copies methodType and page from the response for the next request, may open
 * CustomTagDialog, and fills either the adapter or the empty tip. The change button and
 * CustomTagEvent both reload through loadNavi, each with its own fall value. A SlotReporter
 * reports exposed items, a global focus listener reports content exposure the first time focus
 * enters the row, and onFocusSearch only lets left and right moves go to targets inside the row.
 */
package com.lordara.video.search.business.main.recommend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.aigear.AigearSearchEvent;
import com.lordara.video.search.base.SlotReporter;
import com.lordara.video.search.business.detail.DetailActivity;
import com.lordara.video.search.business.main.PageView;
import com.lordara.video.search.data.NaviRcmdResp;
import com.lordara.video.search.data.bean.SearchItem;
import com.lordara.video.search.data.event.CustomTagEvent;
import com.lordara.video.search.utils.PlaceholderUtils;
import com.lordara.video.search.utils.ViewAnimUtils;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.lordara.video.search.view.HighlightSpannableString;
import com.zalnotix.ui.focuslib.FocusDrawer;
import com.zalnotix.ui.recyclerview.FocusAtFrontRecyclerView;
import com.zalnotix.ui.recyclerview.OffsetDecoration;
import com.zalnotix.ui.recyclerview.VOnAdapterListener;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.utils.VViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐Fragment.
 */

public class RecommendNaviFragment extends Fragment
        implements PageView, RecommendContract.RecommendCallback, VOnAdapterListener, OnFocusSearchListener {

    @BindView(R.id.recycler_view)
    FocusAtFrontRecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    Group mLoadingView;
    @BindView(R.id.empty_tips)
    TextView mEmptyTipView;

    private RecommendContract.RecommendRequester presenter;
    private FocusDrawer focusDrawer;
    private RecommendAdapter adapter;
    private String navigationName;
    /**
     * from and navigationName are read from newInstance's arguments; from stays "" only when the
     * fragment has no arguments.
     */
    private String from = "";
    /**
     * Becomes true the first time focus lands in the row while the page is visible and resumed.
     * After that, each visible resume reports content exposure again.
     */
    private boolean reported;
    /**
     * methodType and page start at 0 and 1. Every non-null response replaces them, and they are
     * sent back with the next request.
     */
    private int methodType = 0;
    private int page = 1;
    private SlotReporter exposureTracker;

    public static RecommendNaviFragment newInstance(String from, String navigationName) {
        Bundle args = new Bundle();
        args.putString("navigationName", navigationName);
        args.putString("from", from);
        RecommendNaviFragment fragment = new RecommendNaviFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = getArguments();
        if (args != null) {
            navigationName = args.getString("navigationName");
            from = args.getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be a TvConstraintLayout, which routes focus searches to onFocusSearch.
        TvConstraintLayout view = (TvConstraintLayout) inflater.inflate(R.layout.fragment_recommend_navi, container, false);
        view.setOnFocusSearchListener(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycler();
        mLoadingView.setVisibility(View.VISIBLE);
        presenter = new RecommendPresenter(this);
        // The first request passes fall 0, the same value the change button uses.
        presenter.request(methodType, page, 0);
        // 埋点相关
        exposureTracker = new SlotReporter(mRecyclerView) {
            @Override
            public void onSlotsReported(List<Integer> slots) {
                reportExposure(slots);
            }
        };
    }

    private void reportExposure(List<Integer> positions) {
        for (Integer position : positions) {
            // The loop stops at the first position outside the adapter's range, so later positions
            // in the same call are not reported; null items are skipped.
            if (position < 0 || position >= adapter.getItemCount()) {
                break;
            }
            SearchItem data = (SearchItem) adapter.getItem(position);
            if (data != null) {
                StatsReporter.reportAlbumSlot(data.id, data.name,
                        NaviRcmdResp.getMethodTypeName(methodType));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so focus changes are tracked only while resumed.
        mRecyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);

        // Once the first exposure has been reported, each visible resume reports it again.
        if (getUserVisibleHint() && reported) {
            DplusEvents.reportHomeContentExposure(navigationName, from, AppUtils.getChannel(getContext()));
        }

        // 上报刷新曝光
        if (getUserVisibleHint()) {
            // Each visible resume also reports a refresh show and schedules an exposure check.
            DplusEvents.reportRecommendRefreshShow();
            if (exposureTracker != null) exposureTracker.scheduleCheck("onResume", true);
        }
    }

    @Override
    public void onPause() {
        mRecyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onPause();
        // Cancels any exposure check still pending from onResume or a result.
        if (exposureTracker != null) exposureTracker.cancelCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initRecycler() {
        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.limitFocusSearchInterval(150L);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OffsetDecoration(LayoutRadio.rWidthOf(40)));
        adapter = new RecommendAdapter(PlaceholderUtils.getRequestManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setAdapterListener(this);
        focusDrawer = new FocusDrawer(R.drawable.focus_round_white, 0, mRecyclerView);
        focusDrawer.setAlphaAnimEnable(false);
        HighlightSpannableString sp = new HighlightSpannableString("找不到影片，请点击『 换一换 』");
        // Only the bracketed part is coloured #FFBD00; the rest keeps the view's own colour.
        sp.setHighlight("『 换一换 』").applyColor(Color.parseColor("#FFBD00"));
        mEmptyTipView.setText(sp);
    }

    @Override
    public void onResult(NaviRcmdResp rcmdData) {
        mLoadingView.setVisibility(View.GONE);
        if (rcmdData == null) {
            showEmpty();
            return;
        }

        // methodType and page are stored before the list is checked, so even an empty list updates
        // the state that the next request sends.
        methodType = rcmdData.getMethodType();
        page = rcmdData.getPage();

        if (rcmdData.isShowCustomTag()) {
            // The dialog opens only while this page is visible; otherwise the flag in this
            // response is dropped.
            if (getUserVisibleHint()) showCustomTagDialog();
        }

        if (rcmdData.getList() == null || rcmdData.getList().isEmpty()) {
            showEmpty();
            return;
        }

        mEmptyTipView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // adapter.set replaces the shown items, and an exposure check is then scheduled for them.
        adapter.set(rcmdData.getList());

        if (exposureTracker != null) exposureTracker.scheduleCheck("updateView", true);
    }

    private void showEmpty() {
        mEmptyTipView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_change)
    public void onChangeClick(View view) {
        DplusEvents.reportRecommendRefreshClick();
        // A manual change sends fall 0, while a CustomTagEvent sends 1 when its mSelectTag is true
        // and 0 otherwise.
        loadNavi(0);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onCustomTagSkipEvent(CustomTagEvent event) {
        loadNavi(event.mSelectTag ? 1 : 0);
    }

    private void loadNavi(int fall) {
        // presenter is null before onViewCreated; the call then does nothing, and the loading
        // group is not shown either.
        if (presenter != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.request(methodType, page, fall);
        }
    }

    private void showCustomTagDialog() {
        FragmentManager manager = getFragmentManager();
        // getFragmentManager returns null when the fragment is not attached, and the dialog is
        // then skipped.
        if (manager != null) {
            new CustomTagDialog().show(manager, "custom_tag");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tracker is null until onViewCreated, so a visibility hint given before then
        // schedules nothing.
        if (isVisibleToUser && exposureTracker != null) exposureTracker.scheduleCheck(" setUserVisibleHint", true);
    }

    @Override
    public void onItemClicked(RecyclerView.ViewHolder holder, View view) {
        Context ctx = getContext();
        if (ctx == null) return;

        // getAdapterPosition returns NO_POSITION (-1) while the holder's position is unknown, so
        // the range check skips such clicks.
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < adapter.getItemCount()) {
            SearchItem data = (SearchItem) adapter.getItem(position);
            DplusEvents.reportHomeSlotClick(
                    data.id, data.name, NaviRcmdResp.getMethodTypeName(methodType)
                    , AppUtils.getChannel(getContext()));

            Intent intent = DetailActivity.createSearchIntent(ctx, data, "");
            ctx.startActivity(intent);
        }
    }

    @Override
    public void onItemFocusChange(RecyclerView.ViewHolder holder, View itemView, boolean hasFocus) {
        // Runs both when an item gains focus and when it loses it. The scale animation built for
        // the item is handed to focusDrawer and then started.
        ValueAnimator animator = ViewAnimUtils.createFocusScaleAnim(itemView);
        focusDrawer.bindAnim(animator);
        animator.start();
    }

    @Override
    public View onFocusSearch(View currentFocused, int direction, View nextFocus) {
        // A left or right move goes through only when its target is inside mRecyclerView;
        // otherwise focus stays on the current view.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                if (!VViewUtils.isDescendant(mRecyclerView, nextFocus)) {
                    return currentFocused;
                }
                return nextFocus;
            default:
                // A move in any other direction that goes from outside the row into it lands on
                // the item focused last, if there is one, instead of the one the system picked.
                if (!VViewUtils.isDescendant(mRecyclerView, currentFocused) && VViewUtils.isDescendant(mRecyclerView, nextFocus)) {
                    View lastFocusedView = mRecyclerView.getLastFocusedView();
                    if (lastFocusedView != null) return lastFocusedView;
                }
                return nextFocus;
        }
    }

    @Override
    public boolean isSelected() {
        // These PageView answers are fixed: not selected, no title and no first focusable view.
        // The three void methods further down do nothing.
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View findFirstFocusableView() {
        return null;
    }

    @Override
    public boolean isShowing() {
        // True once the binding has set mRecyclerView and initRecycler has given it an adapter and
        // a layout manager.
        return mRecyclerView != null && mRecyclerView.getAdapter() != null
                && mRecyclerView.getLayoutManager() != null;
    }

    @Override
    public void findTargetSlot(AigearSearchEvent searchEvent) {
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void hide() {
    }

    // 监听页面可点击上报
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // Only focus that lands inside the row counts, and only while the page is
                    // visible and resumed.
                    if (!VViewUtils.isDescendant(mRecyclerView, newFocus)
                            || !getUserVisibleHint()
                            || !isResumed()) {
                        return;
                    }

                    // reported makes this a once-per-fragment report from here; later repeats come
                    // only from onResume.
                    if (!reported) {
                        reported = true;
                        DplusEvents.reportHomeContentExposure(navigationName, from, AppUtils.getChannel(getContext()));
                    }
                }
            };
}
