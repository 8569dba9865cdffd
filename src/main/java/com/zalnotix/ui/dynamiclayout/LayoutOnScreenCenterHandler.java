/*
 * For a vertical VirtualLayoutManager, works out the scroll target that centres the whole block of
 * a FocusLayoutHelper on screen, instead of only the focused child. The block height comes from
 * the helper's drawing rect plus its top and bottom padding. The block top comes from the first
 * item of the helper's range, mapped into parent coordinates. Every other case falls back to the
 * MiddleRectOnScreenHandler computation.
 */
package com.zalnotix.ui.dynamiclayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zalnotix.ui.dynamiclayout.layout.FocusLayoutHelper;
import com.zalnotix.ui.recyclerview.MiddleRectOnScreenHandler;

public class LayoutOnScreenCenterHandler extends MiddleRectOnScreenHandler {

    private final Rect mTempRect = new Rect();

    @Override
    public void calculate(int[] coord, RecyclerView parent, View child, Rect sourceRectOfChild, boolean immediate) {
        if (mLayout instanceof VirtualLayoutManager && mLayout.getHeight() > 0) {
            VirtualLayoutManager layoutManager = (VirtualLayoutManager) mLayout;
            if (layoutManager.getOrientation() != VirtualLayoutManager.VERTICAL) {
                super.calculate(coord, parent, child, sourceRectOfChild, immediate);
                return;
            }

            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                super.calculate(coord, parent, child, sourceRectOfChild, immediate);
                return;
            }
            LayoutHelper layoutHelper = layoutManager.findLayoutHelperByPosition(position);
            // Falls back when the item's helper is not a FocusLayoutHelper, when it reports no
            // rect, or when the block is at least as tall as the content and so cannot be centred.
            if (!(layoutHelper instanceof FocusLayoutHelper)
                    || !((FocusLayoutHelper) layoutHelper).getDrawingRect(mTempRect)
                    || mTempRect.height() >= layoutManager.getContentHeight()) {
                super.calculate(coord, parent, child, sourceRectOfChild, immediate);
                return;
            }

            int paddingTop = 0;
            int paddingBottom = 0;
            if (layoutHelper instanceof MarginLayoutHelper) {
                MarginLayoutHelper margin = (MarginLayoutHelper) layoutHelper;
                paddingTop = margin.getPaddingTop();
                paddingBottom = margin.getPaddingBottom();
            }
            // Read before mTempRect is reused for the first item's rect below.
            int height = mTempRect.height();
            // The first item of the range must be attached to find the block's top; otherwise the
            // default calculation runs.
            RecyclerView.ViewHolder first = parent.findViewHolderForAdapterPosition(layoutHelper.getRange().getLower());
            if (first == null) {
                super.calculate(coord, parent, child, sourceRectOfChild, immediate);
                return;
            }
            View firstView = first.itemView;
            firstView.getDrawingRect(mTempRect);
            parent.offsetDescendantRectToMyCoords(firstView, mTempRect);
            // Example: layout height 1080, padding 20 and 20, block height 600 gives 440 spare
            // pixels; a first item top of 500 yields startY 500 - 20 - 220 = 260.
            int paddingLayout = layoutManager.getHeight() - (paddingTop + height + paddingBottom);
            int startY = mTempRect.top - paddingTop - paddingLayout / 2;

            // The first entry is zeroed and only the second carries the computed start.
            coord[0] = 0;
            coord[1] = startY;
        } else {
            super.calculate(coord, parent, child, sourceRectOfChild, immediate);
        }
    }
}
