/*
 * Lays out all items of its range as one top-aligned row under a vertical layout manager, with a
 * fixed divider width between them, and throws for a horizontal manager. layoutViews measures each
 * child against the space left after the manager's and this helper's padding and margins. It takes
 * the tallest child as the row height and stores it in mMaxBottom, stores the last child's height
 * in mLastViewBottom, then places children left to right from the rect calculateRect fills.
 * computeAlignOffset reads those two heights so that scrolling to the last item lines up with the
 * row's bottom, and getDrawingRect reports the row height. onClear drops the view references but
 * keeps the buffer.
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
 * 横向布局支持分割线
 */
public class HorizontalLinearLayoutHelper extends FocusLayoutHelper {

    private Rect mTempArea = new Rect();

    /**
     * This is the measured height (getDecoratedMeasurement) of the last child. Together with mMaxBottom it gives the
     * end-alignment offset in computeAlignOffset.
     */
    private int mLastViewBottom;

    /**
     * Tallest child height from the most recent layoutViews pass; 0 before any pass or when no
     * child was gathered.
     */
    private int mMaxBottom;

    /**
     * Reused buffer, reallocated only when getItemCount changes.
     */
    private View[] mViews;
    /**
     * Horizontal gap between neighbouring children; nothing is added before the first or after the
     * last.
     */
    private int mDividerWidth = 0;

    public HorizontalLinearLayoutHelper(int dividerWidth) {
        mDividerWidth = dividerWidth;
    }

    /**
     * Without a divider width, children sit edge to edge.
     */
    public HorizontalLinearLayoutHelper() {
        this(0);
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result, LayoutManagerHelper layoutManager) {

        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }

        final boolean layoutInVertical = layoutManager.getOrientation() == OrientationHelper.VERTICAL;
        if (!layoutInVertical) {
            throw new IllegalArgumentException("只支持垂直布局");
        }
        final OrientationHelperEx helper = layoutManager.getMainOrientationHelper();

        int count = getItemCount();
        if (mViews == null || mViews.length != count) {
            mViews = new View[count];
        }

        // Only the first total slots are filled and handled below; with none, the row height is 0
        // and the consumed space reduces to margins and padding.
        int total = getAllChildren(mViews, recycler, layoutState, result, layoutManager);

        int width = layoutManager.getContentWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
        int height = layoutManager.getContentHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom() - getVerticalMargin() - getVerticalPadding();

        int maxHeight = 0;
        int bottom = 0;

        VirtualLayoutManager.LayoutParams layoutParams;
        for (int i = 0; i < total; i++) {
            View view = mViews[i];
            layoutParams = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
            //将子View的margin置0
            layoutParams.setMargins(0, 0, 0, 0);
            // Both specs come from the space inside paddings and margins, so match-parent children
            // fill the row's width or height and wrap-content children are bounded by it, as
            // RecyclerView's getChildMeasureSpec does.
            layoutManager.measureChildWithMargins(view, layoutManager.getChildMeasureSpec(width, layoutParams.width, false),
                    layoutManager.getChildMeasureSpec(height, layoutParams.height, false));
            // maxHeight is the largest measured height over all children. Children may differ, and the
            // row takes the tallest.
            bottom = helper.getDecoratedMeasurement(view);
            maxHeight = Math.max(maxHeight, bottom);
        }
        // When the loop ends, bottom holds the last child's height, which computeAlignOffset
        // compares with mMaxBottom.
        mLastViewBottom = bottom;
        mMaxBottom = maxHeight;

        // The chunk is as tall as the tallest child plus this helper's vertical margin and
        // padding.
        result.mConsumed = getVerticalMargin() + (maxHeight) +
                getVerticalPadding();

        //调用子类的计算当前Area的Rect的方法
        calculateRect(maxHeight, mTempArea, layoutState, layoutManager);

        int top = mTempArea.top;
        int left = 0;
        int right = 0;
        for (int i = 0; i < total; i++) {
            View view = mViews[i];
            // Each child starts one divider past the previous right edge: with divider 20 and
            // widths 100 and 150, the children span 0 to 100 and 120 to 270 from mTempArea.left.
            left = i == 0 ? mTempArea.left : right + mDividerWidth;
            // Every child starts at the same top and keeps its own height, so shorter children
            // leave empty space below them down to mMaxBottom.
            bottom = top + helper.getDecoratedMeasurement(view);
            right = left + helper.getDecoratedMeasurementInOther(view);
            layoutChildWithMargin(view, left, top, right, bottom, layoutManager);
        }

        handleStateOnResult(result, mViews);
    }

    protected View getLeftTopView(LayoutManagerHelper layoutManager) {
        return mViews != null && mViews.length > 0 ? mViews[0] : null;
    }

    protected View getRightBottomView(LayoutManagerHelper layoutManager) {
        return mViews != null && mViews.length > 0 ? mViews[mViews.length - 1] : null;
    }

    @Override
    protected void onClear(LayoutManagerHelper layoutManager) {
        super.onClear(layoutManager);
        if (mViews != null) {
            Arrays.fill(mViews, null);
        }
    }


    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo, LayoutManagerHelper layoutManager) {
        // The parent's anchor handling runs first, and mLayoutWithAnchor is then cleared whatever
        // the parent set.
        super.checkAnchorInfo(state, anchorInfo, layoutManager);
        //不是滚到指定位置的情况
        mLayoutWithAnchor = false;
    }

    @Override
    public int computeAlignOffset(int offset, boolean isLayoutEnd, boolean useAnchor, LayoutManagerHelper layoutManager) {
        boolean layoutInVertical = layoutManager.getOrientation() == OrientationHelper.VERTICAL;

        // offset counts from the range's lower bound, so this looks up the item's adapter
        // position; an item that is not attached gets no offset.
        View child = layoutManager.findViewByPosition(getRange().getLower() + offset);
        if (child == null) {
            return 0;
        }
        if (!layoutInVertical) {
            throw new IllegalArgumentException("只支持垂直布局");
        }
        //最后一个LinearLayoutHelper需要处理尾部对齐问题,需要通过预留一个偏移量使得内部整体内容对齐
        if (offset == getItemCount() - 1 && isLayoutEnd) {
            // Worked example: a row 300 tall whose last child is 200 tall gives a distance of 100,
            // which is returned together with the bottom margin and padding.
            int distance = mMaxBottom - mLastViewBottom;
            return mMarginBottom + mPaddingBottom + distance;
        }

        // Other positions, and layout toward the start, take the parent's offset.
        return super.computeAlignOffset(offset, isLayoutEnd, useAnchor, layoutManager);
    }

    @Override
    public boolean isViewAtBound(LayoutManagerHelper layoutManager, int position, int direction) {
        // All children sit in one row, so every item is at the top and bottom bound. FOCUS_LEFT
        // and FOCUS_RIGHT match only the range's lower and upper positions.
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
        // The rect carries only a bottom equal to the row height; until a pass has measured
        // children, the parent decides.
        if (mMaxBottom > 0) {
            drawingRect.set(0, 0, 0, mMaxBottom);
            return true;
        }
        return super.getDrawingRect(drawingRect);
    }
}
