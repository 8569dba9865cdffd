/*
 * Lays out a title item above a row of items under a vertical layout manager, and throws for a
 * horizontal manager. The range's first child is the title, placed at the area's top-left. Every
 * later child sits in one row that starts mOffset below the title's height, with mDividerWidth
 * between neighbours. layoutViews records the tallest bottom edge in mMaxBottom and the last
 * child's bottom in mLastViewBottom, and computeAlignOffset and getDrawingRect read both back.
 * When scrolling to an anchor, row items align with the title, and the edge views used for focus
 * skip the title.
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
 * 带标题的左右布局，在标题下面的左右布局支持分割线
 */
public class TitleHorizontalLinearLayoutHelper extends FocusLayoutHelper {

    private Rect mTempArea = new Rect();

    /**
     * Bottom edge of the last child measured from the area's top; for a row item it includes the
     * title height and mOffset.
     */
    private int mLastViewBottom;

    private int mMaxBottom;

    private View[] mViews;

    /**
     * Gap between neighbouring row items only; the title and the first row item both start at the
     * left edge.
     */
    private int mDividerWidth = 0;
    //标题和大图间距
    private int mOffset = 0;

    public TitleHorizontalLinearLayoutHelper(int offset, int dividerWidth) {
        mDividerWidth = dividerWidth;
        mOffset = offset;
    }

    public TitleHorizontalLinearLayoutHelper() {
        this(0, 0);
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

        // Only the first total slots of the reused buffer are filled, and slot 0 is always treated
        // as the title.
        int total = getAllChildren(mViews, recycler, layoutState, result, layoutManager);

        int width = layoutManager.getContentWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
        int height = layoutManager.getContentHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom() - getVerticalMargin() - getVerticalPadding();

        int maxHeight = 0;
        int bottom = 0;
        int titleHeight = 0;
        VirtualLayoutManager.LayoutParams layoutParams;
        for (int i = 0; i < total; i++) {
            View view = mViews[i];
            layoutParams = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
            //将子View的margin置0
            layoutParams.setMargins(0, 0, 0, 0);
            layoutManager.measureChildWithMargins(view, layoutManager.getChildMeasureSpec(width, layoutParams.width, false),
                    layoutManager.getChildMeasureSpec(height, layoutParams.height, false));
            // Bottoms are measured from the area's top: a title 40 tall, mOffset 10 and row
            // children 250 and 200 tall give bottoms 40, 300 and 250, so maxHeight is 300 and
            // mLastViewBottom is 250.
            if (i == 0) {
                //标题的高度要作为计算大图布局的top值
                titleHeight = helper.getDecoratedMeasurement(view);
                bottom = titleHeight;
            } else {
                bottom = mOffset + titleHeight + helper.getDecoratedMeasurement(view);
            }
            maxHeight = Math.max(maxHeight, bottom);
        }
        mLastViewBottom = bottom;
        mMaxBottom = maxHeight;

        result.mConsumed = getVerticalMargin() + (maxHeight) +
                getVerticalPadding();

        //调用子类的计算当前Area的Rect的方法
        calculateRect(maxHeight, mTempArea, layoutState, layoutManager);

        // left and right carry across iterations, because each row item after the first starts one
        // divider past the previous right edge.
        int top = 0;
        int left = 0;
        int right = 0;
        for (int i = 0; i < total; i++) {
            View view = mViews[i];
            if (i == 0) {
                left = mTempArea.left;
                top = mTempArea.top;
            } else if (i == 1) {
                left = mTempArea.left;
                top = mOffset + titleHeight + mTempArea.top;
            } else {
                left = right + mDividerWidth;
                top = mOffset + titleHeight + mTempArea.top;
            }
            // Each child keeps its own height from its top, so shorter row items leave space below
            // them down to mMaxBottom.
            bottom = top + helper.getDecoratedMeasurement(view);
            right = left + helper.getDecoratedMeasurementInOther(view);
            layoutChildWithMargin(view, left, top, right, bottom, layoutManager);
        }

        handleStateOnResult(result, mViews);
    }

    /**
     * Returns the first row item rather than the title; a section holding only the title, or
     * having no buffer, yields null.
     */
    protected View getLeftTopView(LayoutManagerHelper layoutManager) {
        //第0个child为头部
        return mViews != null && mViews.length > 1 ? mViews[1] : null;
    }

    protected View getRightBottomView(LayoutManagerHelper layoutManager) {
        // This also requires more than one slot, so a title-only section has no right edge view
        // either.
        return mViews != null && mViews.length > 1 ? mViews[mViews.length - 1] : null;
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

        // offset counts from the range's lower bound, which is the title's position; an item that
        // is not attached gets 0.
        View child = layoutManager.findViewByPosition(getRange().getLower() + offset);
        if (child == null) {
            return 0;
        }
        if (!layoutInVertical) {
            throw new IllegalArgumentException("只支持垂直布局");
        }

        //滚动到指定anchor位置时，以头部为准对齐
        if (useAnchor && offset != 0) {
            // Alignment needs the title attached; without it the end-alignment and parent rules
            // below apply. Example: title top 100, child top 160, paddingTop 0 and marginTop 10
            // return 100 - 160 - 0 - 10 = -70.
            View anchor = layoutManager.findViewByPosition(getRange().getLower());
            if (anchor != null) {
                return anchor.getTop() - child.getTop() - mPaddingTop - mMarginTop;
            }
        }

        //最后一个LinearLayoutHelper需要处理尾部对齐问题,需要通过预留一个偏移量使得内部整体内容对齐
        if (offset == getItemCount() - 1 && isLayoutEnd) {
            // With the example heights, distance is 300 - 250 = 50, which is added to the bottom
            // margin and padding.
            int distance = mMaxBottom - mLastViewBottom;
            return mMarginBottom + mPaddingBottom + distance;
        }

        // Other positions, and layout toward the start without an anchor, take the parent's
        // offset.
        return super.computeAlignOffset(offset, isLayoutEnd, useAnchor, layoutManager);
    }

    @Override
    public boolean isViewAtBound(LayoutManagerHelper layoutManager, int position, int direction) {
        switch (direction) {
            case View.FOCUS_UP:
                return true;
            case View.FOCUS_LEFT:
                // The title and the first row item, at range offsets 0 and 1, both count as the
                // left edge.
                return (position - getRange().getLower()) <= 1;
            case View.FOCUS_RIGHT:
                return position == getRange().getUpper();
            case View.FOCUS_DOWN:
                return true;
        }
        return false;
    }

    @Override
    public boolean getDrawingRect(Rect drawingRect) {
        // Only a bottom extent equal to the tallest bottom edge, title and gap included; until a
        // pass has measured children, the parent's rect is used.
        if (mMaxBottom > 0) {
            drawingRect.set(0, 0, 0, mMaxBottom);
            return true;
        }
        return super.getDrawingRect(drawingRect);
    }
}
