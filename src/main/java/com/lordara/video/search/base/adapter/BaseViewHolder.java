/*
 * View holder that registers itself as the item view's click, long-click and focus listener and
 * forwards each event to the owning BaseAdapter2, which turns it into a listener call with a
 * position. It also caches child views found by id.
 */
package com.lordara.video.search.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnLongClickListener {

    public View itemView;

    private BaseAdapter2 adapter;

    /**
     * Package-private, so holders are created through BaseAdapter2.createItemViewHolder.
     */
    BaseViewHolder(View itemView, BaseAdapter2 adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnFocusChangeListener(this);
    }

    /**
     * @return {@link #itemView}
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 获取Item布局下的某个控件View
     *
     * @param resId 布局的ID
     * @param <T>   控件View的类型
     * @return 控件View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int resId) {
        // The cache is kept in the item view's tag, so the tag must not be used for anything else
        // or this cast fails; an id that finds nothing stores null and is searched again on the
        // next call.
        SparseArray<View> views = (SparseArray<View>) itemView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            itemView.setTag(views);
        }
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.onItemFocus(this, hasFocus);
    }

    @Override
    public boolean onLongClick(View view) {
        return adapter.onItemLongClick(this);
    }
}
