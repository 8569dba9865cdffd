/*
 * Supplies item spacing: a default left/top/right/bottom offset, which can be replaced per view
 * type, with each value passed through LayoutRadio before it is written to outRect. The framework
 * calls the public getItemOffsets, which finds the view's holder and passes its view type to the
 * protected overload.
 */
package com.zalnotix.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutRadio;

/**
 * 自动尺寸调整修饰, 对{@link android.support.v7.widget.RecyclerView.ItemDecoration} 的支持
 * <p>
 * Item之间有间距, 但需要适配
 */
public class OffsetDecoration extends RecyclerView.ItemDecoration {

    // 缺省
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    // 按itemType区分的间距
    private SparseArray<Offset> mOffsetsByType;

    /**
     * Leaves all four defaults at 0.
     */
    public OffsetDecoration() {

    }

    public OffsetDecoration(int off) {
        this(off, off);
    }

    /**
     * offXY applies to left and right, offFull to top and bottom.
     */
    public OffsetDecoration(int offXY, int offFull) {
        this(offXY, offFull, offXY, offFull);
    }

    public OffsetDecoration(int offLeft, int offTop, int offRight, int offBottom) {
        this.mLeft = offLeft;
        this.mTop = offTop;
        this.mRight = offRight;
        this.mBottom = offBottom;
    }

    protected void getItemOffsets(Rect outRect, int itemViewType, View view, RecyclerView parent) {
        int offleft = mLeft;
        int offtop = mTop;
        int offright = mRight;
        int offbottom = mBottom;

        if (mOffsetsByType != null) {
            // A matching type entry replaces all four defaults, not only some sides.
            Offset off = mOffsetsByType.get(itemViewType);
            if (off != null) {
                offleft = off.left;
                offtop = off.top;
                offright = off.right;
                offbottom = off.bottom;
            }
        }

        // Left and right go through rWidthOf while top and bottom go through rHeightOf, so each
        // axis is converted separately.
        outRect.set(LayoutRadio.rWidthOf(offleft), LayoutRadio.rHeightOf(offtop), LayoutRadio.rWidthOf(offright),
                LayoutRadio.rHeightOf(offbottom));
    }

    public OffsetDecoration addOffsetForType(Offset offset) {
        if (offset != null) {
            if (mOffsetsByType == null) {
                mOffsetsByType = new SparseArray<>();
            }
            // An Offset with an itemType already present replaces the earlier one; the method
            // returns this for chaining.
            mOffsetsByType.put(offset.itemType, offset);
        }
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets outRect to zero, so an item with no holder gets no spacing.
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if (holder != null) {
            getItemOffsets(outRect, holder.getItemViewType(), view, parent);
        }
    }

    public static class Offset {
        int itemType;

        int left;
        int top;
        int right;
        int bottom;

        /**
         * Follows the same convention as OffsetDecoration: offXY for left and right, offFull for
         * top and bottom.
         */
        public Offset(int forType, int offXY, int offFull) {
            this(forType, offXY, offFull, offXY, offFull);
        }

        public Offset(int forType, int offLeft, int offTop, int offRight, int offBottom) {
            this.itemType = forType;

            this.left = offLeft;
            this.top = offTop;
            this.right = offRight;
            this.bottom = offBottom;
        }
    }

}
