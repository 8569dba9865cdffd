/*
 * Calls onLoadMore when the list comes to rest after scrolling forward near its end. onScrolled
 * sums the distance since the last idle state. On idle that sum is taken and reset, the layout
 * must be a LinearLayoutManager moved forward on a scrollable axis, and the last visible position
 * is compared with the item count. Callers set hasMore and loadingMore around their loads, since
 * this class never changes those flags.
 */
package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * RecyclerView 加载更多事件回调
 * <p>
 * 本类可能的使用方式: <pre>
 *      recyclerView.addOnScrollListener(new 本类());
 * </pre>
 * 仅支持{@link LinearLayoutManager}及其子类
 */
public class RecyclerViewLoadMoreCallback extends RecyclerView.OnScrollListener {

    private static final String TAG = "UISDK:LoadMoreCallback";

    /**
     * Starts true, so reaching the end triggers a load before any setHasMore call.
     */
    private boolean mHasMore = true;
    private boolean mIsLoadingMore;

    private int mDx;
    private int mDy;

    /**
     * Starts at 0, so only a visible last item counts as the end.
     */
    private int mOffset;

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * @param hasMore 是否有更多数据
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    /**
     * @param loading 是否正在加载更多
     */
    public void setLoadingMore(boolean loading) {
        mIsLoadingMore = loading;
    }

    /**
     * 设置可见item的偏移量
     *
     * @param offset 最后可见item距离列表末尾不超过offset条时, 即判断为触底, 小于0时按0处理
     */
    public void setVisibleItemOffset(int offset) {
        mOffset = offset < 0 ? 0 : offset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Summed over every scroll event since the last idle, so a fling made of many small steps
        // counts as one total.
        mDx += dx;
        mDy += dy;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        switch (newState) {
            default: {
                break;
            }
            case RecyclerView.SCROLL_STATE_IDLE: {
                // 首先进行滚动状态重置
                final int moreDx = mDx;
                final int moreDy = mDy;
                // Reset before any early break, so a rejected scroll does not carry into the next
                // one.
                mDx = 0;
                mDy = 0;

                // 关键步骤, 获取LayoutManager
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager)) {
                    Log.w(TAG, "本类仅支持LinearLayoutManager及其子类");
                    break;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                // 达成条件: 1.列表 水平 或 垂直 滚动
                // 2.滚动距离大于0(不是回滚效果)
                boolean doLoadingMore = ((linearLayoutManager.canScrollHorizontally() && moreDx > 0)
                        || (linearLayoutManager.canScrollVertically() && moreDy > 0));
                // Zero or net backward movement, such as a bounce back, skips loading even when
                // the end is visible.
                if (!doLoadingMore) {
                    break;
                }

                // 触发时机: 1.列表触底 2.有更多数据 3.当前没有在加载

                // 获取LayoutManager中的 3大参数
                final int adapterCount = linearLayoutManager.getItemCount();
                final int childCount = linearLayoutManager.getChildCount();
                // With 20 items and offset 3, the check below passes once position 16 or later is
                // visible. An empty layout returns -1 here, which would pass, so childCount guards
                // it.
                final int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                // LayoutManager中有东西 && RecyclerView处于最后
                if (childCount > 0 && lastVisibleItemPosition >= adapterCount - 1 - mOffset) {

                    // loadingMore stays as the caller leaves it; if it is not set while a load
                    // runs, another idle at the end calls onLoadMore again.
                    if (mHasMore && !mIsLoadingMore) {
                        Log.d(TAG, "触发加载更多" + "(" + this + ")");
                        onLoadMore();
                    } else {
                        // 在底部, 但是没有更多或正在加载, 不需要再次请求
                        Log.v(TAG, "列表触底, 但状态不正确, 忽略, hasMore=" + mHasMore + ", loading=" + mIsLoadingMore);
                    }

                }
                break;
            }
        }
    }

    /**
     * Subclass hook, empty by default.
     */
    protected void onLoadMore() {
    }

}
