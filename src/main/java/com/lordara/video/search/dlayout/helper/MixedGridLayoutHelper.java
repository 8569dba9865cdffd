/*
 * Lays out a vertical block in up to three rows. The first item sits alone on top. Items 1 to 4
 * sit side by side below it, after firstRowGap. Every item from 5 on forms one more row,
 * otherRowGap below the tallest second-row item. layoutViews first measures all children to get
 * the block height, reserves that space and computes the content rect, then places each child
 * relative to the rect's top-left corner. The stored heights (totalHeight, lastOffset) feed
 * computeAlignOffset and getDrawingRect, and the fixed item indices also drive the focus
 * overrides.
 */
package com.lordara.video.search.dlayout.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LayoutChunkResult;
import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.OrientationHelperEx;
import com.zalnotix.ui.dynamiclayout.layout.FocusLayoutHelper;

import java.util.Arrays;

public class MixedGridLayoutHelper extends FocusLayoutHelper {

    /**
     * Space between neighbouring items in the second and third rows; the first row holds one item,
     * so it never applies there.
     */
    private int horizontalGap;
    /**
     * Vertical space between the first item's bottom and the top of the second row.
     */
    private int firstRowGap;
    /**
     * Vertical space between the tallest second-row item and the top of the third row.
     */
    private int otherRowGap;

    /**
     * Block area computed by calculateRect from the measured height; its left and top are the
     * origin of every child position.
     */
    private Rect contentRect = new Rect();
    /**
     * Children fetched for the current pass, indexed from the block's first position; nulled in
     * onClear so no view references are kept.
     */
    private View[] childViews;

    /**
     * Bottom of the last measured child relative to the block top; together with totalHeight it
     * gives the space left below the last item.
     */
    private int lastOffset;
    /**
     * Lowest item bottom, i.e. the content height without padding or margin; stays 0 until the
     * first layout.
     */
    private int totalHeight;

    public MixedGridLayoutHelper() {
        this(0, 0, 0);
    }

    public MixedGridLayoutHelper(int firstRowGap, int otherRowGap, int horizontalGap) {
        this.horizontalGap = horizontalGap;
        this.firstRowGap = firstRowGap;
        this.otherRowGap = otherRowGap;
    }

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result, LayoutManagerHelper helper) {
        // Positions outside this helper's range leave result untouched and lay out nothing.
        if (isOutOfRange(layoutState.getCurrentPosition())) {
            return;
        }

        if (!(helper.getOrientation() == VirtualLayoutManager.VERTICAL)) {
            throw new IllegalArgumentException("只支持垂直布局");
        }

        OrientationHelperEx mainHelper = helper.getMainOrientationHelper();

        int itemCount = getItemCount();
        // The array is reused across passes and reallocated only when the item count changes.
        if (childViews == null || childViews.length != itemCount) {
            childViews = new View[itemCount];
        }
        // Both loops below walk only the first totalCount entries returned here.
        int totalCount = getAllChildren(childViews, recycler, layoutState, result, helper);

        int l, t, r, b;
        //当前Item的上下边界
        int rowMaxBottom = 0, rowMaxTop = 0;

        // Measuring space is the content size less the layout's padding and this helper's margin
        // and padding.
        int parentWidth = helper.getContentWidth() - helper.getPaddingLeft()
                - helper.getPaddingRight() - getHorizontalMargin() - getHorizontalPadding();
        int parentHeight = helper.getContentHeight() - helper.getPaddingTop()
                - helper.getPaddingBottom() - getVerticalMargin() - getVerticalPadding();
        int maxHeight = 0;
        int firstRowBottom = 0;
        int secondRowBottom = 0;
        for (int i = 0; i < totalCount; i++) {
            View view = childViews[i];
            VirtualLayoutManager.LayoutParams helperParams = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
            // Margins are zeroed before measuring, so the decorated measurements below include
            // only item decorations.
            helperParams.setMargins(0, 0, 0, 0);
            int widthSpec = helper.getChildMeasureSpec(parentWidth, helperParams.width, false);
            int heightSpec = helper.getChildMeasureSpec(parentHeight, helperParams.height, false);
            helper.measureChildWithMargins(view, widthSpec, heightSpec);

            // First pass computes vertical extents only. Example: first item 100 tall, firstRowGap
            // 20, second-row heights 200 and 180, otherRowGap 30, third-row item 150:
            // firstRowBottom is 100, the second row spans 120 to 320 so secondRowBottom is 320,
            // and the third row runs 350 to 500, giving maxHeight 500.
            if (i == 0) {
                rowMaxBottom = mainHelper.getDecoratedMeasurement(view);
                firstRowBottom = rowMaxBottom;
            } else if (i <= 4) {
                rowMaxTop = firstRowGap + firstRowBottom;
                rowMaxBottom = rowMaxTop + mainHelper.getDecoratedMeasurement(view);
                secondRowBottom = Math.max(secondRowBottom, rowMaxBottom);
            } else {
                rowMaxTop = otherRowGap + secondRowBottom;
                rowMaxBottom = rowMaxTop + mainHelper.getDecoratedMeasurement(view);
            }

            maxHeight = Math.max(maxHeight, rowMaxBottom);
        }

        // lastOffset keeps the last item's bottom (500 in the example), while totalHeight keeps
        // the lowest bottom of all items.
        lastOffset = rowMaxBottom;
        totalHeight = maxHeight;

        // Consumed space includes this helper's vertical margin and padding so the whole block is
        // skipped past; calculateRect needs maxHeight, which is why measuring must finish before
        // any child is placed.
        result.mConsumed = maxHeight + getVerticalMargin() + getVerticalPadding();
        calculateRect(maxHeight, contentRect, layoutState, helper);

        int viewRight = 0;
        // Second pass: x positions chain left to right through viewRight and restart at the
        // content left for indices 1 and 5; y positions reuse the first-pass row bottoms shifted
        // by contentRect.top.
        for (int i = 0; i < totalCount; i++) {
            View view = childViews[i];
            if (i == 0) {
                //第一个Item
                l = contentRect.left;
                t = contentRect.top;
            } else {
                if (i == 1 || i == 5) {
                    //每行起始Item
                    l = contentRect.left;
                } else {
                    //非每行起始Item
                    l = viewRight + horizontalGap;
                }

                if (i <= 4) {
                    //第二行
                    t = contentRect.top + firstRowBottom + firstRowGap;
                } else {
                    //剩余行
                    t = contentRect.top + secondRowBottom + otherRowGap;
                }
            }
            // Each item keeps its own measured height, so shorter items in a row line up at the
            // top.
            b = t + mainHelper.getDecoratedMeasurement(view);
            viewRight = r = l + mainHelper.getDecoratedMeasurementInOther(view);
            //布局子View
            layoutChildWithMargin(view, l, t, r, b, helper);
        }

        handleStateOnResult(result, childViews);
    }

    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo, LayoutManagerHelper helper) {
        super.checkAnchorInfo(state, anchorInfo, helper);
        mLayoutWithAnchor = false;
    }

    @Override
    public int computeAlignOffset(int offset, boolean fromEnd, boolean useAnchor
        , LayoutManagerHelper helper) {
        boolean isVertical = helper.getOrientation() == VirtualLayoutManager.VERTICAL;
        // offset is relative to the block, so it is shifted by the range's lower bound; a target
        // view not currently attached yields 0 before the orientation is even checked.
        int targetIndex = offset + getRange().getLower();
        View view = helper.findViewByPosition(targetIndex);
        if (view == null) {
            return 0;
        }

        if (!isVertical) {
            throw new IllegalArgumentException("只支持垂直布局");
        }

        // With an anchor and a target past the first item, the result is the negative distance
        // from the block's first view to the target, less top padding and margin; e.g. first top
        // 0, target top 120, no padding or margin gives -120.
        if (useAnchor && offset != 0) {
            View topView = helper.findViewByPosition(getRange().getLower());
            if (topView != null) {
                return topView.getTop() - view.getTop() - mPaddingTop - mMarginTop;
            }
        }

        // For the last item aligned from the end, the offset is the space below it inside the
        // block plus bottom padding and margin; e.g. totalHeight 500 and lastOffset 480 give 20
        // plus those.
        if (offset == getItemCount() - 1 && fromEnd) {
            int baseOffset = totalHeight - lastOffset;
            return baseOffset + mPaddingBottom + mMarginBottom;
        }

        return super.computeAlignOffset(offset, fromEnd, useAnchor, helper);
    }

    @Override
    public boolean isViewAtBound(LayoutManagerHelper helper, int index, int anchor) {
        // Up and down always report the bound; left does so only for the first two positions of
        // the range, right only for the last position.
        switch (anchor) {
            case View.FOCUS_UP:
                return true;
            case View.FOCUS_DOWN:
                return true;
            case View.FOCUS_LEFT:
                return (index - getRange().getLower()) <= 1;
            case View.FOCUS_RIGHT:
                return index == getRange().getUpper();
        }
        return false;
    }

    @Override
    protected View getLeftTopView(LayoutManagerHelper helper) {
        // The first second-row item (index 1) is reported as top-left, not the lone first-row
        // item; null until an array of more than one slot exists, and after onClear.
        return (childViews != null && childViews.length > 1) ? childViews[1] : null;
    }

    @Override
    protected View getRightBottomView(LayoutManagerHelper helper) {
        // Last array slot, which is null after onClear.
        return (childViews != null && childViews.length > 1) ? childViews[childViews.length - 1] : null;
    }

    @Override
    protected View focusSearchInsideLayout(LayoutManagerHelper helper, View firstChild, int direction
        , int firstCanBeReachedPos, boolean mustBeReachable) {
        // With more than five items, index 4 (end of the second row) and index 5 (start of the
        // third) are linked horizontally. Example: range 10 to 17 gives startPos 14; right from 14
        // returns position 15, left from 15 returns 14. Every other case goes to the superclass.
        int startPos = getRange().getLower();
        if (getRange().getUpper() - startPos + 1 > 5) {
            startPos += 5 - 1;
            if (firstCanBeReachedPos == startPos) {
                if (direction == View.FOCUS_RIGHT) {
                    return helper.findViewByPosition(firstCanBeReachedPos + 1);
                }
            }
            if (firstCanBeReachedPos == startPos + 1) {
                if (direction == View.FOCUS_LEFT) {
                    return helper.findViewByPosition(startPos);
                }
            }
        }
        return super.focusSearchInsideLayout(helper, firstChild, direction, firstCanBeReachedPos, mustBeReachable);
    }

    @Override
    protected void onClear(LayoutManagerHelper helper) {
        super.onClear(helper);
        if (childViews != null) {
            //don't keep view references.
            Arrays.fill(childViews, null);
        }
    }

    @Override
    public boolean getDrawingRect(Rect rect) {
        // Zero-width rect spanning totalHeight; before any layout totalHeight is 0 and the
        // superclass answers instead.
        if (totalHeight > 0) {
            rect.set(0, 0, 0, totalHeight);
            return true;
        }
        return super.getDrawingRect(rect);
    }
}
