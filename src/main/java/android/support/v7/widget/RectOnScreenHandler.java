package android.support.v7.widget;

import android.graphics.Rect;
import android.view.View;

/**
 * 计算并执行 requestChildRectangleOnScreen 滚动距离的处理类
 */

public abstract class RectOnScreenHandler {

    protected RecyclerView.LayoutManager mLayout;

    private final int[] mTempArr = new int[2];

    void setLayout(RecyclerView.LayoutManager layout) {
        this.mLayout = layout;
    }

    /**
     * Implementations write dx into retArr[0] and dy into retArr[1]. The array is zeroed first, so
     * leaving it untouched means no scroll.
     */
    public abstract void calculate(int[] retArr, RecyclerView parent, View child, Rect availableRect, boolean isFocusedChildVisibleOrHadPriority);

    boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                          boolean focusedChildVisible) {
        resetTempArr();
        calculate(mTempArr, parent, child, rect, focusedChildVisible);
        final int dx = mTempArr[0];
        final int dy = mTempArr[1];

        // If the focused child was visible, scroll only if it stays visible afterwards. Otherwise
        // any non-zero result is applied.
        if (!focusedChildVisible || isFocusedChildVisibleAfterScrolling(parent, dx, dy)) {
            if (dx != 0 || dy != 0) {
                // immediate jumps in one step, and the other path animates.
                if (immediate) parent.scrollBy(dx, dy);
                else parent.smoothScrollBy(dx, dy);
                return true;
            }
        }

        return false;
    }

    // 计算前, 需要 重置数组数据(exp: [0, 0])
    private void resetTempArr() {
        mTempArr[0] = 0;
        mTempArr[1] = 0;
    }

    /**
     * Check if the focused view is still visible after scrolling the specified distance.
     *
     * @param dx The distance in pixels that the content will be scrolled horizontally
     * @param dy The distance in pixels that the content will be scrolled vertically
     * @return true if the currently focused view is visible afterwards
     */
    private boolean isFocusedChildVisibleAfterScrolling(RecyclerView parent, int dx, int dy) {
        final View focusedChild = parent.getFocusedChild();
        if (focusedChild == null) {
            return false;
        }
        int parentLeft = mLayout.getPaddingLeft();
        int parentTop = mLayout.getPaddingTop();
        int parentRight = mLayout.getWidth() - mLayout.getPaddingRight();
        int parentBottom = mLayout.getHeight() - mLayout.getPaddingBottom();

        // This borrows the RecyclerView's shared mTempRect, so its previous contents are
        // overwritten.
        final Rect bounds = mLayout.mRecyclerView.mTempRect;
        mLayout.getDecoratedBoundsWithMargins(focusedChild, bounds);

        // Touching a padded edge counts as hidden. The child must overlap the padded area by at
        // least one pixel on both axes.
        if (bounds.left - dx >= parentRight) {
            return false;
        } else if (bounds.right - dx <= parentLeft) {
            return false;
        } else if (bounds.top - dy >= parentBottom) {
            return false;
        } else if (bounds.bottom - dy <= parentTop) {
            return false;
        }
        return true;
    }
}
