/*
 * Flattens an ordered list of clusters into one flat slot list for a RecyclerView, with one
 * LayoutHelper per accepted cluster handed to a VirtualLayoutManager so each cluster's slots fill
 * one contiguous run of adapter positions. Every public mutator rebuilds the shared state
 * (mClusters, mAllSlots, mLayoutHelpers and mLayoutHelperMap). It then pushes the helper list to
 * the layout manager before notifying RecyclerView, fully or through DiffUtil, and finally fires
 * the structure and slot-data listeners. Binding turns each slot's size and position into layout
 * params and attaches one shared click listener and one shared focus listener. Instances come only
 * from Builder, which fills defaults for every optional collaborator.
 */
package com.zalnotix.ui.dynamiclayout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zalnotix.ui.dynamiclayout.action.ActionHandler;
import com.zalnotix.ui.dynamiclayout.action.DefaultActionHandler;
import com.zalnotix.ui.dynamiclayout.component.Cluster;
import com.zalnotix.ui.dynamiclayout.component.LayoutHelperFactory;
import com.zalnotix.ui.dynamiclayout.component.Slot;
import com.zalnotix.ui.dynamiclayout.component.SlotViewFactory;
import com.zalnotix.ui.dynamiclayout.component.VLayoutHelperFactory;
import com.zalnotix.ui.dynamiclayout.component.VSlotViewFactory;
import com.zalnotix.ui.dynamiclayout.imageloader.ImageLoader;
import com.zalnotix.ui.dynamiclayout.layout.AbsoluteLayoutHelper;
import com.zalnotix.ui.dynamiclayout.report.Reporter;
import com.zalnotix.ui.dynamiclayout.slot.AbsoluteSlot;
import com.zalnotix.ui.dynamiclayout.slot.ExactSize;
import com.zalnotix.ui.dynamiclayout.slot.FixedPositionSlot;
import com.zalnotix.ui.dynamiclayout.slot.FixedSizeSlot;
import com.zalnotix.ui.dynamiclayout.slot.VSlot;
import com.zalnotix.ui.dynamiclayout.utils.SlotDiffCallback;
import com.zalnotix.ui.dynamiclayout.view.IImageSlotView;
import com.zalnotix.ui.dynamiclayout.view.ISlotView;
import com.zalnotix.ui.dynamiclayout.view.Priority;
import com.zalnotix.ui.recyclerview.TvViewHolder;
import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非静态布局对应的{@link RecyclerView.Adapter}
 */
public class ClusterAdapter extends RecyclerView.Adapter<TvViewHolder> {
    private static final String TAG = "DL:ClusterAdapter";
    /**
     * Evaluated once when the class is initialised, and checks the "Action" tag rather than TAG;
     * it only gates the debug logs in the click path.
     */
    private static final boolean VERBOSE = Log.isLoggable("Action", Log.VERBOSE);
    /** 待显示的所有cluster集合 */
    private List<Cluster> mClusters = new ArrayList<>();
    /** 所有待展示的slot数据 */
    private List<Slot> mAllSlots = new ArrayList<>();
    /** 所有cluster对应的布局 */
    private List<LayoutHelper> mLayoutHelpers = new ArrayList<>();
    /** cluster和layoutHelper的映射 */
    private Map<Cluster, LayoutHelper> mLayoutHelperMap = new HashMap<>();
    /** 统一管理布局的{@link VirtualLayoutManager} */
    private VirtualLayoutManager mLayoutManager;
    /** 将cluster映射成LayoutHelper */
    private LayoutHelperFactory mLayoutHelperFactory;
    /** 将{@link Slot}映射成{@link View} */
    private SlotViewFactory mSlotViewFactory;
    /** 实现图片加载 */
    private ImageLoader mImageLoader;
    /** 统一处理slot对应的action */
    private ActionHandler mActionHandler;
    /** 上报 */
    private Reporter mReporter;
    /** 控制聚焦框 */
    private DynamicFocusDrawerBox mFocusDrawerBox;
    /** 使用所在页面的Activity, 使用强引用需要注意内存泄露风险! */
    private Activity mActivity;
    /** 是否计算item的移动, 查看{@link DiffUtil}. 性能不佳, 程序更加健壮, 可根据需求选用 */
    private boolean mDetectMoves;
    /** slot点击事件监听, 任一监听消耗事件后不再继续回调 */
    private List<OnSlotClickedListener> mSlotClickedListeners;
    /** cluster 结构变化监听 */
    private List<ClusterStructureChangedListener> mClusterStructureChangedListeners;
    /** 页面内的所有slot数据变化监听 */
    private List<SlotDataChangedListener> mSlotDataChangedListeners;
    /** 当前页面的优先级 */
    private Priority mPagePriority = Priority.NORMAL;

    /**
     * 内部创建, 外部调用{@link Builder#build()}来创建{@link ClusterAdapter}
     */
    private ClusterAdapter() {
    }

    /**
     * 重置数据并刷新显示, 数据为空时清空所有元素
     *
     * @param clusters 待显示的cluster数据
     */
    public void setData(List<Cluster> clusters) {
        // An empty or null list goes through clear(), which already notifies and fires both
        // callbacks, so returning here avoids firing them twice.
        if (clusters == null || clusters.isEmpty()) {
            // clear方法包含以下回调
            clear();
            return;
        }
        // The helpers are handed to the layout manager inside this call, before
        // notifyDataSetChanged, so the manager's ranges already match the new item count when
        // RecyclerView re-queries the adapter.
        buildSlotDataFrom(clusters);
        // 重置显示
        notifyDataSetChanged();
        // 回调Cluster结构发生变化
        callbackClusterStructureChanged();
        // 回调Slot数据发生变化
        callbackSlotDataChanged();
    }

    /**
     * 重置数据 计算Diff
     *
     * @param clusters 待显示的cluster数据
     */
    public void updateData(List<Cluster> clusters) {
        // Same empty handling as setData: clear() resets everything and fires both callbacks
        // itself.
        if (clusters == null || clusters.isEmpty()) {
            // clear方法包含以下回调
            clear();
            return;
        }
        // old data copy
        List<Slot> old = new ArrayList<>(mAllSlots);
        // 根据传入的数据重新生成clusters、allSlots、mLayoutHelpers、mLayoutHelperMap
        buildSlotDataFrom(clusters);

        // Diffs the snapshot taken before the rebuild against the rebuilt list; the copy is
        // required because buildSlotDataFrom clears mAllSlots in place, so without it both sides
        // would be the same object and no change would be dispatched.
        DiffUtil.calculateDiff(new SlotDiffCallback(old, mAllSlots), mDetectMoves)
                .dispatchUpdatesTo(this);
        // 回调Cluster结构发生变化
        callbackClusterStructureChanged();
        // 回调Slot数据发生变化
        callbackSlotDataChanged();
    }

    /**
     * 根据传入的{@code clusters}重新生成对应的Slot和LayoutHelper.
     *
     * @param clusters 不要传入之前已经存在的cluster数据, 会有异常. 方法内会clear mClusters, mAllSlots, mLayoutHelpers,
     *                 mLayoutHelperMap
     */
    private void buildSlotDataFrom(List<Cluster> clusters) {
        // 防止传入原有的cluster数据, 导致出现异常
        if (clusters == mClusters) {
            // The check is by identity only: passing mClusters itself would be emptied by the
            // clear below before the loop reads it. A copy such as getAllClusters() passes the
            // check.
            throw new IllegalArgumentException("不能直接传原cluster数据");
        }
        // 重置一下各个数据集
        mClusters.clear();
        mAllSlots.clear();
        mLayoutHelpers.clear();
        mLayoutHelperMap.clear();

        // Only clusters that are valid and for which the factory returns a helper are kept. Any
        // other cluster is logged and dropped, so after this loop mClusters holds only accepted
        // clusters.
        for (Cluster cluster : clusters) {
            // 检查数据是否合法
            if (cluster.isValid()) {
                // 根据cluster创建对应的layoutHelper, 不合法的类型返回null
                LayoutHelper layoutHelper = mLayoutHelperFactory.createLayoutHelper(cluster);
                // layoutHelper为null说明数据有问题
                if (layoutHelper != null) {
                    // All four structures are appended in the same order, so helper i covers
                    // cluster i's slots. For example, A with 3 slots followed by B with 2 gives
                    // positions 0-2 to A's helper and 3-4 to B's.
                    mClusters.add(cluster);
                    mAllSlots.addAll(cluster.getSlots());
                    mLayoutHelpers.add(layoutHelper);
                    mLayoutHelperMap.put(cluster, layoutHelper);
                    continue;
                }
            }
            // Reached for an invalid cluster or one the factory cannot map. The cluster is skipped
            // and shows nothing.
            Log.w(TAG, cluster + "处理失败, 无法生成LayoutHelper");
        }
        // 各个元素构建完成后, 最后设置一下新的layoutHelper列表
        if (mLayoutHelpers.isEmpty()) {
            // With no helpers the manager is given null. Otherwise it gets a fresh copy, so the
            // later clear() calls on mLayoutHelpers cannot alter the list the manager holds.
            mLayoutManager.setLayoutHelpers(null);
        } else {
            mLayoutManager.setLayoutHelpers(new ArrayList<>(mLayoutHelpers));
        }
    }

    /**
     * 当页面cluster结构不变, cluster的slot发生变化, 需要更新时可调用
     * 此方法遍历所有cluster重新生成slot数据.
     * <p>
     * 此方法更新的数据:<br>
     * 1. Cluster中的Slot数据 2. 对应LayoutHelper的itemCount
     * <p>
     * 不会根据clusters重新创建{@link #mLayoutHelpers}, 仅更新已有LayoutHelper的itemCount
     */
    @SuppressWarnings("unused")
    public void updateAllCluster() {
        // Same work as updateCluster without the membership check: slot lists and item counts are
        // refreshed while the helper list is kept as is.
        rebuildSlotDataAndUpdate();
    }

    /**
     * 更新单个cluster
     * 该cluster不在现有数据中时直接返回, 否则根据所有cluster重新生成slot数据
     *
     * @param cluster 需要更新的cluster
     */
    @SuppressWarnings("unused")
    public void updateCluster(Cluster cluster) {
        if (cluster == null) {
            return;
        }
        // Membership uses Cluster.equals. A cluster that is not present is only logged and changes
        // nothing.
        if (mClusters.indexOf(cluster) < 0) {
            Log.w(TAG, "Can not find " + cluster + " in existing data.");
            return;
        }
        // Rebuilds every cluster, not just this one; the argument only serves as the membership
        // check above.
        rebuildSlotDataAndUpdate();
    }

    /**
     * 根据现有{@link #mClusters} 的内容重新生成{@link #mAllSlots},并更新数据显示
     * 不更新{@link #mLayoutHelpers} 等数据
     */
    private void rebuildSlotDataAndUpdate() {
        // 根据现有cluster数据, 重新生成slot集合
        // 复制一份旧的数据, 比较Diff
        List<Slot> old = new ArrayList<>(mAllSlots);
        // Cleared only after the snapshot above is taken, because the diff needs the old contents.
        mAllSlots.clear();
        // Helper lookup goes through the map, so it relies on Cluster's equals/hashCode staying
        // stable while the cluster is stored.
        for (Cluster cluster : mClusters) {
            // slot的数量可能发生变化, 作为layout本身的itemCount也需要随之更新
            if (cluster.isValid()) {
                mAllSlots.addAll(cluster.getSlots());
                // 此处需要同步layoutHelper的itemCount
                LayoutHelper layoutHelper = mLayoutHelperMap.get(cluster);
                // A cluster with no mapped helper still adds its slots but gets no item count
                // update.
                if (layoutHelper != null) {
                    // 更新layoutHelper的itemCount,这个影响了VirtualLayoutManager的各个元素的range
                    layoutHelper.setItemCount(cluster.getSlots().size());
                }
            } else {
                // 无效cluster的slot已不再显示, 其layoutHelper的itemCount也需置0
                LayoutHelper layoutHelper = mLayoutHelperMap.get(cluster);
                if (layoutHelper != null) {
                    // The helper stays in the list with a count of zero, so later clusters shift
                    // up. With A(3) and B(2), invalidating A makes B's range 0-1.
                    layoutHelper.setItemCount(0);
                }
            }
        }
        // 此步的前置条件是itemCount已经更新完成，否则数据还是老的
        // 更新layoutHelper range数据
        mLayoutManager.setLayoutHelpers(new ArrayList<>(mLayoutHelpers));
        // This must run after the ranges are updated; the existing comment above explains why
        // the itemCount update has to come first. Only slot data changes here, so the structure
        // callback is not fired.
        DiffUtil.calculateDiff(new SlotDiffCallback(old, mAllSlots), mDetectMoves)
                .dispatchUpdatesTo(this);
        // 回调Slot数据发生变化
        callbackSlotDataChanged();
    }

    /**
     * 插入cluster到末尾, 重建LayoutHelper
     *
     * @param cluster 待插入的Cluster
     */
    public void insertCluster(Cluster cluster) {
        // Appending is insertion at index size(), which the clamp in the overload leaves
        // unchanged.
        insertCluster(mClusters.size(), cluster);

    }

    /**
     * 插入cluster到指定位置, 重建LayoutHelper
     *
     * @param index   小于0的位置插入到0, 大于length的位置插入到末尾, 并不报异常
     * @param cluster 待插入的Cluster
     */
    public void insertCluster(int index, Cluster cluster) {
        if (cluster == null) {
            return;
        }
        // An already present cluster (by equals) is handled as an update. Only the slot-data
        // callback fires, and the structure callback does not.
        if (mClusters.indexOf(cluster) >= 0) {
            // 之前存在该cluster, 更新并返回
            updateCluster(cluster);
            return;
        }
        // Clamps instead of throwing. With 3 clusters, index -5 becomes 0 and index 10 becomes 3.
        index = Math.min(mClusters.size(), Math.max(0, index));
        // Inserted before the validity check, so an invalid cluster stays in mClusters. It shows
        // no slots, and later full rebuilds log and skip it.
        mClusters.add(index, cluster);
        // cluster无效 不再处理
        if (!cluster.isValid()) {
            // No rebuild, notification or callback happens for an invalid cluster.
            return;
        }
        // A new cluster needs its own helper, so the whole helper list is recreated, not just item
        // counts as in rebuildSlotDataAndUpdate.
        rebuildSlotDataAndLayoutHelperThenUpdate();
        // 回调Cluster结构发生变化
        callbackClusterStructureChanged();
        // 回调Slot数据发生变化
        callbackSlotDataChanged();
    }

    /**
     * 往末尾插入一批数据, 重建LayoutHelper
     *
     * @param clusters 待插入的Cluster集
     */
    public void insertAllClusters(List<Cluster> clusters) {
        insertAllClusters(mClusters.size(), clusters);
    }

    /**
     * 插入一个Cluster集合, 重建LayoutHelper
     *
     * @param index    在指定位置插入, 会重建LayoutHelper
     * @param clusters 待插入的Cluster集, 会忽略null及已插入到列表中的cluster
     */
    public void insertAllClusters(int index, List<Cluster> clusters) {
        if (clusters == null || clusters.isEmpty()) {
            return;
        }
        // Nulls and clusters already in mClusters are dropped. Duplicates within the argument
        // itself are not filtered, because the check looks only at mClusters: [A, A] with A absent
        // inserts A twice.
        List<Cluster> addClusters = new ArrayList<>(clusters.size());
        for (Cluster cluster : clusters) {
            if (cluster == null) {
                continue;
            }
            if (mClusters.indexOf(cluster) == -1) {
                addClusters.add(cluster);
            }
        }
        // Nothing new remains, so there is no rebuild and no callback.
        if (addClusters.isEmpty()) {
            return;
        }
        // Same clamping as insertCluster: out-of-range indexes go to the nearest end.
        index = Math.min(mClusters.size(), Math.max(0, index));
        // Invalid clusters are inserted too, unlike insertCluster's early return; the rebuild
        // below logs and skips them.
        mClusters.addAll(index, addClusters);
        rebuildSlotDataAndLayoutHelperThenUpdate();
        // 回调Cluster结构发生变化
        callbackClusterStructureChanged();
        // 回调Slot数据发生变化
        callbackSlotDataChanged();
    }

    /**
     * 重新构建所有slot数据 同时生成新的{@link #mLayoutHelpers}
     */
    private void rebuildSlotDataAndLayoutHelperThenUpdate() {
        //复制一份旧的数据，使用DiffUtil处理
        List<Slot> old = new ArrayList<>(mAllSlots);
        // 所有数据重置
        mAllSlots.clear();
        mLayoutHelpers.clear();
        mLayoutHelperMap.clear();
        // Walks every entry of mClusters, including invalid ones kept by insertCluster. Those keep
        // their place but contribute no slots and no helper.
        for (Cluster cluster : mClusters) {
            if (cluster.isValid()) {
                // 根据cluster创建对应的layoutHelper, 不合法的类型返回null
                LayoutHelper layoutHelper = mLayoutHelperFactory.createLayoutHelper(cluster);
                // layoutHelper为null说明数据有问题
                if (layoutHelper != null) {
                    mAllSlots.addAll(cluster.getSlots());
                    mLayoutHelpers.add(layoutHelper);
                    mLayoutHelperMap.put(cluster, layoutHelper);
                    continue;
                }
            }
            // Logged each time a rebuild meets such a cluster, and it is retried on the next
            // rebuild.
            Log.w(TAG, cluster + "处理失败, 无法生成LayoutHelper");
        }
        // 各个元素构建完成后, 最后设置一下新的layoutHelper列表
        if (mLayoutHelpers.isEmpty()) {
            // Same null-or-copy rule as buildSlotDataFrom, and it also runs before the diff below
            // so the ranges are current when updates are dispatched.
            mLayoutManager.setLayoutHelpers(null);
        } else {
            mLayoutManager.setLayoutHelpers(new ArrayList<>(mLayoutHelpers));
        }
        // 更新数据
        DiffUtil.calculateDiff(new SlotDiffCallback(old, mAllSlots), mDetectMoves)
                .dispatchUpdatesTo(this);
    }

    /**
     * 删除一个cluster及对应的LayoutHelper
     *
     * @param cluster 待删除的cluster
     */
    public void remove(Cluster cluster) {
        if (cluster == null) {
            return;
        }
        // cluster remove成功, 重新生成layoutHelper等及notify数据改变
        if (mClusters.remove(cluster)) {
            // List.remove deletes only the first equal entry. The callbacks fire only when
            // something was actually removed.
            rebuildSlotDataAndLayoutHelperThenUpdate();
            // 回调Cluster结构发生变化
            callbackClusterStructureChanged();
            // 回调Slot数据发生变化
            callbackSlotDataChanged();
        }
    }

    /**
     * 清空所有元素, 及对应的LayoutHelper
     */
    public void clear() {
        // All shared state is reset and the manager gets null before notifyDataSetChanged, so the
        // layout never sees helpers for slots that no longer exist.
        mClusters.clear();
        mAllSlots.clear();
        mLayoutHelpers.clear();
        mLayoutHelperMap.clear();
        mLayoutManager.setLayoutHelpers(null);
        notifyDataSetChanged();
        // 回调Cluster结构发生变化
        callbackClusterStructureChanged();
        // 回调Slot数据发生变化
        callbackSlotDataChanged();
    }

    /**
     * 根据cluster type 查找对应的cluster
     * 注意, 用这个方法请务必了解没有重复的元素, 否则无法定位所需的结果!!
     *
     * @param type 待查找的cluster type
     * @return Cluster集合
     */
    public List<Cluster> findClusters(String type) {
        // A null or empty type returns an immutable empty list. Otherwise the result is a new list
        // owned by the caller.
        if (type == null || type.isEmpty()) {
            return Collections.emptyList();
        }
        List<Cluster> ret = new ArrayList<>();
        // Searches mClusters, which can include invalid clusters that insertCluster kept but that
        // show nothing.
        for (Cluster cluster : mClusters) {
            if (type.equals(cluster.getType())) {
                ret.add(cluster);
            }
        }
        return ret;
    }

    /**
     * 根据cluster id 查找对应的cluster
     * 注意, 用这个方法请务必了解没有重复的元素, 否则无法定位所需的结果!!
     *
     * @param id 待查找的cluster id
     * @return Cluster集合
     */
    @SuppressWarnings("unused")
    public List<Cluster> findClusters(long id) {
        // Every cluster with a matching id is returned in display order, and there is no special
        // case for any id value.
        List<Cluster> ret = new ArrayList<>();
        for (Cluster cluster : mClusters) {
            if (cluster.getId() == id) {
                ret.add(cluster);
            }
        }
        return ret;
    }

    /**
     * Searches only the flat slot list, so slots of dropped or invalid clusters are never found.
     * Null or empty type gives an immutable empty list.
     */
    public List<Slot> findSlots(String type) {
        if (type == null || type.isEmpty()) {
            return Collections.emptyList();
        }
        List<Slot> ret = new ArrayList<>();
        for (Slot slot : mAllSlots) {
            if (type.equals(slot.getType())) {
                ret.add(slot);
            }
        }
        return ret;
    }

    /**
     * Linear scan of the flat slot list; every slot whose id matches is returned in position
     * order.
     */
    @SuppressWarnings("unused")
    public List<Slot> findSlots(long id) {
        List<Slot> ret = new ArrayList<>();
        for (Slot slot : mAllSlots) {
            if (slot.getId() == id) {
                ret.add(slot);
            }
        }
        return ret;
    }

    /**
     * 获取slot对应的view type
     *
     * @param position 位置
     * @return slot对应的view type
     */
    @Override
    public int getItemViewType(int position) {
        // Indexes mAllSlots directly with no bounds check, relying on RecyclerView passing
        // positions below getItemCount().
        Slot item = mAllSlots.get(position);
        return item.getViewType();
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The factory decides the view for each view type, and the holder only wraps it; bind-time
        // setup happens in onBindViewHolder.
        return new TvViewHolder(mSlotViewFactory.createSlotView(context, viewType));
    }

    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        // getItem returns null for out-of-range positions, so such a bind does nothing.
        Slot slot = getItem(position);
        if (slot == null) {
            return;
        }

        // set Layout Params.
        VirtualLayoutManager.LayoutParams layoutParams = createParams(slot);
        // Params are rebuilt on every bind because a recycled view of the same type may now carry
        // a slot with a different size or position.
        holder.itemView.setLayoutParams(layoutParams);

        // set click listener.
        holder.itemView.setOnClickListener(mOnClickListener);

        // set focus listener
        holder.itemView.setOnFocusChangeListener(mOnFocusChangeListener);

        // set image loader
        if (holder.itemView instanceof IImageSlotView) {
            ((IImageSlotView) holder.itemView).setImageLoader(mImageLoader);
        }
        // bind data
        if (holder.itemView instanceof ISlotView) {
            ((ISlotView) holder.itemView).onBindSlot(mActivity, slot, mPagePriority);
        } else {
            // Reached when the slot view factory returned a view that is not an ISlotView, so no
            // data is bound to it.
            Log.w(TAG, holder.itemView + "(NOT a ISlotView) is not supposed in onBindViewHolder, " +
                    slot + ", position=" + position);
        }
    }

    /**
     * Picks the params by slot kind in a fixed order: AbsoluteSlot, then FixedSizeSlot, then
     * FixedPositionSlot, with WRAP_CONTENT as the fallback. A slot matching more than one kind
     * takes the first branch.
     */
    private VirtualLayoutManager.LayoutParams createParams(Slot slot) {
        // Normalises negative ExactSize dimensions first, so the branches below see either
        // positive sizes or WRAP_CONTENT.
        checkSlotParams(slot);
        VirtualLayoutManager.LayoutParams layoutParams;
        if (slot instanceof AbsoluteSlot) {
            AbsoluteSlot absoluteSlot = (AbsoluteSlot) slot;
            int l = absoluteSlot.getLeft();
            int t = absoluteSlot.getTop();
            int w = absoluteSlot.getWidth();
            int h = absoluteSlot.getHeight();
            // Only positive sizes go through LayoutRadio. Zero and negative values such as
            // WRAP_CONTENT pass unchanged, so they keep their ViewGroup meaning.
            if (w > 0) {
                w = LayoutRadio.rWidthOf(w);
            }
            if (h > 0) {
                h = LayoutRadio.rHeightOf(h);
            }
            // Left and top always go through LayoutRadio, whatever their sign.
            l = LayoutRadio.rWidthOf(l);
            t = LayoutRadio.rHeightOf(t);
            layoutParams = new AbsoluteLayoutHelper.AbsoluteParams(w, h, l, t);
        } else if (slot instanceof FixedSizeSlot) {
            FixedSizeSlot fixedSizeSlot = (FixedSizeSlot) slot;
            int w = fixedSizeSlot.getWidth();
            int h = fixedSizeSlot.getHeight();
            if (w > 0) {
                w = LayoutRadio.rWidthOf(w);
            }
            if (h > 0) {
                h = LayoutRadio.rHeightOf(h);
            }
            layoutParams = new VirtualLayoutManager.LayoutParams(w, h);
        } else if (slot instanceof FixedPositionSlot) {
            //固定位置的补一下绝对布局的LayoutParams
            FixedPositionSlot fixedPositionSlot = (FixedPositionSlot) slot;
            // Only a position is converted here; these params carry no width or height.
            int l = LayoutRadio.rWidthOf(fixedPositionSlot.getLeft());
            int t = LayoutRadio.rHeightOf(fixedPositionSlot.getTop());
            layoutParams = new AbsoluteLayoutHelper.AbsoluteParams(l, t);
        } else {
            // Slots of any other kind size themselves to their content.
            layoutParams = new VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    /**
     * Rewrites the slot itself, so the change persists in the data. A width of -1 (MATCH_PARENT)
     * or -5 becomes WRAP_CONTENT, while WRAP_CONTENT and non-negative values stay.
     */
    private void checkSlotParams(Slot slot) {
        if (slot instanceof ExactSize) {
            ExactSize exactSize = (ExactSize) slot;
            // exactSize的宽高有负数的, 若不是WRAP_CONTENT, 则设置为WRAP_CONTENT
            if (exactSize.getWidth() < 0
                    && exactSize.getWidth() != ViewGroup.LayoutParams.WRAP_CONTENT) {
                exactSize.setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                        exactSize.getHeight());
            }
            if (exactSize.getHeight() < 0
                    && exactSize.getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // The height check reads the width after any rewrite above, so both fixes are kept
                // when both dimensions are bad.
                exactSize.setSize(exactSize.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAllSlots == null ? 0 : mAllSlots.size();
    }

    /**
     * Bounds-safe access that returns null instead of throwing for positions outside
     * 0..getItemCount()-1.
     */
    public Slot getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return mAllSlots.get(position);
        }
        return null;
    }

    /**
     * Returns a copy, so callers can change it without affecting the adapter, though the Cluster
     * objects are shared.
     */
    public List<Cluster> getAllClusters() {
        return new ArrayList<>(mClusters);
    }

    /**
     * Copy of the flat slot list in display order, and the Slot objects are shared.
     */
    public List<Slot> getAllSlots() {
        return new ArrayList<>(mAllSlots);
    }

    /**
     * 添加一个slot点击监听.
     *
     * @param listener 监听列表
     */
    public void addOnSlotClickedListener(OnSlotClickedListener listener) {
        // The list is created lazily and duplicates are not checked, so a listener added twice is
        // asked twice unless it consumes the click.
        if (listener != null) {
            if (mSlotClickedListeners == null) {
                mSlotClickedListeners = new ArrayList<>();
            }
            mSlotClickedListeners.add(listener);
        }
    }

    /**
     * 删除一个slot点击监听.
     *
     * @param listener 待删除的监听
     */
    @SuppressWarnings("unused")
    public void removeOnSlotClickedListener(OnSlotClickedListener listener) {
        if (listener != null && mSlotClickedListeners != null) {
            mSlotClickedListeners.remove(listener);
        }
    }

    /**
     * One instance is shared by all bound views. On every focus gain or loss the view may supply
     * an animator, which is bound to the focus box before it starts.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v instanceof ISlotView) {
                        ISlotView slotView = (ISlotView) v;
                        ValueAnimator anim = slotView.onCreateFocusChangeAnimator();
                        if (anim != null) {
                            // The Builder replaces a missing box with DynamicFocusDrawerBox.EMPTY,
                            // so this field is not null for adapters it builds.
                            mFocusDrawerBox.bindAnim(anim);
                            anim.start();
                        }
                    }
                }
            };

    /**
     * 内置的统一点击事件监听.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // One instance is shared by all bound views, and the slot is read back from the view on
        // each click.
        @Override
        public void onClick(final View v) {
            if (v instanceof ISlotView) {
                ISlotView slotView = (ISlotView) v;
                final Slot slot = slotView.getSlot();
                if (slot == null) {
                    Log.w(TAG, "Click a view which has no slot. View: " + v);
                    return;
                }
                boolean isVSlot = slot instanceof VSlot;
                if (isVSlot) {
                    // Reporting happens for every VSlot click, before listeners get the event and
                    // whether or not they intercept it.
                    mReporter.reportSlotClicked(v, (VSlot) slot);
                }
                boolean interceptedByListener = false;
                if (mSlotClickedListeners != null && !mSlotClickedListeners.isEmpty()) {
                    // Listeners are asked in the order they were added, and the first one
                    // returning true stops both the loop and all later handling.
                    for (OnSlotClickedListener listener : mSlotClickedListeners) {
                        if (listener.onSlotClicked(v, slot)) {
                            interceptedByListener = true;
                            break;
                        }
                    }
                }
                if (!interceptedByListener) {
                    // slot click listener 未消耗事件,继续处理Slot.
                    if (!slotView.isClickConsumedInternally()) {
                        // Only VSlot slots reach the action handler, so other slot kinds that
                        // nobody consumed simply do nothing.
                        if (isVSlot) {
                            boolean consumed = mActionHandler.onSlotClicked(mActivity, v, (VSlot) slot);
                            // The handler's result only feeds these logs and changes no further
                            // behaviour.
                            if (VERBOSE) {
                                if (consumed) {
                                    Log.d(TAG, slot + "'s click event was consumed by action handler, " +
                                            mActionHandler);
                                } else {
                                    Log.w(TAG, slot + "'s click event was ignored, nothing happen!");
                                }
                            }
                        }
                    } else {
                        if (VERBOSE) {
                            Log.d(TAG, slot + "'s click event was consumed by itself!");
                        }
                    }
                } else {
                    if (VERBOSE) {
                        Log.d(TAG, slot + "'s click event was intercepted by listener!");
                    }
                }
            } else {
                // Views from the factory that are not ISlotView get no click handling, only this
                // warning.
                Log.w(TAG, "Click a view which is not a ISlotView. View: " + v);
            }
        }
    };

    /**
     * 布局计算是否关心item的移动.这将影响布局计算和布局动画的效果.
     * 当关心item移动, 布局计算结果和实际一致, 若不关心, 可能出现部分item位置计算错误,
     * 而且由于此计算每次notify数据后都会计算, 需要综合考虑效率和效果需求.
     *
     * @param detect true 表示关心item的移动, 默认为{@code false}
     */
    public void setDetectMoves(boolean detect) {
        // Only later diffs use the flag; updates already dispatched are not recomputed.
        mDetectMoves = detect;
    }

    /**
     * 设置页面的优先级
     *
     * @param pagePriority 页面优先级, 为null时使用{@link Priority#NORMAL}
     */
    public void setPagePriority(Priority pagePriority) {
        // The priority is read at bind time, so it applies to views bound after this call and
        // leaves views already bound unchanged.
        mPagePriority = pagePriority == null ? Priority.NORMAL : pagePriority;
    }

    /***************************************************************************************************************
     * cluster结构变化监听相关
     **************************************************************************************************************/

    /**
     * 添加 cluster结构变化监听
     *
     * @param listener 结构变化监听
     */
    public void addClusterStructureChangedListener(ClusterStructureChangedListener listener) {
        // Null is ignored, and the list is created on first use.
        if (listener == null) {
            return;
        }
        if (mClusterStructureChangedListeners == null) {
            mClusterStructureChangedListeners = new ArrayList<>();
        }
        mClusterStructureChangedListeners.add(listener);
    }

    /**
     * 移除 cluster结构变化监听
     *
     * @param listener 结构变化监听
     */
    public void removeClusterStructureChangedListener(ClusterStructureChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mClusterStructureChangedListeners != null) {
            mClusterStructureChangedListeners.remove(listener);
        }
    }

    /**
     * 回调结构发生变化(添加,删除,重置数据等)
     */
    private void callbackClusterStructureChanged() {
        // With no listener registered nothing is copied or called.
        if (mClusterStructureChangedListeners == null) {
            return;
        }
        // Each listener receives its own copy of mClusters, so one listener changing its list
        // affects neither the others nor the adapter.
        for (ClusterStructureChangedListener listener : mClusterStructureChangedListeners) {
            // new list 浅拷贝
            listener.onClusterStructureChanged(this, new ArrayList<>(mClusters));
        }
    }

    /**
     * 页面内cluster结构变化回调
     */
    @SuppressWarnings("unused")
    public interface ClusterStructureChangedListener {

        /**
         * 结构发生变化时候调用
         *
         * @param adapter  原适配器
         * @param clusters 结构发生变化后新的cluster列表
         */
        void onClusterStructureChanged(ClusterAdapter adapter, List<Cluster> clusters);
    }

    /***************************************************************************************************************
     * Slot数据变化监听相关
     **************************************************************************************************************/

    /**
     * 添加 页面slot数据变更的监听
     *
     * @param listener 监听变化
     */
    @SuppressWarnings("unused")
    public void addSlotDataChangedListener(SlotDataChangedListener listener) {
        // Null is ignored, and the list is created on first use, just as for the structure
        // listeners.
        if (listener == null) {
            return;
        }
        if (mSlotDataChangedListeners == null) {
            mSlotDataChangedListeners = new ArrayList<>();
        }
        mSlotDataChangedListeners.add(listener);
    }

    /**
     * 移除 页面slot数据变更的监听
     *
     * @param listener 监听变化
     */
    public void removeSlotDataChangedListener(SlotDataChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mSlotDataChangedListeners != null) {
            mSlotDataChangedListeners.remove(listener);
        }
    }

    /**
     * 回调所有slot数据发生了变化
     */
    private void callbackSlotDataChanged() {
        // With no listener registered nothing is copied or called.
        if (mSlotDataChangedListeners == null) {
            return;
        }
        // Each listener receives its own copy of the flat slot list, in display order.
        for (SlotDataChangedListener listener : mSlotDataChangedListeners) {
            // new list 浅拷贝
            listener.onSlotDataChanged(this, new ArrayList<>(mAllSlots));
        }
    }

    /**
     * 页面内slot数据更新回调
     */
    public interface SlotDataChangedListener {

        /**
         * 数据更新时回调
         *
         * @param adapter    原适配器
         * @param allNewSlot 新的slot列表
         */
        void onSlotDataChanged(ClusterAdapter adapter, List<Slot> allNewSlot);
    }


    /**
     * {@link ClusterAdapter} 构造类, 详情查看{@link ClusterAdapter}所提供的参数,
     * 除构造参数外的参数可以不设置, 使用缺省的参数
     */
    public static class Builder {

        private Activity activity;
        private VirtualLayoutManager layoutManager;
        private LayoutHelperFactory layoutHelperFactory;
        private SlotViewFactory slotViewFactory;
        private DynamicFocusDrawerBox focusDrawerBox;
        private ImageLoader imageLoader;
        private ActionHandler actionHandler;
        private Reporter reporter;
        private boolean detectMoves;

        /**
         * Activity and layout manager are stored as given, without a null check. The manager is
         * needed by every data method, because each one calls setLayoutHelpers.
         */
        public Builder(Activity activity, VirtualLayoutManager layoutManager) {
            this.activity = activity;
            this.layoutManager = layoutManager;
        }

        /**
         * Each setter returns this for chaining, and leaving one unset makes build() use a
         * default.
         */
        public Builder layoutHelperFactory(LayoutHelperFactory factory) {
            this.layoutHelperFactory = factory;
            return this;
        }

        public Builder slotViewFactory(SlotViewFactory factory) {
            this.slotViewFactory = factory;
            return this;
        }

        public Builder focusDrawerBox(DynamicFocusDrawerBox focusDrawerBox) {
            this.focusDrawerBox = focusDrawerBox;
            return this;
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder actionHandler(ActionHandler actionHandler) {
            this.actionHandler = actionHandler;
            return this;
        }

        public Builder reporter(Reporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder detectMoves(boolean detectMoves) {
            this.detectMoves = detectMoves;
            return this;
        }

        /**
         * Each optional collaborator left null gets a default, so the adapter's click, focus,
         * image and report paths never need null checks on them.
         */
        public ClusterAdapter build() {
            ClusterAdapter adapter = new ClusterAdapter();
            adapter.mActivity = activity;
            adapter.mLayoutManager = layoutManager;
            adapter.mLayoutHelperFactory
                    = (layoutHelperFactory == null ? new VLayoutHelperFactory() : layoutHelperFactory);
            adapter.mSlotViewFactory
                    = (slotViewFactory == null ? new VSlotViewFactory() : slotViewFactory);
            adapter.mFocusDrawerBox
                    = (focusDrawerBox == null ? DynamicFocusDrawerBox.EMPTY : focusDrawerBox);
            adapter.mImageLoader
                    = (imageLoader == null ? ImageLoader.EMPTY : imageLoader);
            adapter.mActionHandler
                    = (actionHandler == null ? new DefaultActionHandler() : actionHandler);
            adapter.mReporter
                    = (reporter == null ? Reporter.NONE : reporter);
            // Defaults to false, so diffs skip move detection unless it is requested here or
            // through setDetectMoves.
            adapter.mDetectMoves = detectMoves;
            return adapter;
        }
    }
}
