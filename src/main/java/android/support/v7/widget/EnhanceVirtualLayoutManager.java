/*
 * Extends vlayout's VirtualLayoutManager with the same FocusCore-based focus throttling,
 * scroll-into-view and post-change refocus used by the grid and linear managers, with centering as
 * the default scroll handler. On each focus search, once FocusCore lets it through, the vlayout
 * helper owning the focused item may pick the target if it is a FocusLayoutHelper. The same kind
 * of helper is told on each child focus request. Registered exposure helpers are notified with a
 * short label on item changes, completed layouts, adapter swaps and scroll idle. Any other scroll
 * state cancels them.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zalnotix.ui.dynamiclayout.LayoutOnScreenCenterHandler;
import com.zalnotix.ui.dynamiclayout.layout.FocusLayoutHelper;
import com.zalnotix.ui.dynamiclayout.report.ExposureHelper;
import com.zalnotix.ui.recyclerview.FocusDispatcher;

import java.util.ArrayList;
import java.util.List;

public class EnhanceVirtualLayoutManager extends VirtualLayoutManager {

    private static final String TAG = "#EHVirtualLayoutManager";

    /**
     * Read only during init; a positive value set earlier applies to each manager created
     * afterwards.
     */
    private static int sGlobalFocusSearchInterval = -1; // 不大于0时不使用全局间隔，沿用FocusCore的默认值

    private FocusCore mFocusCore;
    /**
     * The same-package LayoutHelper that maps views to positions for FocusCore and the public
     * lookups, a class separate from vlayout's own layout helpers.
     */
    private LayoutHelper mLayoutHelper;

    /**
     * Created by the first addExposureHelper call; while it is null, every callback skips the
     * exposure loop.
     */
    private List<ExposureHelper> mExposureHelpers;

    public EnhanceVirtualLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL);
    }

    public EnhanceVirtualLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public EnhanceVirtualLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    private void init() {
        mLayoutHelper = new LayoutHelper(this);
        mFocusCore = new FocusCore(this, mLayoutHelper);
        if (sGlobalFocusSearchInterval > 0) {
            mFocusCore.limitFocusSearchInterval(sGlobalFocusSearchInterval);
        }
        setRectOnScreenHandler(new LayoutOnScreenCenterHandler()); // 默认使用居中的滚动处理
    }

    /**
     * 设置焦点滚动处理实现类Handler
     *
     * @param handler 焦点滚动处理实现类
     */
    public void setRectOnScreenHandler(RectOnScreenHandler handler) {
        mFocusCore.setRectOnScreenHandler(handler);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        return mFocusCore.requestChildRectangleOnScreen(parent, child, rect, immediate, false)
                || super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    /**
     * FocusCore's handler is asked first; VirtualLayoutManager's own implementation runs only if
     * that returns false.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return mFocusCore.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
                || super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    /**
     * 设置业务层的焦点分发器
     *
     * @param focusDispatcher 焦点分发器
     */
    public void setFocusDispatcher(FocusDispatcher focusDispatcher) {
        mFocusCore.setFocusDispatcher(focusDispatcher);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // Each change callback updates vlayout, then FocusCore, then every exposure helper in the
        // order they were added.
        super.onItemsChanged(recyclerView);
        mFocusCore.onItemsChanged(recyclerView);
        if (mExposureHelpers != null) {
            for (ExposureHelper helper : mExposureHelpers) {
                helper.notifyExposureChanged("itemsChanged");
            }
        }
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        mFocusCore.onItemsAdded(recyclerView, positionStart, itemCount);
        if (mExposureHelpers != null) {
            for (ExposureHelper helper : mExposureHelpers) {
                // The label carries the range, for example "itemsAdded(3, 2)" for two items
                // inserted at position 3.
                helper.notifyExposureChanged("itemsAdded(" + positionStart + ", " + itemCount + ")");
            }
        }
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        mFocusCore.onItemsRemoved(recyclerView, positionStart, itemCount);
        if (mExposureHelpers != null) {
            for (ExposureHelper helper : mExposureHelpers) {
                helper.notifyExposureChanged("itemsRemoved(" + positionStart + ", " + itemCount + ")");
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        mFocusCore.onLayoutCompleted(state);
        if (mExposureHelpers != null) {
            for (ExposureHelper helper : mExposureHelpers) {
                helper.notifyExposureChanged("layoutCompleted");
            }
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // FocusCore is not told about an adapter swap; only the exposure helpers are.
        super.onAdapterChanged(oldAdapter, newAdapter);
        if (mExposureHelpers != null) {
            for (ExposureHelper helper : mExposureHelpers) {
                helper.notifyExposureChanged("adapterChanged");
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mExposureHelpers != null) {
            // SCROLL_STATE_IDLE triggers a fresh exposure check, and any other state cancels
            // pending work on each helper.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动停止时通知曝光变化
                for (ExposureHelper helper : mExposureHelpers) {
                    helper.notifyExposureChanged("SCROLL_STATE_IDLE");
                }
            } else { // SCROLL_STATE_DRAGGING 和 SCROLL_STATE_SETTLING
                // 滚动过程中取消曝光上报
                for (ExposureHelper helper : mExposureHelpers) {
                    helper.cancel();
                }
            }

        }
    }

    /**
     * 限制焦点搜索事件的频次：时间间隔内的焦点搜索会被拦截，焦点停留在当前view上
     *
     * @param interval 相邻两次处理焦点搜索的时间间隔，单位为毫秒；为负数时表示不限制
     */
    public void limitFocusSearchInterval(long interval) {
        mFocusCore.limitFocusSearchInterval(interval);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // FocusCore's throttle is checked first; a non-null result is the focused view itself and
        // ends the search.
        View result = mFocusCore.onInterceptFocusSearch(focused, direction);
        if (result == null) {
            // 注意：mLayoutHelper是我们自己的，vlayout的布局helper通过findLayoutHelperByPosition获取
            int adapterPosition = mLayoutHelper.getAdapterPositionOf(focused);
            // A negative position means the focused view is not one of this manager's children, so
            // no vlayout helper is looked up.
            if (adapterPosition >= 0) {
                com.alibaba.android.vlayout.LayoutHelper helper = findLayoutHelperByPosition(adapterPosition);
                if (helper instanceof FocusLayoutHelper) {
                    // A FocusLayoutHelper may choose the next view for its own region; a null
                    // answer falls through to VirtualLayoutManager's handling.
                    View target = ((FocusLayoutHelper) helper).onInterceptFocusSearch(this, focused, direction);
                    if (target != null) {
                        return target;
                    }
                }
            }
            return super.onInterceptFocusSearch(focused, direction);
        }
        return result;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, View child, View focused) {
        // Every helper of the manager gets the callback, not only the one owning child; super
        // still decides the return value.
        if (getLayoutHelpers() != null) {
            List<com.alibaba.android.vlayout.LayoutHelper> helpers = getLayoutHelpers();
            if (!helpers.isEmpty()) {
                for (com.alibaba.android.vlayout.LayoutHelper helper : helpers) {
                    if (helper instanceof FocusLayoutHelper) {
                        ((FocusLayoutHelper) helper).onRequestChildFocus(this, parent, child, focused);
                    }
                }
            }

        }
        // The return value comes from VirtualLayoutManager alone, whatever the helpers did.
        return super.onRequestChildFocus(parent, child, focused);
    }

    /**
     * 在当前children中查找第一个可聚焦的view
     *
     * @return 可聚焦的view, 没有时返回null
     */
    public View findFirstFocusableView() {
        return mLayoutHelper.findFirstFocusableView();
    }

    /**
     * 根据view获取View的position（在Adapter里的位置）
     *
     * @param view 需要查询位置的view
     * @return >=0时代表view的真实位置，否则代表其不在该LayoutManager中
     */
    public int getPositionOf(View view) {
        return mLayoutHelper.getAdapterPositionOf(view);
    }

    /**
     * 获取Adapter位置为<code>adapterPosition</code>的view
     * @param adapterPosition 适配器里的位置
     * @return 若对应位置有view且是可聚焦的，则返回该view, 否则返回null
     */
    public View getFocusableViewAt(int adapterPosition) {
        return mLayoutHelper.getFocusableViewAt(adapterPosition);
    }

    /**
     * 添加曝光辅助类，在布局变化和滚动停止时通知其曝光变化
     *
     * @param impl 曝光辅助类，为null时忽略
     */
    public void addExposureHelper(ExposureHelper impl) {
        if (impl == null) {
            return;
        }
        if (mExposureHelpers == null) {
            mExposureHelpers = new ArrayList<>();
        }
        // Duplicates are kept, so a helper added twice is notified twice per event and needs two
        // removals.
        mExposureHelpers.add(impl);
    }

    /**
     * 移除曝光辅助类
     *
     * @param impl 曝光辅助类，为null时忽略
     */
    public void removeExposureHelper(ExposureHelper impl) {
        if (mExposureHelpers == null || impl == null) {
            return;
        }
        // ArrayList.remove drops only the first equal entry; the list stays allocated even when it
        // becomes empty.
        mExposureHelpers.remove(impl);
    }

    /**
     * 设置全局焦点搜索事件处理的时间间隔，仅为正数时对之后创建的实例生效；
     * 亦可每个实例单独设置
     * @param interval 时间间隔，单位：毫秒
     */
    public static void setGlobalFocusSearchInterval(int interval) {
        // Example: a value of 200 makes later managers of this class throttle focus searches to
        // one per 200 ms; the grid and linear managers have separate global fields.
        sGlobalFocusSearchInterval = interval;
    }
}
