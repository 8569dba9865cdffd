/*
 * Lays out every item of its range in one horizontal row under a vertical layout manager, and
 * turns the leftover width into equal gaps between the items. layoutViews gathers the children
 * into mViews and measures each at its fixed width. It then shrinks every taller child to the
 * shortest measured height and places them left to right inside the rect from calculateRect. The
 * row height stored in mMaxBottom feeds getDrawingRect, and the first and last slots of mViews
 * serve as the edge views until onClear nulls them. Anchoring and bound checks work only from the
 * range's lower and upper positions.
 */
package com.zalnotix.ui.dynamiclayout.layout;

import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LayoutChunkResult;
import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.OrientationHelperEx;

import java.util.Arrays;

/**
 * 横向模块链条布局,只支持垂直布局
 */
public class HorizontalChainLayoutHelper extends FocusLayoutHelper {

    /**
     * Row height from the most recent vertical layoutViews pass; it stays 0 before one, which
     * makes getDrawingRect defer to the parent.
     */
    private int mMaxBottom;
    /**
     * Reused child buffer, reallocated only when getItemCount changes, so the edge-view getters
     * read whatever the last pass filled.
     */
    private View[] mViews;
    private Rect mTempArea = new Rect();

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult layoutChunkResult, LayoutManagerHelper layoutManager) {
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }

        final boolean layoutInVertical = layoutManager.getOrientation() == OrientationHelper.VERTICAL;
        final OrientationHelperEx helper = layoutManager.getMainOrientationHelper();

        int count = getItemCount();
        if (mViews == null || mViews.length != count) {
            mViews = new View[count];
        }

        // total is how many slots getAllChildren filled; only the first total entries are measured
        // and placed below.
        int total = getAllChildren(mViews, recycler, layoutState, layoutChunkResult, layoutManager);

        // With a horizontal manager nothing is measured or placed, and mMaxBottom keeps its
        // previous value.
        if (layoutInVertical) {
            int availableSpace = layoutManager.getContentWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
            // Starts at Integer.MAX_VALUE so the first Math.min takes the first child's height;
            // the row ends as tall as its shortest child.
            int height = Integer.MAX_VALUE;

            int totalWidth = 0;
            VirtualLayoutManager.LayoutParams layoutParams;
            for (int i = 0; i < total; i++) {
                View view = mViews[i];
                layoutParams = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
                //将子View的margin置0
                layoutParams.setMargins(0, 0, 0, 0);
                int childMeasureSpec = layoutManager.getChildMeasureSpec(layoutManager.getContentHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom(), layoutParams.height, true);
                // The width spec treats layoutParams.width as an exact size, so each child needs a
                // concrete pixel width.
                layoutManager.measureChildWithMargins(view, View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY), childMeasureSpec);
                height = Math.min(height, view.getMeasuredHeight());
                totalWidth += view.getMeasuredWidth();
            }


            // Spare width is split evenly across the gaps: availableSpace 1000 with widths 200,
            // 300 and 200 leaves 300 over two gaps, so divider is 150. A single child gets no gap,
            // and when children overflow the width the clamp below keeps the gap at 0.
            int divider = total > 1 ? (availableSpace - totalWidth) / (total - 1) : 0;
            divider = Math.max(0, divider);
            int widthSpec;
            for (int i = 0; i < total; i++) {
                View view = mViews[i];
                // Only taller children are remeasured, keeping their width but forcing the shared
                // minimum height so all children span the row exactly.
                if (view.getMeasuredHeight() != height) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                    layoutManager.measureChildWithMargins(view, widthSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
            }

            // Consumed space uses the shortest height because after remeasuring every child has
            // that height.
            layoutChunkResult.mConsumed = getVerticalMargin() + height + getVerticalPadding();
            handleStateOnResult(layoutChunkResult, mViews);
            mMaxBottom = height;
            //调用子类的计算当前区域的Rect的方法
            calculateRect(height, mTempArea, layoutState, layoutManager);

            int left = mTempArea.left;
            int top = mTempArea.top;
            int bottom = mTempArea.bottom;
            for (int i = 0; i < total; i++) {
                View view = mViews[i];
                int right = left + helper.getDecoratedMeasurementInOther(view);
                layoutChildWithMargin(view, left, top, right, bottom, layoutManager);
                // Continuing the example, lefts run 0, 350 and 800 from mTempArea.left, so the
                // last child ends exactly at 1000.
                left = right + divider;
            }
        }
    }

    @Override
    protected View getLeftTopView(LayoutManagerHelper layoutManager) {
        // First slot of the buffer, or null when no buffer exists or it is empty.
        return mViews != null && mViews.length > 0 ? mViews[0] : null;
    }

    @Override
    protected View getRightBottomView(LayoutManagerHelper layoutManager) {
        return mViews != null && mViews.length > 0 ? mViews[mViews.length - 1] : null;
    }

    @Override
    protected void onClear(LayoutManagerHelper layoutManager) {
        super.onClear(layoutManager);
        if (mViews != null) {
            // Nulls the slots so cleared views are no longer referenced, while the array itself
            // stays for reuse.
            Arrays.fill(mViews, null);
        }
    }

    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo, LayoutManagerHelper layoutManager) {
        // Anchors at the range's last position when laying out from the end and at its first
        // otherwise, so the row is entered from an edge.
        if (anchorInfo.layoutFromEnd) {
            anchorInfo.position = getRange().getUpper();
        } else {
            anchorInfo.position = getRange().getLower();
        }
    }

    @Override
    public boolean isViewAtBound(LayoutManagerHelper layoutManager, int position, int direction) {
        // Everything sits in one row, so each item is at the top and bottom bound. Only
        // getRange().getLower() is the left bound and only getRange().getUpper() the right; other directions
        // never are.
        switch (direction) {
            case View.FOCUS_UP:
                return true;
            case View.FOCUS_LEFT:
                return position == getRange().getLower();
            case View.FOCUS_RIGHT:
                return position == getRange().getUpper();
            case View.FOCUS_DOWN:
                return true;
        }
        return false;
    }

    @Override
    public boolean getDrawingRect(Rect drawingRect) {
        // Reports only a bottom extent equal to the row height; before any vertical pass the
        // parent's rect is used.
        if (mMaxBottom > 0) {
            drawingRect.set(0, 0, 0, mMaxBottom);
            return true;
        }
        return super.getDrawingRect(drawingRect);
    }
}
