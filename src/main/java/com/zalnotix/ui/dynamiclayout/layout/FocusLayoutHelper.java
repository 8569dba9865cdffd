package com.zalnotix.ui.dynamiclayout.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.AbstractFullFillLayoutHelper;

/**
 * The focus and drawing-rect hooks that the vlayout build these helpers were written against
 * carried in its layout helpers; vlayout 1.2.36 has none of them, so the helpers extend this.
 * EnhanceVirtualLayoutManager asks the helper of the focused item first: while the usual search
 * stays inside the helper nothing is changed; at the helper's bound (isViewAtBound) a left or
 * right move goes on to the neighbouring helper's near corner view when it can take focus;
 * elsewhere the helper searches inside itself (focusSearchInsideLayout).
 */
public abstract class FocusLayoutHelper extends AbstractFullFillLayoutHelper {

    /**
     * Sets the rect the laid-out helper covers; false while it has none.
     */
    public boolean getDrawingRect(Rect rect) {
        return false;
    }

    /**
     * True when a move in the direction from the item at the position leaves this helper.
     */
    public boolean isViewAtBound(LayoutManagerHelper helper, int position, int direction) {
        return true;
    }

    protected View getLeftTopView(LayoutManagerHelper helper) {
        return null;
    }

    protected View getRightBottomView(LayoutManagerHelper helper) {
        return null;
    }

    /**
     * The view inside this helper that a move from the item at the position goes to, or null.
     */
    protected View focusSearchInsideLayout(LayoutManagerHelper helper, View focused, int direction, int position,
                                           boolean reverseFocus) {
        return null;
    }

    public View onInterceptFocusSearch(LayoutManagerHelper helper, View focused, int direction) {
        RecyclerView recyclerView = helper.getRecyclerView();
        View item = recyclerView == null ? null : recyclerView.findContainingItemView(focused);
        if (item == null) {
            return null;
        }
        int position = helper.getPosition(item);
        View next = FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction);
        View nextItem = next == null ? null : recyclerView.findContainingItemView(next);
        if (nextItem != null && getRange().contains(helper.getPosition(nextItem))) {
            return null;
        }
        if (isViewAtBound(helper, position, direction)) {
            LayoutHelper neighbour = null;
            if (direction == View.FOCUS_RIGHT) {
                neighbour = helper.findLayoutHelperByPosition(getRange().getUpper() + 1);
            } else if (direction == View.FOCUS_LEFT) {
                neighbour = helper.findLayoutHelperByPosition(getRange().getLower() - 1);
            }
            View target = null;
            if (neighbour instanceof FocusLayoutHelper && neighbour != this) {
                target = direction == View.FOCUS_RIGHT ? ((FocusLayoutHelper) neighbour).getLeftTopView(helper)
                        : ((FocusLayoutHelper) neighbour).getRightBottomView(helper);
            }
            return target != null && target.hasFocusable() ? target : null;
        }
        return focusSearchInsideLayout(helper, focused, direction, position, true);
    }

    /**
     * Called on every helper when a child of the RecyclerView requests focus.
     */
    public void onRequestChildFocus(LayoutManagerHelper helper, RecyclerView parent, View child, View focused) {
    }
}
