/*
 * Routes click, long-click and focus events from item views to listeners. Subclasses register
 * views through observeFocusAndClickEvent or observeLongClickEvent, which install this adapter as
 * their listener. Each event walks up to the RecyclerView and finds the holder containing the
 * view. It then passes holder and view through the overridable onItem hooks to the registered
 * listener. Events from a view outside a RecyclerView, or with no containing holder, are dropped.
 */
package com.zalnotix.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * TV列表Adapter封装, 统一分发Item的点击、长按和获焦事件
 */
@SuppressWarnings("unused,WeakerAccess")
public abstract class VBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnLongClickListener {

    /**
     * Both listeners are optional; when one is null its dispatch does nothing, and a long click
     * then returns false.
     */
    private VOnAdapterListener mAdapterListener;
    private VOnAdapterLongClickListener mLongClickListener;

    /**
     * 设置Adapter事件监听
     */
    public void setAdapterListener(VOnAdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    public void setAdapterLongListener(VOnAdapterLongClickListener longListener) {
        mLongClickListener = longListener;
    }

    @Override
    public void onClick(View v) {
        RecyclerView parent = getParentRecyclerView(v);

        if (parent != null) {
            // findContainingViewHolder resolves the holder for any descendant of an item view, so
            // v may be a child inside the item.
            final RecyclerView.ViewHolder holder = parent.findContainingViewHolder(v);

            if (holder != null) {
                onItemClicked(holder, v);
            }
        }
    }

    /**
     * Overriding without calling super stops delivery to the listener.
     */
    protected void onItemClicked(RecyclerView.ViewHolder holder, View v) {
        dispatchItemClicked(holder, v);
    }

    private void dispatchItemClicked(RecyclerView.ViewHolder holder, View v) {
        VOnAdapterListener l = this.mAdapterListener;
        if (l != null) {
            l.onItemClicked(holder, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        RecyclerView parent = getParentRecyclerView(v);

        if (parent != null) {
            RecyclerView.ViewHolder holder = parent.findContainingViewHolder(v);

            if (holder != null) {
                return onItemLongClicked(holder, v);
            }
        }

        // false tells the view system the long click was not consumed.
        return false;
    }

    protected boolean onItemLongClicked(RecyclerView.ViewHolder holder, View v) {
        return dispatchItemLongClicked(holder, v);
    }

    private boolean dispatchItemLongClicked(RecyclerView.ViewHolder holder, View v) {
        VOnAdapterLongClickListener l = this.mLongClickListener;
        if (l != null) {
            return l.onItemLongClicked(holder, v);
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RecyclerView parent = getParentRecyclerView(v);

        if (parent != null) {
            RecyclerView.ViewHolder holder = parent.findContainingViewHolder(v);

            if (holder != null) {
                onItemFocusChange(holder, v, hasFocus);
            }
        }
    }

    protected void onItemFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
        dispatchFocusChange(holder, v, hasFocus);
    }

    private void dispatchFocusChange(RecyclerView.ViewHolder holder, View v, boolean hasFocus) {
        VOnAdapterListener l = this.mAdapterListener;
        if (l != null) {
            l.onItemFocusChange(holder, v, hasFocus);
        }
    }

    protected void observeFocusAndClickEvent(View v) {
        observeFocusAndClickEvent(v, true, true);
    }

    protected void observeFocusAndClickEvent(View v, boolean callFocus, boolean callClick) {
        if (v == null) {
            return;
        }

        // Focusability is set even when both flags are false.
        v.setFocusable(true);

        if (callFocus) {
            v.setOnFocusChangeListener(this);
        }

        if (callClick) {
            v.setOnClickListener(this);
        }
    }

    protected void observeLongClickEvent(View v) {
        if (v == null) {
            return;
        }

        // Unlike the click variant, this leaves focusability unchanged.
        v.setOnLongClickListener(this);
    }

    /**
     * 查找View所在的RecyclerView
     *
     * @return 如果为NULL, 则表述未找到。
     */
    protected final RecyclerView getParentRecyclerView(View view) {
        // Recursion stops at the view itself or its first RecyclerView ancestor, or when the
        // parent is not a View, such as at the root.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        } else if (view != null && (view.getParent() instanceof View)) {
            return getParentRecyclerView((View) view.getParent());
        }
        return null;
    }
}
