/*
 * Keeps focus-related state for one layout manager and its RecyclerView. It throttles focus
 * searches by elapsed time and delegates scroll-into-view to a pluggable RectOnScreenHandler. When
 * items change, it asks a FocusDispatcher for a target adapter position and parks focus on the
 * RecyclerView itself with descendants blocked. Calls must come in order: an item-change callback
 * stores mPendingFocusAdapterPosition, and the next onLayoutCompleted moves focus into that item.
 * If the item is not laid out, it first scrolls there and retries once scrolling goes idle.
 */
package android.support.v7.widget;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.recyclerview.FocusDispatcher;

@SuppressWarnings("WeakerAccess")
class FocusCore {

    private RecyclerView.LayoutManager mLayoutManager;
    private LayoutHelper mLayoutHelper;
    private RectOnScreenHandler mRectOnScreenHandler; // 处理子view滚动到屏幕内的逻辑
    private FocusDispatcher mFocusDispatcher; // 焦点分发器
    /**
     * At most one is registered at a time: the previous one is removed before a new one replaces
     * it, and each one removes itself when scrolling becomes idle.
     */
    private RecyclerView.OnScrollListener mPendingScrollListener; // 等待滚动停止后再次分发焦点的监听

    private int mPendingFocusAdapterPosition = RecyclerView.NO_POSITION; // 即将获得焦点的view的位置
    /**
     * Updated only when a search is allowed through, so a run of blocked presses does not push the
     * window forward.
     */
    private long mLastFocusSearchTime; // 上次焦点搜索事件的响应时刻
    private long mFocusSearchInterval = DEFAULT_FOCUS_SEARCH_INTERVAL; // 限制的周期时长，默认100毫秒
    private static final long DEFAULT_FOCUS_SEARCH_INTERVAL = 100L;

    FocusCore(RecyclerView.LayoutManager layoutManager, LayoutHelper layoutHelper) {
        mLayoutManager = layoutManager;
        mLayoutHelper = layoutHelper;
    }

    /**
     * Binds the handler to this manager; null clears it, and then requestChildRectangleOnScreen
     * returns false so that the managers fall back to super.
     */
    void setRectOnScreenHandler(RectOnScreenHandler handler) {
        mRectOnScreenHandler = handler;
        if (mRectOnScreenHandler != null) {
            mRectOnScreenHandler.setLayout(mLayoutManager);
        }
    }

    void setFocusDispatcher(FocusDispatcher focusDispatcher) {
        mFocusDispatcher = focusDispatcher;
    }

    boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return mRectOnScreenHandler != null
                && mRectOnScreenHandler.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    void onItemsChanged(RecyclerView recyclerView) {
        if (mFocusDispatcher == null) {
            return;
        }
        // Overwrites any earlier pending value with the dispatcher's answer.
        mPendingFocusAdapterPosition = mFocusDispatcher.getFocusPositionAfterItemChanged(recyclerView);
        // 只有当在焦点分发器指定不为-1的新焦点位置时才会被分发，否则不响应该
        if (mPendingFocusAdapterPosition != RecyclerView.NO_POSITION) {
            dispatchFocusToRecyclerView();
        }
    }

    void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (mFocusDispatcher == null) {
            return;
        }
        View focusedChild = recyclerView.findFocus();
        // Only changes made while focus is inside a laid-out child are handled; otherwise no
        // pending position is set.
        int focusedLayoutPosition = mLayoutHelper.getLayoutPositionOf(focusedChild);
        // 不在recyclerview中则不管
        if (focusedLayoutPosition == RecyclerView.NO_POSITION) {
            return;
        }
        ViewHelper.assertViewNotNull(focusedChild, "[FocusCore#onItemsAdded]焦点控件不应该为null");
        mPendingFocusAdapterPosition = mFocusDispatcher.getFocusPositionAfterItemAdded(recyclerView, positionStart, itemCount);
        // 只有当在焦点分发器指定不为-1的新焦点位置时才会被分发，否则不响应该
        if (mPendingFocusAdapterPosition != RecyclerView.NO_POSITION) {
            dispatchFocusToRecyclerView();
        }
    }

    void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (mFocusDispatcher == null) {
            return;
        }
        final int focusedLayoutPosition = mLayoutHelper.getLayoutPositionOf(recyclerView.findFocus());
        // Example: removing 3 items at position 5 covers positions 5 to 7, so focus at 7 consults
        // the dispatcher and focus at 8 does not.
        if (focusedLayoutPosition >= positionStart && focusedLayoutPosition < (positionStart + itemCount)) {
            mPendingFocusAdapterPosition = mFocusDispatcher.getFocusPositionAfterItemRemoved(recyclerView, positionStart, itemCount);
        }
        // 只有当在焦点分发器指定不为-1的新焦点位置时才会被分发，否则不响应该
        if (mPendingFocusAdapterPosition != RecyclerView.NO_POSITION) {
            // This reads whatever pending value is held, including one stored by an earlier
            // callback that no layout has consumed yet.
            dispatchFocusToRecyclerView();
        }
    }

    void onLayoutCompleted(final RecyclerView.State state) {
        // mRecyclerView is a package-private field of the layout manager, reachable because this
        // class shares its package.
        final RecyclerView recyclerView = mLayoutManager.mRecyclerView;
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // 如果即将获得焦点的mPendingFocusAdapterPosition不越界
        // 就直接设置焦点并post一个任务确认焦点获取成功
        if (mPendingFocusAdapterPosition >= 0 && adapter != null
                && mPendingFocusAdapterPosition < adapter.getItemCount()) {
            // Only items currently laid out have a holder; null sends the code to the
            // scroll-and-retry branch.
            final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(mPendingFocusAdapterPosition);
            if (holder != null) {
                final View itemView = holder.itemView;
                final View pendingFocusView = ViewHelper.findFocusableView(itemView);
                if (pendingFocusView == null) {
                    // 目标项内没有可聚焦的view，恢复子view获取焦点
                    disableRecyclerViewFocusable();
                } else if (!pendingFocusView.isFocused()) {
                    // Needed because dispatchFocusToRecyclerView blocked descendants, which would
                    // make the child's requestFocus fail.
                    recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS); // 允许子view获取焦点
                    // 尝试请求获得焦点
                    pendingFocusView.requestFocus();
                    // 在当前消息处理完成后再确认一次焦点
                    pendingFocusView.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewHelper.assertViewNotNull(pendingFocusView, "[FocusCore#onLayoutCompleted]焦点控件不应该为null");
                            // Checked after the current message; if focus did not land, the
                            // RecyclerView stays focusable and keeps holding focus.
                            if (pendingFocusView.isFocused()) {
                                // 再次做多一步处理，告诉parent该改变焦点路径了
                                recyclerView.requestChildFocus(itemView, pendingFocusView);
                                // 把rv还原成自身不可聚焦的状态
                                disableRecyclerViewFocusable();
                            }
                        }
                    });
                }
                // Cleared whether or not focus moved, so each target is tried once its holder
                // exists.
                mPendingFocusAdapterPosition = RecyclerView.NO_POSITION;
            } else {
                // 目标项不在当前布局中：先让RecyclerView自身接住焦点，防止焦点没地方去
                dispatchFocusToRecyclerView();
                // 滚动到目标位置，滚动停止后再次尝试分发焦点
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The pending position is not cleared on this path, so the retry from the
                        // scroll listener still has the target.
                        recyclerView.scrollToPosition(mPendingFocusAdapterPosition);
                        recyclerView.removeOnScrollListener(mPendingScrollListener);
                        mPendingScrollListener = new RecyclerView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    recyclerView.removeOnScrollListener(this);
                                    // Re-enters with the same state: if the target is now laid out
                                    // the holder branch runs, otherwise another scroll and retry
                                    // are posted.
                                    onLayoutCompleted(state);
                                }
                            }
                        };
                        recyclerView.addOnScrollListener(mPendingScrollListener);
                    }
                });
            }

        } else {
            // Example: with 10 items, a pending 10 is logged here and dropped; NO_POSITION is
            // dropped without a log.
            if (mPendingFocusAdapterPosition != RecyclerView.NO_POSITION && adapter != null) {
                Log.w("UISDK:recyclerview", "目标位置" + mPendingFocusAdapterPosition
                        + "不在范围[0, " + adapter.getItemCount() + ")内, 不分发焦点");
            }
            // 即将获得焦点的位置不合法, 不进行焦点分发
            mPendingFocusAdapterPosition = RecyclerView.NO_POSITION;
        }
    }

    /**
     * 让RecyclerView自身获取焦点（阻止子view获取），等布局完成后再把焦点分发给目标子view
     */
    private void dispatchFocusToRecyclerView() {
        // Blocking descendants lets the RecyclerView take focus itself while children are rebound,
        // so focus has somewhere to stay.
        mLayoutManager.mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mLayoutManager.mRecyclerView.setFocusable(true);
        mLayoutManager.mRecyclerView.requestFocus();
    }

    /**
     * 恢复子view获取焦点，并取消RecyclerView自身的可聚焦状态
     */
    private void disableRecyclerViewFocusable() {
        // Undoes dispatchFocusToRecyclerView so children can take focus again and the RecyclerView
        // no longer holds it itself.
        mLayoutManager.mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mLayoutManager.mRecyclerView.setFocusable(false);
    }

    /**
     * 限制焦点搜索事件的频次：时间间隔内的焦点搜索会被拦截，焦点停留在当前view上
     *
     * @param interval 相邻两次处理焦点搜索的时间间隔，单位为毫秒；为负数时表示不限制
     */
    void limitFocusSearchInterval(long interval) {
        // No bounds check is made: any negative value turns throttling off, and 0 blocks only
        // searches within the same millisecond as the last allowed one.
        mFocusSearchInterval = interval;
    }

    View onInterceptFocusSearch(View focused, int direction) {
        long curTime = SystemClock.elapsedRealtime(); // 获取当前时间
        // 时间间隔内，只消费第一次焦点事件，其余的全都忽略
        if (mFocusSearchInterval >= 0 && curTime - mLastFocusSearchTime <= mFocusSearchInterval) {
            return focused;
        } else {
            mLastFocusSearchTime = curTime;
            return null;
        }
    }
}
