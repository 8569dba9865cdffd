/*
 * Base fragment that sets up a dynamic-layout RecyclerView. initDynamicLayout must run while the
 * fragment has an activity; it builds exposure reporting, a video exposure helper, the cluster
 * adapter with this package's factories and image loader, slot click handling, an
 * UpdaterRepository and the focus scale animation. After that, setUserVisibleHint switches
 * exposure reporting and adapter priority, onResume starts and refreshes the updater, and onPause
 * stops it. When a positive preload count is given, every slot data change rebuilds the Glide
 * scroll preloader through attachPreloadProvider.
 */
package com.lordara.video.search.dlayout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.EnhanceVirtualLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.lordara.base.debug.logger.L;
import com.lordara.video.search.dlayout.subject.UpdaterRepository;
import com.zalnotix.ui.dynamiclayout.ClusterAdapter;
import com.zalnotix.ui.dynamiclayout.DynamicRecyclerView;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.glide.DYPreloadSizeProvider;
import com.zalnotix.ui.dynamiclayout.glide.GlideLoader;
import com.zalnotix.ui.dynamiclayout.report.ExposureReportHelper;
import com.zalnotix.ui.dynamiclayout.report.Reporter;
import com.zalnotix.ui.dynamiclayout.view.AnimatorCreator;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.dynamiclayout.view.SlotViewHelper;
import com.zalnotix.ui.tvlayout.LayoutRadio;
import com.zalnotix.ui.utils.VAnimFactory;

import java.util.List;

public abstract class DynamicLayoutFragment extends Fragment {

    /**
     * Created in initDynamicLayout; the lifecycle callbacks check it for null because they can run
     * before that.
     */
    private UpdaterRepository layoutController;
    //曝光helper
    private ExposureReportHelper exposureHelper;

    protected ClusterAdapter adapter;
    private GlideLoader imageLoader;

    /**
     * Kept so that a rebuilt preloader first removes the previous scroll listener instead of
     * adding a second one.
     */
    private RecyclerViewPreloader preloadListener;

    /**
     * @param recyclerView  recyclerView
     * @param layoutManager layoutManager
     * @param reporter      数据上报用的
     */
    protected void initDynamicLayout(final DynamicRecyclerView recyclerView, EnhanceVirtualLayoutManager layoutManager, Reporter reporter) {
        // A count of 0 leaves image preloading off.
        initDynamicLayout(recyclerView, layoutManager, reporter, 0);
    }

    /**
     * @param recyclerView     recyclerView
     * @param layoutManager    layoutManager
     * @param reporter         数据上报用的
     * @param preloadMinCount  预加载数, 配置为>0开启预加载
     */
    protected void initDynamicLayout(final DynamicRecyclerView recyclerView, EnhanceVirtualLayoutManager layoutManager,
                                     Reporter reporter, final int preloadMinCount) {
        FragmentActivity activity = getActivity();
        // The adapter builder and the click handler both need the activity, so setup fails fast
        // without one.
        if (activity == null) {
            throw new IllegalStateException();
        }

        // 初始化曝光
        exposureHelper = new ExposureReportHelper(recyclerView, reporter);

        // Exposure starts out ignored while the page is not visible to the user;
        // setUserVisibleHint later switches this flag.
        exposureHelper.setIgnoreExposure(!getUserVisibleHint());
        // Registered with both the layout manager and the recycler view; the video helper below is
        // registered the same two ways.
        layoutManager.addExposureHelper(exposureHelper);
        recyclerView.addExposureHelper(exposureHelper);

        // 添加视频曝光辅助器, 用于停止一些视频播放
        VideoExposureHelper videoExposure = new VideoExposureHelper(recyclerView);
        layoutManager.addExposureHelper(videoExposure);
        recyclerView.addExposureHelper(videoExposure);

        imageLoader = new PlaceholderGlideLoader();

        adapter = new ClusterAdapter.Builder(activity, layoutManager)
                // 设置自定义的DrawerBox
                .focusDrawerBox(new DefaultFocusDrawerBox(recyclerView))
                .reporter(reporter)
                .slotViewFactory(new DynamicSlotViewFactory())
                .layoutHelperFactory(new ClusterLayoutHelperFactory())
                .imageLoader(imageLoader)
                .build();
        // Visible pages get IMMEDIATE priority and hidden ones NORMAL, and setUserVisibleHint
        // keeps this in step.
        adapter.setPagePriority(getUserVisibleHint() ? Priority.IMMEDIATE : Priority.NORMAL);
        //处理点击事件
        adapter.addOnSlotClickedListener(new SlotClickHandler(activity));

        layoutController = new UpdaterRepository(adapter);

        // The preloader is attached on data changes, not here, because attachPreloadProvider
        // returns early while the adapter still has no slots.
        if (preloadMinCount > 0) {
            adapter.addSlotDataChangedListener(new ClusterAdapter.SlotDataChangedListener() {
                @Override
                public void onSlotDataChanged(ClusterAdapter instance, List<Slot> slotDataList) {
                    attachPreloadProvider(recyclerView, preloadMinCount);
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //设置focus放大效果
        SlotViewHelper.setAnimatorCreator(new AnimatorCreator() {
            @Override
            public ValueAnimator createFocusScaleAnim(View targetView, float scale) {
                // The larger side sets the scale. For example, if rSizeOf(80f) returned 80, a
                // 200-pixel view scales by 280/200 = 1.4 and a 400-pixel view by 1.2, so each view
                // grows by the same amount along its larger side.
                float viewSize = Math.max(targetView.getHeight(), targetView.getWidth());
                float scaleSize = (LayoutRadio.rSizeOf(80f) + viewSize) / viewSize;
                ObjectAnimator scaleAnim = VAnimFactory.createFocusedScaleAnim(targetView, scaleSize);
                scaleAnim.setDuration(100);
                // The animator is built either way, but non-focusable views get null and so no
                // scale effect.
                return targetView.isFocusable() ? scaleAnim : null;
            }

        });
    }

    /**
     * Rebuilds the scroll preloader over the adapter's current slot list. It throws if called
     * before initDynamicLayout, and it returns without change when there is no activity or the
     * adapter has no slots.
     */
    protected void attachPreloadProvider(RecyclerView parent, int preloadCount) {
        if (imageLoader == null || adapter == null) {
            throw new IllegalStateException("先调用#initDynamicLayout");
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            if (L.isOpenLog()) {
                Log.w("#DynamicLayoutFragment", this + " attachPreloadProvider: 无activity, 无法设置");
            }
            return;
        }

        List<Slot> allSlotData = adapter.getAllSlots();
        if (allSlotData.isEmpty()) {
            if (L.isOpenLog()) {
                Log.w("#DynamicLayoutFragment", this + " attachPreloadProvider: adapter数据为空, 没必要设置");
            }
            return;
        }
        // Removing the old listener first keeps exactly one preloader on the recycler view as the
        // slot list changes.
        if (preloadListener != null) {
            parent.removeOnScrollListener(preloadListener);
        }

        if (L.isOpenLog()) {
            Log.d("#DynamicLayoutFragment", this + " attachPreloadProvider: 设置预加载器, " +
                    "slotDataSize=" + allSlotData.size() +
                    ", preloadCount=" + preloadCount);
        }
        DYPreloadSizeProvider sizeProvider = new DYPreloadSizeProvider();
        // The model provider gets the list returned just now; the next data change calls this
        // method again with the newer list.
        SlotPreloadModelProvider modelProvider = new SlotPreloadModelProvider(activity, imageLoader, allSlotData);
        preloadListener = new RecyclerViewPreloader<>(activity,
                modelProvider, sizeProvider, preloadCount);
        parent.addOnScrollListener(preloadListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // start and refresh run on every resume and pair with stop in onPause.
        if (layoutController != null) {
            layoutController.start();
            layoutController.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (exposureHelper != null) {
            // Becoming visible turns exposure back on and asks for a new exposure pass. Hiding
            // ignores exposure and resets views to hidden.
            if (isVisibleToUser) {
                exposureHelper.setIgnoreExposure(false);
                exposureHelper.notifyExposureChanged("setUserVisibleHint:true");
            } else {
                exposureHelper.setIgnoreExposure(true);
                exposureHelper.resetToHidden();
            }
        }
        if (adapter != null) {
            if (isVisibleToUser) {
                adapter.setPagePriority(Priority.IMMEDIATE);
            } else {
                adapter.setPagePriority(Priority.NORMAL);
            }
        }
    }

    @Override
    public void onPause() {
        // The updater is stopped before the superclass pause runs.
        if (layoutController != null) {
            layoutController.stop();
        }
        super.onPause();
    }
}
