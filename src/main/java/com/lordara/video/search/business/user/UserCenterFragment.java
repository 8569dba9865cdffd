/*
 * Hosts the user-center page as a dynamic-layout RecyclerView fed by the presenter created in
 * onCreate. onActivityCreated asks the presenter to load data. The presenter answers through
 * showClusters, which hands the clusters to the inherited adapter and keeps the head id for click
 * and exposure reports. A scroll listener sums the vertical offset into scrollY, and the
 * rect-on-screen handler reads that sum to clamp scrolls near the top and to tell the
 * FragmentListener whether the page has scrolled past the padding. onDestroyView removes the
 * listener before the bound views are released.
 */
package com.lordara.video.search.business.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.EnhanceVirtualLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordara.base.utils.AppUtils;
import com.lordara.video.search.R;
import com.lordara.video.search.business.main.slot.ClusterLayoutUtils;
import com.lordara.video.search.dlayout.DynamicLayoutFragment;
import com.lordara.video.search.dlayout.slotview.CheckUpdateSlotView;
import com.lordara.video.search.utils.AppLog;
import com.lordara.video.search.utils.report.DplusEvents;
import com.lordara.video.search.utils.report.StatsReporter;
import com.zalnotix.ui.dynamiclayout.DynamicRecyclerView;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.report.Reporter;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;
import com.zalnotix.ui.recyclerview.DefaultFocusDispatcher;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.HashMap;
import java.util.List;

public class UserCenterFragment extends DynamicLayoutFragment implements UserCenterContract.View2 {

    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.recycler_view)
    DynamicRecyclerView mRecyclerView;

    private Unbinder unbinder;
    private UserCenterContract.Presenter presenter;
    private FragmentListener listener;
    /**
     * Running sum of dy from onScrolled, reset to 0 on each new view and whenever the first item
     * is back at its resting place; the rect handler treats it as the current scroll distance.
     */
    private int scrollY;
    /**
     * Head id of the clusters last shown, copied into every report map; stays -1 until
     * showClusters runs while an adapter exists.
     */
    private long headId = -1;
    private EnhanceVirtualLayoutManager layoutManager;

    /**
     * Expected gap above the first item when the list is at the top; isScrolledToTop compares
     * against this value, not the RecyclerView's own padding.
     */
    private int paddingTop = LayoutRadio.rHeightOf(533);

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    /**
     * Rejects null, so this method never clears the listener; until one is set, the rect handler
     * skips the scroll callbacks.
     */
    public void setFragmentListener(FragmentListener fragmentListener) {
        if (fragmentListener == null) {
            throw new IllegalArgumentException("fragmentListener is null");
        }
        listener = fragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls onResult with itself, so this field ends up
        // holding the same instance.
        presenter = new UserCenterPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is new, so the offset restarts at zero even when the fragment instance is
        // reused.
        scrollY = 0;
        mRecyclerView.addOnScrollListener(scrollListener);
        // With state saving off, a recreated list does not restore an old scroll position, which
        // keeps it in step with scrollY restarting at 0.
        mRecyclerView.setSaveEnabled(false);
        mRecyclerView.setHasFixedSize(true);

        Reporter reporter = new Reporter() {

            @Override
            public void reportSlotClicked(View slotView, VSlot slot) {
                // Report data is merged after the channel, so it can replace it, while the title,
                // head id and tab set afterwards override anything report data holds.
                HashMap<String, Object> map = new HashMap<>();
                map.put("channel", AppUtils.getChannel(getContext()));
                if (slot.getReportData() != null) {
                    map.putAll(slot.getReportData());
                }
                // Slots rendered by the check-update view get a fixed placeholder title instead of
                // the slot name.
                if (slotView instanceof CheckUpdateSlotView) {
                    map.put("坑位标题", "不支持的坑位");
                } else {
                    map.put("坑位标题", slot.getName());
                }
                map.put("头部内容id", headId);
                map.put("导航标签", "个人中心");
                DplusEvents.reportHomeSlotClickExtra(map);
            }

            @Override
            public void reportSlotsShown(List<ISlotView> list) {
                for (ISlotView slotView : list) {
                    // Views without a slot are skipped and produce no exposure entry.
                    VSlot slot = (VSlot) slotView.getSlot();
                    if (slot != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        if (slotView instanceof CheckUpdateSlotView) {
                            map.put("坑位标题", "不支持的坑位");
                        } else {
                            map.put("坑位标题", slot.getName());
                        }
                        map.put("导航标签", "个人中心");
                        map.put("头部内容id", headId);
                        map.put("来源", "个人中心");
                        // Here report data is merged last, so any key it shares with the title,
                        // tab, head id or source entries overrides them, the reverse of the click
                        // report.
                        if (slot.getReportData() != null) {
                            map.putAll(slot.getReportData());
                        }
                        StatsReporter.reportSlotMap(map);
                    }
                }
            }
        };
        layoutManager = new EnhanceVirtualLayoutManager(getContext());
        layoutManager.limitFocusSearchInterval(150L);
        layoutManager.setFocusDispatcher(new DefaultFocusDispatcher() {
            @Override
            public int getFocusPositionAfterItemAdded(RecyclerView recyclerView, int i, int i1) {
                return -1;
            }

            @Override
            public int getFocusPositionAfterItemChanged(RecyclerView recyclerView) {
                return 0;
            }
        });
        layoutManager.setRectOnScreenHandler(new LeftAlignedRectHandler() {
            @Override
            public void calculate(int[] out, RecyclerView parent, View child, Rect frameRect, boolean
                    childFocused) {
                super.calculate(out, parent, child, frameRect, childFocused);
                // out[1] is added to scrollY below, so it is treated as the vertical distance the
                // base handler wants to scroll; zero means no adjustment.
                if (out[1] != 0) {
                    int paddingTop = parent.getPaddingTop();
                    // Projected scroll position after the requested move. Example: scrollY 100,
                    // out[1] -150 and padding top 200 give -50.
                    int hasHorizontalScrollY = scrollY + out[1];
                    //向上滚动处理
                    if (hasHorizontalScrollY < paddingTop) {
                        // A move that would end inside the top padding is replaced by one that
                        // returns exactly to offset 0; in the example out[1] becomes -100.
                        out[1] = -scrollY;
                    }
                    // Callbacks fire only while getUserVisibleHint is true, so a fragment not
                    // marked visible does not notify the host.
                    if (listener != null && getUserVisibleHint()) {
                        // The projected position alone picks the direction: at or past the padding
                        // counts as scrolled down, above it as scrolled up, whatever the sign of
                        // the move.
                        if (hasHorizontalScrollY >= paddingTop) {
                            // 下滚大于上间距时
                            listener.onScrolledDown();
                        } else {
                            listener.onScrolledUp();
                        }
                    }
                }
            }
        });
        // Runs last, so the layout manager already carries its focus dispatcher and rect handler
        // when it is handed over with the reporter.
        initDynamicLayout(mRecyclerView, layoutManager, reporter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so initDynamicLayout has already been called before results
        // can reach showClusters.
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        // Must come before unbind, which nulls mRecyclerView; it also drops the listener that
        // writes this fragment's scrollY.
        mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResult(UserCenterContract.Presenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void showClusters(long headId, List<Cluster> clusterList, boolean isUpdate) {
        // A detached fragment has no context, and results arriving then are dropped.
        if (getContext() == null) {
            return;
        }
        // 更新后的会再次调用该方法
        if (adapter != null) {
            // headId and the data change only when an adapter exists; otherwise the call has no
            // effect.
            this.headId = headId;
            // get(0) relies on the presenter sending only non-empty lists, which its hasClusters
            // and convertClusters checks ensure.
            ClusterLayoutUtils.adjustTitleLayout(clusterList.get(0));
            adapter.setData(clusterList);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollY += dy;
            AppLog.debug("UserCenterFragment", "mRcyScrollY = " + scrollY);
            //滚到顶部时
            if (isScrolledToTop(recyclerView)) {
                // Resetting here discards any drift in the running sum, so scrollY is exactly 0
                // whenever the first item sits at its resting position.
                scrollY = 0;
                AppLog.debug("UserCenterFragment", "ScrollToTop mRcyScrollY = " + scrollY);
            }
        }
    };

    /**
     * 判断是否滚到顶端
     * 当第一个Item都没有滚出界面时
     *
     * @param recyclerView recyclerView
     * @return 是否滚动到顶部
     */
    private boolean isScrolledToTop(RecyclerView recyclerView) {
        // Child 0 is the topmost attached view; if its adapter position is not 0, the first item
        // has scrolled out.
        View firstVisibleItem = recyclerView.getChildAt(0);
        int pos = layoutManager.getPositionOf(firstVisibleItem);
        if (pos != 0) {
            return false;
        }
        int firstVisibleItemHeight = firstVisibleItem.getHeight();
        // Zero only when the decorated bottom equals height plus paddingTop. Example: height 300
        // and paddingTop 200 need a bottom of 500; a bottom of 480 gives 20 and false.
        int itemOffSet = firstVisibleItemHeight - layoutManager.getDecoratedBottom(firstVisibleItem);
        itemOffSet += paddingTop;
        AppLog.debug("UserCenterFragment", "itemHeight: " + firstVisibleItemHeight
                + ", itemBottom: " + layoutManager.getDecoratedBottom(firstVisibleItem)
                + ", mPaddingTop: " + paddingTop);
        return itemOffSet == 0;
    }

    public void onFragmentHidden() {

    }

    public View getFirstFocusableView() {
        // Returns null before the view is bound or after onDestroyView has unbound it.
        if (mRecyclerView == null || layoutManager == null) {
            return null;
        }
        return layoutManager.findFirstFocusableView();
    }
}
