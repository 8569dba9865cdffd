/*
 * Tracks the item views that held focus most recently and changes the drawing order so that the
 * focused item, and the one focused before it, are painted over their neighbours. It also records
 * the last arrow-key focus move as adapter positions. An immediate move in the opposite direction
 * then returns to the exact item it came from, and requestChildFocus drops that record when focus
 * lands anywhere except the recorded target. Registered exposure helpers are cancelled and reset
 * when visibility stops being VISIBLE, and notified when it becomes VISIBLE.
 */
package com.zalnotix.ui.dynamiclayout;

import android.content.Context;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.dynamiclayout.report.ExposureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录焦点 View 的变化以调整子 View 的绘制顺序。
 * <p/>
 * When the control becomes visible, the {@link ExposureHelper}s associated with the RecyclerView
 * are notified; when the control is hidden, they are cancelled and reset to hidden.
 */

public class DynamicRecyclerView extends EnhanceRecyclerView {

    /**
     * Changed only in requestChildFocus; both may still point at views that have since left the
     * list, which getLastFocusedView filters out with indexOfChild.
     */
    private View mNowFocusedView;
    private View mLastFocusedView;

    // 上一次焦点搜索的方向及起止位置
    private int mFocusSearchDirection = -1;
    /**
     * -1 in these fields means no recorded search; all three are set together or reset together.
     */
    private int mFocusSearchFromPosition = -1;
    private int mFocusSearchToPosition = -1;

    private List<ExposureHelper> mExposureHelpers;

    public DynamicRecyclerView(Context context) {
        this(context, null);
    }

    public DynamicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, getChildDrawingOrder below would not be consulted.
        setChildrenDrawingOrderEnabled(true);
        setItemAnimator(null);
    }

    /**
     * 重写这个方法是为了解决 onRequestFocusInDescendants 直接调用 child 的 requestFocus 导致的绘制顺序问题
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return index;
        }

        View focusedChild = layoutManager.getFocusedChild();
        // With two or fewer children only the focused child is raised; the previous focus is
        // ignored.
        View focusedView = childCount > 2 ? getLastFocusedView() : null;
        // If the previous and current focus are the same view, it is raised only once.
        if (focusedChild == focusedView) {
            focusedView = null;
        }
        int focusedIndex = focusedChild != null ? indexOfChild(focusedChild) : -1;
        int focusedLastIndex = focusedView != null ? indexOfChild(focusedView) : -1;
        if (focusedIndex == focusedLastIndex) {
            focusedLastIndex = -1;
        }
        // No focused or previous child is attached, so the default order applies.
        if (focusedIndex < 0 && focusedLastIndex < 0) {
            return super.getChildDrawingOrder(childCount, index);
        } else {
            // Exactly one index is known: it is swapped with the last drawing slot. With 5
            // children and focusedIndex 1, step 4 draws child 1 and step 1 draws child 4.
            if (!(focusedIndex >= 0 && focusedLastIndex >= 0)) {
                int raisedIndex = Math.max(focusedIndex, focusedLastIndex);
                if (index == childCount - 1) {
                    return raisedIndex;
                } else if (index == raisedIndex) {
                    return childCount - 1;
                }
                return super.getChildDrawingOrder(childCount, index);
            }
            // Both are already in the top two slots in the wrong order, so they are swapped. With
            // 5 children, focused 3 and last 4: step 4 draws child 3, step 3 draws child 4.
            if (focusedIndex == childCount - 2 && focusedLastIndex == childCount - 1) {
                if (index == focusedLastIndex) {
                    return focusedIndex;
                } else if (index == focusedIndex) {
                    return focusedLastIndex;
                }
                return super.getChildDrawingOrder(childCount, index);
            }
            // Three-way rotation. With 5 children, focused 3 and last 1: step 1 draws child 4,
            // step 3 draws child 1, step 4 draws child 3, so the focused child is drawn last and
            // the previous one just before it.
            if (focusedIndex == childCount - 2) {
                if (index == focusedLastIndex) {
                    return childCount - 1;
                } else if (index == childCount - 2) {
                    return focusedLastIndex;
                } else if (index == childCount - 1) {
                    return focusedIndex;
                }
                return super.getChildDrawingOrder(childCount, index);
            }
            // With 5 children, focused 1 and last 4: step 1 draws child 3, step 3 draws child 4,
            // step 4 draws child 1.
            if (focusedLastIndex == childCount - 1) {
                if (index == focusedIndex) {
                    return childCount - 2;
                } else if (index == childCount - 2) {
                    return focusedLastIndex;
                } else if (index == childCount - 1) {
                    return focusedIndex;
                }
                return super.getChildDrawingOrder(childCount, index);
            }
            // General case, both away from the top two slots: the focused child swaps with the
            // last slot and the previous one with the second to last. With 6 children, focused 1
            // and last 2: step 5 draws child 1, step 4 draws child 2.
            if (index == focusedIndex) {
                return childCount - 1;
            } else if (index == focusedLastIndex) {
                return childCount - 2;
            } else if (index == childCount - 1) {
                return focusedIndex;
            } else if (index == childCount - 2) {
                return focusedLastIndex;
            }
            return super.getChildDrawingOrder(childCount, index);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The record made by focusSearch survives only when focus lands on the adapter position it
        // predicted; any other focus change, such as a touch or a programmatic request, clears it.
        if ((mFocusSearchFromPosition == -1 && mFocusSearchToPosition == -1)
                || !isValidDirection(mFocusSearchDirection)
                || getAdapterPositionOf(child) != mFocusSearchToPosition) {
            mFocusSearchDirection = -1;
            mFocusSearchFromPosition = -1;
            mFocusSearchToPosition = -1;
        }
        // History shifts before super so that the redraw triggered below already sees both the
        // current and the previous focus.
        mLastFocusedView = mNowFocusedView;
        mNowFocusedView = child;
        super.requestChildFocus(child, focused);
        invalidate();
    }

    public void addExposureHelper(ExposureHelper helper) {
        if (helper == null) {
            return;
        }
        if (mExposureHelpers == null) {
            mExposureHelpers = new ArrayList<>();
        }
        mExposureHelpers.add(helper);
    }

    public void removeExposureHelper(ExposureHelper helper) {
        if (mExposureHelpers != null && helper != null) {
            mExposureHelpers.remove(helper);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mExposureHelpers == null) {
            return;
        }
        // INVISIBLE and GONE both cancel pending work and reset the helpers to hidden; changedView
        // may be this view or one of its ancestors.
        if (visibility != View.VISIBLE) {
            for (ExposureHelper helper : mExposureHelpers) {
                helper.cancel();
                helper.resetToHidden();
            }
        } else {
            for (ExposureHelper helper : mExposureHelpers) {
                // The message carries the changed view's simple class name and the numeric
                // visibility value.
                helper.notifyExposureChanged(changedView.getClass().getSimpleName() + "可见性变为" + visibility);
            }
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Non-arrow directions such as FOCUS_FORWARD clear the record and use the default search.
        if (!isValidDirection(direction)) {
            mFocusSearchDirection = -1;
            mFocusSearchFromPosition = -1;
            mFocusSearchToPosition = -1;
            return super.focusSearch(focused, direction);
        }

        final int oppositeDirection = getOppositeDirection(direction);
        if (oppositeDirection == -1) {
            // direction has already been limited to the four arrows, and each of them has an
            // opposite here.
            throw new AssertionError();
        }
        int adapterPositionOfFocused = 0;
        // Example: a DOWN move from position 3 to 7 records DOWN, 3, 7. Pressing UP while position
        // 7 is focused matches, and returns the item at position 3 instead of whatever the default
        // search would pick.
        boolean oppositeDirectionFound = oppositeDirection == mFocusSearchDirection;

        if (oppositeDirectionFound) {
            adapterPositionOfFocused = getAdapterPositionOf(focused);
            oppositeDirectionFound = adapterPositionOfFocused == mFocusSearchToPosition;
        }
        // 反向移动时回到上一次焦点搜索的起始位置
        if (oppositeDirectionFound) {
            ViewHolder holder = findViewHolderForAdapterPosition(mFocusSearchFromPosition);
            // The holder is null when position 3 is not laid out, or the item may not be
            // focusable; either way the default search runs.
            if (holder != null && holder.itemView.isFocusable()) {
                // Records UP, 7, 3 in the example, so a following DOWN returns to 7 again.
                mFocusSearchDirection = direction;
                mFocusSearchFromPosition = adapterPositionOfFocused;
                mFocusSearchToPosition = holder.getAdapterPosition();
                return holder.itemView;
            }
        }
        View nextFocus = super.focusSearch(focused, direction);
        // Focus did not move, so there is nothing to reverse later.
        if (nextFocus == focused) {
            mFocusSearchDirection = -1;
            mFocusSearchFromPosition = -1;
            mFocusSearchToPosition = -1;
        } else {
            mFocusSearchDirection = direction;
            // Either position is -1 when the view is not inside an item of this list.
            mFocusSearchFromPosition = getAdapterPositionOf(focused);
            mFocusSearchToPosition = getAdapterPositionOf(nextFocus);
        }
        return nextFocus;
    }

    private int getAdapterPositionOf(View view) {
        if (view == null) {
            return -1;
        }
        // findContainingItemView climbs from a descendant up to the direct child item view; it
        // yields null when the view is not in this list.
        View itemView = findContainingItemView(view);
        if (itemView != null) {
            return getChildAdapterPosition(itemView);
        }
        return -1;
    }

    public View getLastFocusedView() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        // While a child holds focus, the previous focus is reported. Once focus has left the list,
        // the most recent one is reported, so it stays drawn on top.
        if (layoutManager.getFocusedChild() != null) {
            // indexOfChild is -1 for null or for a view no longer attached here, so stale
            // references are never returned.
            return indexOfChild(mLastFocusedView) >= 0 ? mLastFocusedView : null;
        }
        return indexOfChild(mNowFocusedView) >= 0 ? mNowFocusedView : null;
    }

    private static int getOppositeDirection(int direction) {
        switch (direction) {
            case FOCUS_DOWN:
                return FOCUS_UP;
            case FOCUS_UP:
                return FOCUS_DOWN;
            case FOCUS_LEFT:
                return FOCUS_RIGHT;
            case FOCUS_RIGHT:
                return FOCUS_LEFT;
            default:
                return -1;
        }
    }

    private static boolean isValidDirection(int direction) {
        return direction == FOCUS_LEFT || direction == FOCUS_RIGHT ||
                direction == FOCUS_UP || direction == FOCUS_DOWN;
    }

}
