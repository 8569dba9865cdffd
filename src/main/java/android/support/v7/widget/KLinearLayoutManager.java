/*
 * Moves a RecyclerView so a requested child rectangle comes into view and, for items away from
 * both list ends, centers it along the layout orientation. requestChildRectangleOnScreen works out
 * dx/dy, passes the post-scroll focus rect and an edge flag to an optional OnLayoutManagerCallback
 * through handleRect, then smooth-scrolls. The same callback receives scroll-state changes, and a
 * loadMore call when scrolling stops with the last item visible. Focus searches that come within
 * 150 ms of the last allowed one keep focus on the current view. Focus is also re-requested after
 * items are inserted.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.utils.AppLog;

public class KLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "KLinearLayoutManager";

    /**
     * Reused buffer: getRealRect returns this same instance on every call, so callers must copy it
     * if they need it after the next call. mFocusRect is reused the same way for every callback.
     */
    private Rect mRealRect = new Rect();
    private Rect mFocusRect = new Rect();

    private OnLayoutManagerCallback mLayoutManagerCallback;

    public KLinearLayoutManager(Context context) {
        super(context);
    }

    public KLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public KLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLayoutManagerCallback(OnLayoutManagerCallback layoutManagerCallback) {
        mLayoutManagerCallback = layoutManagerCallback;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        int parentRight = getWidth() - getPaddingRight();
        int parentBottom = getHeight() - getPaddingBottom();
        // Child rect in parent coordinates is the child's position plus the rect offset, minus the
        // child's own scroll. Example: getLeft()=100, rect.left=10, scrollX=0 gives childLeft=110.
        int childLeft = child.getLeft() + rect.left - child.getScrollX();
        int childTop = child.getTop() + rect.top - child.getScrollY();
        int childRight = childLeft + rect.width();
        int childBottom = childTop + rect.height();

        // The start values are negative when the start side is cut off, and the end values are
        // positive when the end side is cut off. Otherwise they are zero. Example: parentTop=0,
        // childTop=-30 gives offScreenTop=-30.
        int offScreenLeft = Math.min(0, childLeft - parentLeft);
        int offScreenTop = Math.min(0, childTop - parentTop);
        int offScreenRight = Math.max(0, childRight - parentRight);
        int offScreenBottom = Math.max(0, childBottom - parentBottom);

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.

        int dx;
        if (offScreenLeft != 0) {
            dx = offScreenLeft;
        } else {
            // The start is already visible, so this scrolls toward the end, but never by more than
            // the start's gap from the padding edge. Example: gap 40 and overflow 70 give dx=40,
            // so the start stays on screen.
            dx = Math.min(childLeft - parentLeft, offScreenRight);
        }
        int dy;
        if (offScreenTop != 0) {
            dy = offScreenTop;
        } else {
            dy = Math.min(childTop - parentTop, offScreenBottom);
        }

        // 居中滚动算法
        final int realChildHeight = child.getHeight();
        final int realChildWidth = child.getWidth();
        final int position = getPosition(child);
        if (mOrientation == VERTICAL) {
            // Favor bring the top into view over the bottom. If top is already visible and
            // we should show more, bring the bottom into view as well, but not at the expense
            // of hiding top.
            int viewTopAdjustY = parentTop + (parentBottom - parentTop - realChildHeight) / 2;
            int viewBottomAdjustY = viewTopAdjustY + realChildHeight;
            final double parentVisibleHeight = (parentBottom - parentTop);
            final double childHeightWithDecoration = realChildHeight + getTopDecorationHeight(child) + getBottomDecorationHeight(child);
            // Number of decorated items that fit in half the visible height, floored. Positions
            // closer than this to either end use the plain bring-into-view rule instead of
            // centering. Example: 1000*0.5/200 gives 2, so with 10 items only positions 2 to 7 are
            // centered.
            final double itemCounts = Math.floor(parentVisibleHeight * 0.5d / childHeightWithDecoration);
            if (position >= itemCounts && position < (getItemCount() - itemCounts)) {
                // A child above the center slot gives a negative dy. A child at or below it falls
                // to the next branch, which scrolls by its distance from the slot top, capped by
                // how far its bottom passes the slot bottom. Example: childTop=700,
                // childBottom=900, slot 400..600 gives dy=min(300,300)=300.
                dy = Math.min(0, childTop - viewTopAdjustY);
                int dyAddForBottomAlign = Math.max(0, childBottom - viewBottomAdjustY);
                if (dy == 0) {
                    dy = Math.min(childTop - viewTopAdjustY, dyAddForBottomAlign);
                }
            } else if (offScreenTop != 0) {
                dy = offScreenTop;
            } else {
                dy = Math.min(childTop - parentTop, offScreenBottom);
            }
        } else {
            // Same centering rule as the vertical branch, applied on the x axis with left/right
            // decoration widths.
            int viewLeftAdjustX = parentLeft + (parentRight - parentLeft - realChildWidth) / 2;
            int viewRightAdjustX = viewLeftAdjustX + realChildWidth;
            final double parentVisibleWidth = (parentRight - parentLeft);
            final double childWidthWithDecoration = realChildWidth + getLeftDecorationWidth(child) + getRightDecorationWidth(child);
            final double itemCounts = Math.floor(parentVisibleWidth * 0.5d / childWidthWithDecoration);
            if (position >= itemCounts && position < (getItemCount() - itemCounts)) {
                dx = Math.min(0, childLeft - viewLeftAdjustX);
                int dxAddForRightAlign = Math.max(0, childRight - viewRightAdjustX);
                if (dx == 0) {
                    dx = Math.min(childLeft - viewLeftAdjustX, dxAddForRightAlign);
                }
            } else if (offScreenLeft != 0) {
                dx = offScreenLeft;
            } else {
                dx = Math.min(childLeft - parentLeft, offScreenRight);
            }
        }

        // Child rect shrunk by its decoration insets. It is then shifted by the scroll about to
        // happen, so callbacks see where the item will sit afterwards.
        mFocusRect.set(childLeft + getLeftDecorationWidth(child), childTop + getTopDecorationHeight(child),
                childRight - getRightDecorationWidth(child), childBottom - getBottomDecorationHeight(child));
        // Only the orientation axis is applied to the rect. The cross-axis value is still passed
        // to smoothScrollBy below.
        if (mOrientation == VERTICAL) {
            mFocusRect.offset(0, -dy);
        } else {
            mFocusRect.offset(-dx, 0);
        }

        // The flag is false only when item 0 would rest exactly at the top padding after scrolling
        // by dy. It is true when item 0 is not the first visible item, is not laid out, or lands
        // elsewhere. Example: item 0 first visible at top 0, parentTop 0, dy 0 gives false.
        boolean reachingEdge = false;
        if (position == 0) {
            reachingEdge = (child.getTop() - dy) != parentTop;
        } else {
            int firstChildPosition = findFirstVisibleItemPosition();
            if (firstChildPosition != 0) {
                reachingEdge = true;
            } else {
                View firstChild = findViewByPosition(0);
                if (firstChild == null) {
                    reachingEdge = true;
                } else {
                    int firstChildTopAfterScroll = firstChild.getTop() - dy;
                    if (firstChildTopAfterScroll != parentTop) {
                        reachingEdge = true;
                    }
                }
            }
        }
        // The callback runs before the scroll starts. findFocus may give null if the child does
        // not hold focus.
        handleRect(mFocusRect, reachingEdge, child.findFocus());

        // Returns true only when a scroll was actually started.
        if (dx != 0 || dy != 0) {
            parent.smoothScrollBy(dx, dy);
            return true;
        }
        return false;
    }

    /**
     * Overridable hook. By default it forwards to the callback and logs, and does nothing when no
     * callback is set.
     */
    protected void handleRect(Rect rect, boolean reachingEdge, View view) {
        if (mLayoutManagerCallback != null) {
            mLayoutManagerCallback.rectChange(rect, reachingEdge, view);
            AppLog.debug(TAG, "rectChange: " + rect);
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the superclass candidate lies inside an item view of this list, focus stays on the
        // current view instead of jumping to that item. A candidate outside any item, or null, is
        // passed through unchanged.
        View resultCanFocusView = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        AppLog.debug(TAG, "onFocusSearchFailed systemResult: " + resultCanFocusView);
        if (resultCanFocusView != null) {
            if (findContainingItemView(resultCanFocusView) != null) {
                return focused;
            }
            return resultCanFocusView;
        }
        return  resultCanFocusView;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (mLayoutManagerCallback != null) {
            mLayoutManagerCallback.scrollStateChange(state);
            // Everything here needs a callback. On idle, loadMore fires when the last visible
            // position reaches the last adapter item. The childCount check stops an empty list
            // from matching: with 0 items, -1 >= -1 would hold.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                int childCount = getChildCount();
                int bottomPos = findLastVisibleItemPosition();
                final int realItemCount = getItemCount();
                if (childCount > 0 && bottomPos >= (realItemCount - 1)) {
                    mLayoutManagerCallback.loadMore();
                }
            }
        }
    }

    /**
     * Listener fed by handleRect, onScrollStateChanged and the idle end-of-list check.
     */
    public interface OnLayoutManagerCallback {
        void rectChange(Rect rect, boolean reachingEdge, View view);

        void scrollStateChange(int newState);

        void loadMore();
    }

    // 添加 item 后, 对当前持有焦点的子 view 重新请求焦点
    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        // Refocusing is posted so it runs after the current update. It re-reads the RecyclerView
        // because the manager may be detached by then.
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        if (recyclerView != null)
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // This local name shadows the method parameter. It is fetched fresh and
                    // null-checked at run time.
                    RecyclerView recyclerView = getRecyclerView();
                    if (recyclerView == null) return;
                    View oldChild = recyclerView.getFocusedChild();
                    if (oldChild != null) {
                        final View focus = oldChild.findFocus();
                        if (focus != null) {
                            AppLog.debug(TAG, "onItemsAdded: " + oldChild);
                            // Requests focus again for the child that already holds it, so the
                            // focused item goes through RecyclerView's focus path again after the
                            // insert.
                            recyclerView.requestChildFocus(oldChild, focus);
                        }
                    }
                }
            });
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Child bounds grown by the item decoration insets and mapped into RecyclerView coordinates.
     * Insets flagged dirty are skipped, so the rect then covers only the child. The manager must
     * be attached.
     */
    public Rect getRealRect(View child) {
        mRealRect.set(0, 0, child.getWidth(), child.getHeight());

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof RecyclerView.LayoutParams) {
            final RecyclerView.LayoutParams rvLayoutParams = (RecyclerView.LayoutParams) lp;
            if (!rvLayoutParams.mInsetsDirty) {
                final Rect decorInsets = rvLayoutParams.mDecorInsets;
                mRealRect.left -= decorInsets.left;
                mRealRect.right += decorInsets.right;
                mRealRect.top -= decorInsets.top;
                mRealRect.bottom += decorInsets.bottom;
            }
        }
        mRecyclerView.offsetDescendantRectToMyCoords(child, mRealRect);
        AppLog.debug(TAG, "getRealRect: " + mRealRect);
        return mRealRect;
    }

    /**
     * Starts at 0, so the first focus search is always let through.
     */
    private long mLastFocusSearchTime;

    /**
     * Returning null lets the normal focus search run, and returning focused keeps focus where it
     * is. Blocked searches do not reset the timer. Example: allowed at 1000 ms, blocked at 1100,
     * allowed at 1160.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        final long now = SystemClock.elapsedRealtime();
        if ((now - mLastFocusSearchTime) > 150) {
            mLastFocusSearchTime = now;
            return null;
        }
        return focused;
    }
}
