/*
 * Places a vlayout section's items at free offsets inside one vertical area and answers focus
 * questions about them. layoutViews fetches the section's views and measures each one, then takes
 * the lowest child bottom as the section's height. It places each child at its AbsoluteParams
 * offset from the area origin, or at the origin for other params. For each child it records
 * area-relative bounds and focusability in a ViewInfo. isViewAtBound, getLeftTopView,
 * getRightBottomView and focusSearchInsideLayout read these records, kept in mViewInfos between
 * passes, instead of the views. mMaxBottom and mLastViewBottom from the same pass feed
 * computeAlignOffset and getDrawingRect.
 */
package com.zalnotix.ui.dynamiclayout.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LayoutChunkResult;
import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.OrientationHelperEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 绝对布局的helper，一般用于在一个区间内自由布局视图的位置
 */
public class AbsoluteLayoutHelper extends FocusLayoutHelper {

    private static final String TAG = "#AbsoluteLayoutHelper";

    /**
     * Pixel tolerance for treating two items as roughly aligned when choosing a corner item or the
     * next focus target.
     */
    private static final int POSITION_THRESHOLD = 10;

    /**
     * Largest pixel distance between an item's edge and the outermost edge at which isViewAtBound
     * still reports the item as at the bound.
     */
    private static final int EDGE_THRESHOLD = 50;

    /**
     * Static, so records recycled by one helper can be handed to any other instance.
     */
    private static final ViewInfoPool sViewInfoPool = new ViewInfoPool();

    /**
     * Lowest child bottom from the last pass, relative to the area top; it is 0 when no child was
     * measured.
     */
    private int mMaxBottom;

    /**
     * Bottom of the last child measured, which is above mMaxBottom when an earlier child reaches
     * lower.
     */
    private int mLastViewBottom;

    private Rect mTempArea = new Rect();

    /**
     * Views are held only while layoutViews runs and are nulled at its end.
     */
    private View[] mViews;

    /**
     * One record per item index of the section; the records keep their bounds after layout for the
     * focus queries.
     */
    private ViewInfo[] mViewInfos;

    @Override
    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
                            VirtualLayoutManager.LayoutStateWrapper anchorInfo, LayoutChunkResult result,
                            LayoutManagerHelper helper) {
        boolean isVertical = helper.getOrientation() == RecyclerView.VERTICAL;
        // Only vertical orientation is supported; a horizontal manager fails on every layout pass.
        if (!isVertical) {
            throw new IllegalArgumentException("只支持垂直布局");
        }

        OrientationHelperEx orientationHelper = helper.getMainOrientationHelper();
        final int itemCount = getItemCount();
        // The arrays are replaced only when the item count changes. The old records go back to the
        // pool first, and a null array on the first pass is ignored.
        if (mViews == null || mViews.length != itemCount) {
            mViews = new View[itemCount];
            sViewInfoPool.recycle(mViewInfos);
            mViewInfos = new ViewInfo[itemCount];
        }
        // 这里保存一份布局过程中使用是view变量，主要是这里需要对视图进行二次布局，所以需要自己管理缓存
        View[] views = mViews;

        // step 1: 从缓存或者回收站获取必要的视图
        int done = getAllChildren(views, recycler, anchorInfo, result, helper);

        // step 2: 预测量所有视图
        int remainSpace = helper.getContentWidth() - helper.getPaddingLeft() - helper.getPaddingRight()
                - getHorizontalMargin() - getHorizontalPadding();
        // Space offered to the children is the content size minus the manager's padding and this
        // section's margin and padding on each axis; each child is measured against it using its
        // own width and height.
        int height = helper.getContentHeight() - helper.getPaddingTop() - helper.getPaddingBottom()
                - getVerticalMargin() - getVerticalPadding();

        int viewBottom = 0;
        int maxBottom = 0;
        // done is the number of views obtained, and only that many are measured and placed.
        for (int i = 0; i < done; i++) {
            View child = views[i];
            VirtualLayoutManager.LayoutParams layoutParams = (VirtualLayoutManager.LayoutParams) child.getLayoutParams();
            helper.measureChildWithMargins(child, helper.getChildMeasureSpec(remainSpace, layoutParams.width, false),
                    helper.getChildMeasureSpec(height, layoutParams.height, false));
            if (layoutParams instanceof AbsoluteParams) {
                // An absolute child's bottom is its top offset plus its decorated height, so top
                // 200 and height 50 give 250. Any other child sits at the area top and contributes
                // its height alone.
                viewBottom = ((AbsoluteParams) layoutParams).top + orientationHelper.getDecoratedMeasurement(child);
            } else {
                viewBottom = orientationHelper.getDecoratedMeasurement(child);
            }
            maxBottom = Math.max(maxBottom, viewBottom);
        }

        // Order matters only for the last value: bottoms of 100, 250 and 180 give a mMaxBottom of
        // 250 and a mLastViewBottom of 180.
        mLastViewBottom = viewBottom;
        mMaxBottom = maxBottom;
        // The section consumes its lowest child bottom plus its vertical margin and padding.
        result.mConsumed = maxBottom + getVerticalMargin() + getVerticalPadding();
        // mTempArea is filled here from maxBottom; its left and top are the origin that the
        // offsets below are added to.
        calculateRect(maxBottom, mTempArea, anchorInfo, helper);

        // step 3: 布局所有视图位置
        for (int i = 0; i < done; i++) {
            View child = views[i];
            // A record is taken from the pool only when its slot is empty, and it is reset on
            // every pass, so repeated layouts reuse the same records.
            if (mViewInfos[i] == null) {
                mViewInfos[i] = sViewInfoPool.obtain();
            }
            ViewInfo info = mViewInfos[i];
            info.reset();

            int left, top;
            if (child.getLayoutParams() instanceof AbsoluteParams) {
                left = mTempArea.left + ((AbsoluteParams) child.getLayoutParams()).left;
                top = mTempArea.top + ((AbsoluteParams) child.getLayoutParams()).top;
            } else {
                left = mTempArea.left;
                top = mTempArea.top;
            }
            int right = left + orientationHelper.getDecoratedMeasurementInOther(child);
            int bottom = top + orientationHelper.getDecoratedMeasurement(child);
            // Bounds are stored relative to the area origin, so they hold wherever the area sits
            // on screen. Each record is keyed by adapter position, which is the index plus the
            // range's lower bound.
            info.set(i + getRange().getLower(), left - mTempArea.left, top - mTempArea.top,
                    right - mTempArea.left, bottom - mTempArea.top);
            // hasFocusable is recorded too, so a container with focusable descendants also counts
            // as a candidate in the corner and bound checks.
            info.isFocusable = child.isFocusable();
            info.hasFocusable = child.hasFocusable();
            layoutChildWithMargin(child, left, top, right, bottom, helper);
        }

        handleStateOnResult(result, views);
        // clear for not referencing views
        Arrays.fill(views, null);
    }

    @Override
    public void checkAnchorInfo(RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfo, LayoutManagerHelper helper) {
        super.checkAnchorInfo(state, anchorInfo, helper);
        // 这里不使用锚点布局偏移
        mLayoutWithAnchor = false;
    }

    @Override
    public int computeAlignOffset(int offset, boolean isLayoutEnd, boolean useAnchor, LayoutManagerHelper helper) {
        boolean isVertical = helper.getOrientation() == RecyclerView.VERTICAL;
        // offset is relative to the section; adding the range's lower bound gives the adapter
        // position.
        View view = helper.findViewByPosition(offset + getRange().getLower());
        if (view == null) {
            return 0;
        } else if (!isVertical) {
            // 横向布局不支持
            throw new IllegalArgumentException("只支持垂直布局");
        } else {
            // When aligning to an anchor inside the section, the result moves this view's top to
            // the first item's top, less the top padding and margin. With the first top at 100,
            // this top at 300 and 20 of padding plus margin, the result is -220.
            if (useAnchor && offset != 0) {
                // 找到关键参考帧
                View anchorChild = helper.findViewByPosition(getRange().getLower());
                if (anchorChild != null) {
                    return anchorChild.getTop() - view.getTop() - mPaddingTop - mMarginTop;
                }
            }
            // For the last item at the layout end, the gap between the lowest bottom and the last
            // item's bottom is added. With 250 and 180 this adds 70, which aligns to the lowest
            // child rather than to the last one.
            if (offset == getItemCount() - 1 && isLayoutEnd) {
                return mMarginBottom + mPaddingBottom + (mMaxBottom - mLastViewBottom);
            } else {
                return super.computeAlignOffset(offset, isLayoutEnd, useAnchor, helper);
            }
        }
    }

    @Override
    public boolean isViewAtBound(LayoutManagerHelper helper, int view, int direction) {
        // Only records that are not dirty and that are focusable or hold focusable descendants
        // count. view is an adapter position and is matched against each record.
        if (mViewInfos != null && mViewInfos.length > 0) {
            int rootEdge = -1;
            int selfEdge = -1;
            for (ViewInfo viewInfo : mViewInfos) {
                if (viewInfo == null || viewInfo.isInfoDirty) {
                    continue;
                }
                if (!viewInfo.isFocusable && !viewInfo.hasFocusable) {
                    continue;
                }
                switch (direction) {
                    case View.FOCUS_LEFT:
                        // For left and up the outermost edge is the smallest value, so rootEdge
                        // starts at Integer.MAX_VALUE for the first candidate. For right and down
                        // it is the largest value, with rootEdge starting from -1.
                        if (rootEdge == -1) {
                            rootEdge = Integer.MAX_VALUE;
                        }
                        rootEdge = Math.min(rootEdge, viewInfo.left);
                        if (viewInfo.adapterPosition == view) {
                            selfEdge = viewInfo.left;
                        }
                        break;
                    case View.FOCUS_RIGHT:
                        rootEdge = Math.max(rootEdge, viewInfo.right);
                        if (viewInfo.adapterPosition == view) {
                            selfEdge = viewInfo.right;
                        }
                        break;
                    case View.FOCUS_UP:
                        if (rootEdge == -1) {
                            rootEdge = Integer.MAX_VALUE;
                        }
                        rootEdge = Math.min(rootEdge, viewInfo.top);
                        if (viewInfo.adapterPosition == view) {
                            selfEdge = viewInfo.top;
                        }
                        break;
                    case View.FOCUS_DOWN:
                        rootEdge = Math.max(rootEdge, viewInfo.bottom);
                        if (viewInfo.adapterPosition == view) {
                            selfEdge = viewInfo.bottom;
                        }
                        break;
                    // Any other direction returns false as soon as one candidate record is
                    // reached.
                    default:
                        return false;
                }
            }
            // Returns false when there is no candidate or when the asked position is not among the
            // candidates.
            if (rootEdge == -1 || selfEdge == -1) {
                return false;
            }
            // For example, a leftmost edge of 0 and this item's left edge of 40 differ by 40,
            // within 50, so the item counts as at the left bound.
            return Math.abs(rootEdge - selfEdge) <= EDGE_THRESHOLD;
        }
        return false;
    }

    @Override
    protected View getLeftTopView(LayoutManagerHelper helper) {
        RecyclerView recyclerView = helper.getRecyclerView();
        if (recyclerView == null) {
            return null;
        }
        if (mViewInfos != null && mViewInfos.length > 0) {
            ViewInfo mark = null;
            for (ViewInfo info : mViewInfos) {
                if (info == null || info.isInfoDirty) {
                    continue;
                }
                if (!info.isFocusable && !info.hasFocusable) {
                    continue;
                }
                if (mark == null) {
                    mark = info;
                } else {
                    int horizontalOffset = mark.left - info.left;
                    int verticalOffset = mark.top - info.top;
                    // The mark moves to a record that lies further up and left. That means further
                    // on both axes, or level on one axis and further on the other. It also means
                    // more than POSITION_THRESHOLD further on one axis while no more than that
                    // much behind on the other. A mark at left 100, top 0 against a record at left
                    // 0, top 5 gives offsets of 100 and -5, so the record wins.
                    if ((horizontalOffset > 0 && verticalOffset > 0) ||
                            (horizontalOffset == 0 && verticalOffset > 0) ||
                            (verticalOffset == 0 && horizontalOffset > 0) ||
                            (horizontalOffset > POSITION_THRESHOLD && verticalOffset > -POSITION_THRESHOLD) ||
                            (verticalOffset > POSITION_THRESHOLD && horizontalOffset > -POSITION_THRESHOLD)) {
                        mark = info;
                    }
                }
            }
            if (mark != null) {
                // Returns null when the chosen item has no attached ViewHolder.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(mark.adapterPosition);
                if (vh != null) {
                    return vh.itemView;
                }
            }
        }
        return null;
    }

    @Override
    protected View getRightBottomView(LayoutManagerHelper helper) {
        RecyclerView recyclerView = helper.getRecyclerView();
        if (recyclerView == null) {
            return null;
        }
        if (mViewInfos != null && mViewInfos.length > 0) {
            ViewInfo mark = null;
            for (ViewInfo info : mViewInfos) {
                if (info == null || info.isInfoDirty) {
                    continue;
                }
                if (!info.isFocusable && !info.hasFocusable) {
                    continue;
                }
                if (mark == null) {
                    mark = info;
                } else {
                    // Mirrors getLeftTopView with the right and bottom edges, so the record
                    // furthest down and right wins under the same tolerance rules.
                    int horizontalOffset = info.right - mark.right;
                    int verticalOffset = info.bottom - mark.bottom;
                    if ((horizontalOffset > 0 && verticalOffset > 0) ||
                            (horizontalOffset == 0 && verticalOffset > 0) ||
                            (verticalOffset == 0 && horizontalOffset > 0) ||
                            (horizontalOffset > POSITION_THRESHOLD && verticalOffset > -POSITION_THRESHOLD) ||
                            (verticalOffset > POSITION_THRESHOLD && horizontalOffset > -POSITION_THRESHOLD)) {
                        mark = info;
                    }
                }
            }
            if (mark != null) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(mark.adapterPosition);
                if (vh != null) {
                    return vh.itemView;
                }
            }
        }
        return null;
    }

    @Override
    protected View focusSearchInsideLayout(LayoutManagerHelper helper, View focused, int direction, int position,
                                           boolean reverseFocus) {
        RecyclerView recyclerView = helper.getRecyclerView();
        if (recyclerView == null) {
            return null;
        }
        // Only reverse focus moves are resolved here; every other move returns null.
        if (!reverseFocus) {
            return null;
        }
        if (mViewInfos != null && mViewInfos.length > 0) {
            // First finds the record of the given position; without a valid record there is
            // nothing to measure from.
            ViewInfo mark = null;
            for (ViewInfo info : mViewInfos) {
                if (info == null || info.isInfoDirty || info.adapterPosition != position) {
                    continue;
                }
                mark = info;
                break;
            }
            if (mark == null) {
                return null;
            }

            ViewInfo next = null;
            for (ViewInfo info : mViewInfos) {
                // Candidates here must be focusable themselves, so hasFocusable alone is not
                // enough, unlike in the corner and bound checks.
                if (info == null || !info.isFocusable) {
                    continue;
                }
                if (info.isInfoDirty || info.adapterPosition == position) {
                    continue;
                }
                switch (direction) {
                    case View.FOCUS_LEFT:
                        // Moving left picks an item wholly above the current one, preferring the
                        // largest right edge. A candidate within POSITION_THRESHOLD of the best
                        // right edge also wins when its bottom is at least as low. With the best
                        // at right 300, bottom 100, a candidate at right 295, bottom 120 replaces
                        // it.
                        if (info.bottom <= mark.top) {
                            if (next == null || info.right > next.right ||
                                    (info.right - next.right > -POSITION_THRESHOLD && info.bottom >= next.bottom)) {
                                next = info;
                            }
                        }
                        break;
                    case View.FOCUS_RIGHT:
                        // Moving right picks an item wholly below the current one, preferring the
                        // smallest left edge. A candidate less than POSITION_THRESHOLD past the
                        // best left edge also wins when its top is no lower.
                        if (info.top >= mark.bottom) {
                            if (next == null || info.left < next.left ||
                                    (info.left - next.left < POSITION_THRESHOLD && info.top <= next.top)) {
                                next = info;
                            }
                        }
                        break;
                    default:
                        // 其他方向不在布局内查找
                        return null;
                }
            }
            if (next != null) {
                // Returns null when the chosen item has no attached ViewHolder.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(next.adapterPosition);
                if (vh != null) {
                    return vh.itemView;
                }
            }
        }

        return null;
    }

    @Override
    protected void onClear(LayoutManagerHelper helper) {
        super.onClear(helper);
        // View references are dropped. Array slots are nulled after their records go to the pool,
        // so a pooled record is not still held by this helper.
        if (mViews != null) {
            Arrays.fill(mViews, null);
        }
        if (mViewInfos != null) {
            sViewInfoPool.recycle(mViewInfos);
            Arrays.fill(mViewInfos, null);
        }
    }

    @Override
    public boolean getDrawingRect(Rect rect) {
        // Reports only a height, from 0 to mMaxBottom, with zero width; before any child has been
        // measured the superclass decides.
        if (mMaxBottom > 0) {
            rect.set(0, 0, 0, mMaxBottom);
            return true;
        }
        return super.getDrawingRect(rect);
    }

    /**
     * A child's offsets from the area's left and top, added to the area origin in layoutViews; the
     * two-argument constructor wraps content.
     */
    public static class AbsoluteParams extends VirtualLayoutManager.LayoutParams {
        public final int left;
        public final int top;

        public AbsoluteParams(int left, int top) {
            super(VirtualLayoutManager.LayoutParams.WRAP_CONTENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
            this.left = left;
            this.top = top;
        }

        public AbsoluteParams(int width, int height, int left, int top) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    private static class ViewInfo {
        /**
         * Dirty until set is called and again after reset; every focus query skips dirty records.
         */
        private boolean isInfoDirty = true;
        private int adapterPosition = -1;
        private int left, top, right, bottom;

        /**
         * 这个变量表示此视图即使当前不需要焦点，但他的子视图需要焦点则，
         * 例如视图A的 isFocusable 返回false，但是在他的布局层级下面有个直系的子视图B，B的isFocusable返回true，
         * 那么 A 的此变量为true
         */
        private boolean hasFocusable;
        private boolean isFocusable;

        /**
         * Coordinates are relative to the area origin; the focus flags are set separately by the
         * caller.
         */
        void set(int adapterPosition, int left, int top, int right, int bottom) {
            this.isInfoDirty = false;
            this.adapterPosition = adapterPosition;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        void reset() {
            isInfoDirty = true;
            adapterPosition = -1;
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
            isFocusable = false;
            hasFocusable = false;
        }
    }


    private static class ViewInfoPool {
        private List<ViewInfo> mPool = new ArrayList<>(30);

        /**
         * Returns the most recently recycled record, or a new one when the pool is empty.
         */
        ViewInfo obtain() {
            if (!mPool.isEmpty()) {
                return mPool.remove(mPool.size() - 1);
            }
            return new ViewInfo();
        }

        /**
         * Each record is reset as it enters the pool, so an obtained record always starts dirty.
         */
        void recycle(ViewInfo info) {
            if (info != null) {
                info.reset();
                mPool.add(info);
            }
        }

        /**
         * Null arrays, empty arrays and null entries are ignored.
         */
        void recycle(ViewInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return;
            }
            for (ViewInfo info : infos) {
                recycle(info);
            }
        }

    }
}
