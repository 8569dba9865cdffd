/*
 * Keeps items in an internal list and keeps RecyclerView notified: remove, clear, set and insert
 * each change mData and then issue the matching notify call. Binding only wires the item view for
 * click and focus through VBaseAdapter, so subclasses bind content themselves. getItemOfView maps
 * a view back to its item through its holder's adapter position.
 */
package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * VSDK对Adapter的封装
 */
public abstract class VSimpleDataAdapter<ITEM> extends VBaseAdapter<TvViewHolder> {

    private static final String TAG = "UISDK:SimpleAdapter";

    /**
     * getData returns this same list, so edits made through it send no notify calls.
     */
    private final List<ITEM> mData = new ArrayList<>();

    public VSimpleDataAdapter(List<ITEM> data) {
        if (data != null && !data.isEmpty()) {
            // Copied, so later changes to the caller's list do not reach the adapter.
            mData.addAll(data);
        }
    }

    public VSimpleDataAdapter() {
        this(null);
    }

    /**
     * An override that skips super loses the click and focus wiring.
     */
    @Override
    public void onBindViewHolder(TvViewHolder holder, int position) {
        // 默认点击和获焦
        observeFocusAndClickEvent(holder.itemView);
    }

    @Override
    public int getItemCount() {
        // 列表的数量即mData的数量
        return mData.size();
    }

    public List<ITEM> getData() {
        return mData;
    }

    public boolean hasData() {
        return getItemCount() > 0;
    }

    /**
     * 根据索引获得指定的ITEM
     */
    public ITEM getItem(int position) {
        // 使用position索引访问数据
        return mData.get(position);
    }

    /**
     * 通过ITEM VIEW获取在Adapter中的ITEM数据<br/>
     * 未找到时返回null
     */
    public ITEM getItemOfView(View dest) {
        RecyclerView parent = getParentRecyclerView(dest);

        if (parent != null) {
            RecyclerView.ViewHolder holder = parent.findContainingViewHolder(dest);

            if (holder != null) {
                // The adapter position is -1 for a holder whose item was just removed, and the
                // range check turns that into null.
                int position = holder.getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    return mData.get(position);
                }
            }
        }

        return null;
    }

    /**
     * 移除指定索引的ITEM
     */
    public void remove(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (position >= 0 && position < getItemCount()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // No notify is sent when the list is already empty.
        if (getItemCount() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置ITEM 覆盖Adapter已经设置的ITEM
     */
    public void set(List<ITEM> data) {
        mData.clear();

        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }

        // Notifies even when both the old and the new data are empty.
        notifyDataSetChanged();
    }

    /**
     * 在尾部增加更多Item
     */
    public void insert(List<ITEM> data) {
        if (data == null || data.isEmpty()) {
            return;
        } else if (mData.isEmpty()) {
            Log.w(TAG, "原数据为空, 将调用#set方法");
            set(data);
            return;
        }

        // Only the appended range is announced: 10 existing items plus 5 new ones notify 5 items
        // from position 10.
        final int oldCount = mData.size();

        mData.addAll(data);

        notifyItemRangeInserted(oldCount, data.size());
    }
}
