package com.zalnotix.ui.dynamiclayout.layout;

import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.a.g;
import com.alibaba.android.vlayout.c;
import com.alibaba.android.vlayout.f;

import java.util.Arrays;

/**
 * 横向模块链条布局,只支持垂直布局
 */
public class HorizontalChainLayoutHelper extends com.alibaba.android.vlayout.a.a {

    /**
     * Shared child height from the last layout pass. It stays 0 until then, and getDrawingRect
     * defers to super while it is 0.
     */
    private int mMaxBottom;
    private View[] mViews;
    private Rect mTempArea = new Rect();

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.e layoutState, g layoutChunkResult, c layoutManager) {
        if (isOutOfRange(layoutState.b())) {
            return;
        }

        final boolean layoutInVertical = layoutManager.getOrientation() == OrientationHelper.VERTICAL;
        final f helper = layoutManager.getMainOrientationHelper();

        int count = getItemCount();
        // The array is reused across passes and is only reallocated when the item count changes.
        if (mViews == null || mViews.length != count) {
            mViews = new View[count];
        }

        int total = getAllChildren(mViews, recycler, layoutState, layoutChunkResult, layoutManager);

        if (layoutInVertical) {
            int availableSpace = layoutManager.getContentWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
            int height = Integer.MAX_VALUE;

            int totalWidth = 0;
            VirtualLayoutManager.d layoutParams;
            for (int i = 0; i < total; i++) {
                View view = mViews[i];
                layoutParams = (VirtualLayoutManager.d) view.getLayoutParams();
                //将子View的margin置0
                layoutParams.setMargins(0, 0, 0, 0);
                int childMeasureSpec = layoutManager.getChildMeasureSpec(layoutManager.getContentHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom(), layoutParams.height, true);
                // layoutParams.width is passed as an EXACTLY size, so each child needs a concrete
                // pixel width here.
                layoutManager.measureChildWithMargins(view, View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY), childMeasureSpec);
                // Every child ends up with the shortest measured height. The minimum is taken
                // here, and taller children are re-measured to it below with their widths kept.
                height = Math.min(height, view.getMeasuredHeight());
                totalWidth += view.getMeasuredWidth();
            }


            // Leftover width is spread evenly over the gaps. E.g. 1000 available and widths
            // 300+300+190 = 790 over 3 children gives (1000 - 790) / 2 = 105. Integer division
            // leaves any remainder at the right end, and a single child gets no gap.
            int divider = total > 1 ? (availableSpace - totalWidth) / (total - 1) : 0;
            // When the children overflow the space, the gap is clamped to 0 so they run past the
            // right edge instead of overlapping.
            divider = Math.max(0, divider);
            int widthSpec;
            for (int i = 0; i < total; i++) {
                View view = mViews[i];
                if (view.getMeasuredHeight() != height) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                    layoutManager.measureChildWithMargins(view, widthSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
            }

            layoutChunkResult.a = getVerticalMargin() + height + getVerticalPadding();
            mMaxBottom = height;
            //调用子类的计算当前区域的Rect的方法
            calculateRect(height, mTempArea, layoutState, layoutManager);

            int left = mTempArea.left;
            int top = mTempArea.top;
            int bottom = mTempArea.bottom;
            // All children share one row with the same top and bottom from mTempArea, placed left
            // to right in fetch order.
            for (int i = 0; i < total; i++) {
                View view = mViews[i];
                int right = left + helper.d(view);
                layoutChildWithMargin(view, left, top, right, bottom, layoutManager);
                left = right + divider;
            }
        }
    }

    @Override
    protected View getLeftTopView(c layoutManager) {
        return mViews != null && mViews.length > 0 ? mViews[0] : null;
    }

    @Override
    protected View getRightBottomView(c layoutManager) {
        return mViews != null && mViews.length > 0 ? mViews[mViews.length - 1] : null;
    }

    @Override
    protected void onClear(c layoutManager) {
        super.onClear(layoutManager);
        if (mViews != null) {
            Arrays.fill(mViews, null);
        }
    }

    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.a anchorInfo, c layoutManager) {
        if (anchorInfo.c) {
            anchorInfo.a = getRange().b();
        } else {
            anchorInfo.a = getRange().a();
        }
    }

    @Override
    public boolean isViewAtBound(c layoutManager, int position, int direction) {
        // Everything sits in one row, so each item is at the top and bottom bound. Only
        // getRange().a() is the left bound and only getRange().b() the right; other directions
        // never are.
        switch (direction) {
            case View.FOCUS_UP:
                return true;
            case View.FOCUS_LEFT:
                return position == getRange().a();
            case View.FOCUS_RIGHT:
                return position == getRange().b();
            case View.FOCUS_DOWN:
                return true;
        }
        return false;
    }

    @Override
    public boolean getDrawingRect(Rect drawingRect) {
        if (mMaxBottom > 0) {
            drawingRect.set(0, 0, 0, mMaxBottom);
            return true;
        }
        return super.getDrawingRect(drawingRect);
    }
}
