/*
 * Focus and position helpers around one LayoutManager. They return null or -1 instead of failing
 * when the manager has no RecyclerView, the view is null or not inside an item, or (for focus
 * lookups) the list is smooth scrolling or computing layout. Focusable views are found through
 * ViewHelper.findFocusableView.
 */
package android.support.v7.widget;

import android.view.View;

class LayoutHelper {
    private final RecyclerView.LayoutManager mLayout;

    LayoutHelper(RecyclerView.LayoutManager layout) {
        this.mLayout = layout;
    }

    /**
     * Scans attached children in child-index order and returns the first focusable view found in
     * any of them.
     */
    View findFirstFocusableView() {
        if (mLayout.isSmoothScrolling()
                || (mLayout.mRecyclerView != null && mLayout.mRecyclerView.isComputingLayout())) {
            return null;
        } else {
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                View retFocusable = ViewHelper.findFocusableView(mLayout.getChildAt(i));
                if (retFocusable != null)
                    return retFocusable;
            }
            return null;
        }
    }

    /**
     * Adapter position includes pending adapter changes, while getLayoutPositionOf below reports
     * the position from the last layout. Either can still be RecyclerView's NO_POSITION.
     */
    int getAdapterPositionOf(View child) {
        if (mLayout.mRecyclerView == null || child == null)
            return -1;
        View containingChild = mLayout.mRecyclerView.findContainingItemView(child);
        if (containingChild == null)
            return -1;
        RecyclerView.ViewHolder childVH = mLayout.mRecyclerView.getChildViewHolder(containingChild);
        if (childVH != null)
            return childVH.getAdapterPosition();
        return -1;
    }

    int getLayoutPositionOf(View child) {
        if (mLayout.mRecyclerView == null || child == null)
            return -1;
        View containingChild = mLayout.mRecyclerView.findContainingItemView(child);
        if (containingChild != null)
            return mLayout.mRecyclerView.getChildLayoutPosition(containingChild);
        return -1;
    }

    View getFocusableViewAt(int position) {
        // Also null when no view holder is currently bound at that adapter position, for example
        // an item scrolled off screen.
        if (mLayout.mRecyclerView == null || position < 0 || position > mLayout.getItemCount())
            return null;
        if (mLayout.isSmoothScrolling()
                || mLayout.mRecyclerView.isComputingLayout()) {
            return null;
        } else {
            RecyclerView.ViewHolder focusVH = mLayout.mRecyclerView.findViewHolderForAdapterPosition(position);
            return focusVH != null ? ViewHelper.findFocusableView(focusVH.itemView) : null;
        }
    }
}
