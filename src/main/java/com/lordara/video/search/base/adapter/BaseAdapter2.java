/*
 * Generic RecyclerView adapter base that keeps its own item list and leaves the layout choice and
 * data binding to subclasses. onCreateViewHolder inflates getItemLayoutId(), resizes the view from
 * getItemWidth()/getItemHeight() when they are positive, and wraps it in a BaseViewHolder. That
 * holder calls back into this adapter on click, long click and focus change, and those hooks
 * forward to the listeners set here along with the holder's adapter position. onBindViewHolder
 * fetches the item at the position and passes it to bindData, and setItems and clearItems replace
 * the list and refresh every row.
 */
package com.lordara.video.search.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.LayoutRadio;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter2<T> extends
        RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Receives item click and long-click events; the long-click result goes back to the view
     * system, where true marks the event as consumed.
     */
    public interface OnItemClickListener {
        /**
         * @param itemView 点击的条目的View
         * @param position 点击的条目所在的索引位置
         */
        void onItemClick(View itemView, int position);

        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemFocusChangeListener {
        void onFocusChange(View view, int position, boolean hasFocus);
    }

    /**
     * Backing list owned by the adapter; setItems copies the given elements into it, so later
     * changes to the caller's list are not seen here.
     */
    private List<T> items = new ArrayList<>();
    private OnItemFocusChangeListener focusListener;
    private OnItemClickListener clickListener;


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        // The params are generated by the parent passed to inflate; RecyclerView's layout params
        // extend MarginLayoutParams, so the cast holds when the parent is a RecyclerView.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params != null) {
            // Each dimension is replaced only when its value is positive: width 300 and height 0
            // sets the width from LayoutRadio.rWidthOf(300) and keeps the height from the XML.
            if (getItemWidth() > 0 || getItemHeight() > 0) {
                if (getItemWidth() > 0) {
                    params.width = LayoutRadio.rWidthOf(getItemWidth());
                }
                if (getItemHeight() > 0) {
                    params.height = LayoutRadio.rHeightOf(getItemHeight());
                }
                view.setLayoutParams(params);
            }
        }
        // Items must accept focus and clicks, or the holder's focus and click listeners never
        // fire.
        view.setFocusable(true);
        view.setClickable(true);
        return new BaseViewHolder(view, this);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        bindData(holder, items.get(position), position);
    }

    protected void onItemClick(BaseViewHolder holder) {
        if (clickListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter update is
            // pending, so listeners may receive -1.
            int index = holder.getAdapterPosition();
            clickListener.onItemClick(holder.getItemView(), index);
        }
    }

    protected boolean onItemLongClick(BaseViewHolder viewHolder) {
        if (clickListener != null) {
            int index = viewHolder.getAdapterPosition();
            return clickListener.onItemLongClick(viewHolder.getItemView(), index);
        }
        return false;
    }

    protected void onItemFocus(BaseViewHolder holder, boolean hasFocus) {
        if (focusListener != null) {
            int index = holder.getAdapterPosition();
            View view = holder.getItemView();
            focusListener.onFocusChange(view, index, hasFocus);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 根据资源索引获取条目布局ID
     *
     * @return 布局ID，如：R.layout.xxx
     */
    protected abstract int getItemLayoutId();

    /**
     * 数据绑定
     *
     * @param holder    条目布局上的控件持有者
     * @param item      数据
     * @param position 条目索引位置
     */
    protected abstract void bindData(BaseViewHolder holder, T item, int position);

    /**
     * AutoLayout控件宽度
     *
     * @return 若值为-1或0，则按照原宽度布局
     */
    protected abstract int getItemWidth();

    /**
     * AutoLayout控件高度
     *
     * @return 若值为-1或0，则按照原高度布局
     */
    protected abstract int getItemHeight();

    public T getItem(int position) {
        // Positions at or past the end return null; a negative position still reaches items.get
        // and throws.
        if (position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * datas must not be null, because addAll throws on a null collection.
     */
    public void setItems(List<T> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }
}
