/*
 * Keeps the focused item at a baseline along the scroll axis, by default the middle, and drives a
 * MovableFocusDrawer so its highlight animates to where the focused view will land. The inner
 * ScrollRectHandler, the only handler passed to the superclass, sets the scroll distance to the
 * gap between the focused rect and an ideal rect centered on the baseline. Near either list end it
 * scrolls only what is available and moves the highlight to the item's real rect instead. When
 * scrolling goes idle, the highlight is re-synced to the focused item's actual rect. mTempRect and
 * mTempRect2 are shared scratch rects.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zalnotix.ui.focuslib.MovableFocusDrawer;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class MovableFocusLinearLayoutManager extends EnhanceLinearLayoutManager {

    /**
     * Default duration handed to the drawer's move animation.
     */
    private static final int DEFAULT_MOVE_DURATION = 250;

    private MovableFocusDrawer mFocusDrawer;

    private final Rect mIdealRect = new Rect();
    private final Rect mTempRect = new Rect();
    private final Rect mTempRect2 = new Rect();

    /**
     * -1 means unset. updateIdealRect then fills in half the measured size on first use and keeps
     * it.
     */
    private int mBaseLine = -1;

    public MovableFocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout, MovableFocusDrawer focusDrawer) {
        super(context, orientation, reverseLayout);
        init(focusDrawer);
    }

    public MovableFocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, MovableFocusDrawer focusDrawer) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(focusDrawer);
    }

    public MovableFocusLinearLayoutManager(Context context, MovableFocusDrawer focusDrawer) {
        this(context, RecyclerView.VERTICAL, false, focusDrawer);
    }

    private void init(MovableFocusDrawer focusDrawer) {
        mFocusDrawer = focusDrawer;
        mFocusDrawer.setMoveDrawableManually(true);
        setMoveAnimDuration(DEFAULT_MOVE_DURATION);
        setMoveAnimInterpolator(new AccelerateDecelerateInterpolator());

        // Installed through super because this class's own setRectOnScreenHandler override drops
        // every call.
        super.setRectOnScreenHandler(new ScrollRectHandler());
    }

    public void setMoveAnimDuration(long duration) {
        mFocusDrawer.setMoveAnimDuration(duration);
    }

    public void setMoveAnimInterpolator(Interpolator interpolator) {
        mFocusDrawer.setMoveAnimInterpolator(interpolator);
    }

    public void setRawBaseLine(int baseLine) {
        // The raw value is converted with LayoutRadio on the axis matching the scroll direction
        // before it is stored.
        if (canScrollHorizontally())
            setBaseLine(LayoutRadio.rWidthOf(baseLine));
        else
            setBaseLine(LayoutRadio.rHeightOf(baseLine));
    }

    public void setBaseLine(int baseLine) {
        // Negative values are ignored, so once a baseline is set it cannot be returned to the
        // unset state.
        if (baseLine >= 0)
            mBaseLine = baseLine;
    }

    /**
     * The ideal rect is the child's focused rect in RecyclerView coordinates, moved so its center
     * on the scroll axis sits on the baseline. Example: baseline 540 and height 200 give top 440.
     * It must run before calculateHorizontal or calculateVertical read mIdealRect.
     */
    private void updateIdealRect(View child) {
        if (mBaseLine < 0) {
            if (canScrollHorizontally())
                mBaseLine = mRecyclerView.getMeasuredWidth() / 2;
            else
                mBaseLine = mRecyclerView.getMeasuredHeight() / 2;
        }
        child.getFocusedRect(mIdealRect);
        mRecyclerView.offsetDescendantRectToMyCoords(child, mIdealRect);
        if (canScrollHorizontally())
            mIdealRect.offsetTo(mBaseLine - mIdealRect.width() / 2, mIdealRect.top);
        else
            mIdealRect.offsetTo(mIdealRect.left, mBaseLine - mIdealRect.height() / 2);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // After a scroll settles, the focused item's real rect is compared with the drawer's
            // current target. The highlight is moved only if the two differ and the focused view
            // passes the drawer's filter.
            View childFocus = mRecyclerView.findFocus();
            if (childFocus != null) {
                View child = mRecyclerView.findContainingItemView(childFocus);
                if (child != null) {
                    child.getFocusedRect(mTempRect);
                    mRecyclerView.offsetDescendantRectToMyCoords(child, mTempRect);
                    mFocusDrawer.copyTargetBounds(mTempRect2);
                    if (!mTempRect2.equals(mTempRect) && mFocusDrawer.validViewWithViewFilter(childFocus))
                        mFocusDrawer.moveFocusDrawableToRect(mTempRect);
                }
            }
        }
    }

    // 只使用内部的 ScrollRectHandler, 外部设置的 handler 被忽略
    @Override
    public void setRectOnScreenHandler(RectOnScreenHandler rectOnScreenHandler) {

    }

    /**
     * Fills retArr with {dx, dy}, which RectOnScreenHandler.requestChildRectangleOnScreen then
     * uses to scroll. It also moves the drawer's highlight to match.
     */
    private class ScrollRectHandler extends RectOnScreenHandler {


        @Override
        public void calculate(int[] retArr, RecyclerView parent, View child, Rect availableRect, boolean isFocusedChildPartiallyVisible) {
            // Only one scroll axis is supported. Items are laid out on that axis and the other
            // value in retArr stays 0.
            if (canScrollHorizontally() && canScrollVertically())
                throw new IllegalStateException("does not support scrolling both direction");
            updateIdealRect(child);
            if (canScrollHorizontally())
                calculateHorizontal(retArr, parent, child);
            else if (canScrollVertically())
                calculateVertical(retArr, parent, child);
        }

        private void calculateHorizontal(int[] retArr, final RecyclerView parent, View child) {
            final Rect arrange = mTempRect;
            final Rect target = mTempRect2;

            child.getFocusedRect(arrange);
            parent.offsetDescendantRectToMyCoords(child, arrange);
            target.set(mIdealRect);

            // Positive dx means the item sits past the baseline, so content scrolls forward.
            // Example: arrange.left 900 and ideal left 440 give dx=460.
            final int dx = arrange.left - mIdealRect.left;
            final int adapterSize = (parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount());

            // A focused child implies a non-empty adapter. An empty one is treated as an
            // impossible state.
            if (adapterSize == 0)
                throw new AssertionError();

            if (dx > 0) {
                // When the last item is visible, availableScroll is how far its decorated right
                // edge overhangs the padded right edge. If that is less than dx, only that much is
                // scrolled. The target then becomes the item's real rect shifted by that amount.
                // Example: dx 460 and overhang 100 scroll 100, so the item stays off center.
                if (findLastVisibleItemPosition() == (adapterSize - 1)) {
                    View lastChild = findViewByPosition(adapterSize - 1);
                    if (lastChild == null)
                        throw new AssertionError();
                    int availableScroll = Math.max(0,
                            getDecoratedRight(lastChild) + parent.getPaddingRight() - parent.getWidth());
                    if (availableScroll < dx) {
                        target.set(arrange);
                        target.offset(-availableScroll, 0);
                        retArr[0] = availableScroll;
                        retArr[1] = 0;
                        // Views rejected by the drawer's filter get an empty target, passed with
                        // false, instead of the rect.
                        if (mFocusDrawer.validViewWithViewFilter(child))
                            mFocusDrawer.moveFocusDrawableToRect(target);
                        else {
                            target.setEmpty();
                            mFocusDrawer.moveFocusDrawableToRect(target, false);
                        }
                        return;
                    }
                }
            } else {
                // Mirror case at the start. availableScroll is how far item 0's decorated left
                // edge sits before the padded left edge, and the scroll is negative.
                if (findFirstVisibleItemPosition() == 0) {
                    View firstChild = findViewByPosition(0);
                    if (firstChild == null)
                        throw new AssertionError();
                    int availableScroll = Math.max(0,
                            parent.getPaddingLeft() - getDecoratedLeft(firstChild));
                    if (availableScroll < Math.abs(dx)) {
                        retArr[0] = -availableScroll;
                        retArr[1] = 0;
                        target.set(arrange);
                        target.offset(availableScroll, 0);
                        if (mFocusDrawer.validViewWithViewFilter(child))
                            mFocusDrawer.moveFocusDrawableToRect(target);
                        else {
                            target.setEmpty();
                            mFocusDrawer.moveFocusDrawableToRect(target, false);
                        }
                        return;
                    }
                }
            }

            // Enough room both ways: scroll the full dx and use the ideal rect as the highlight
            // target.
            retArr[0] = dx;
            retArr[1] = 0;
            if (mFocusDrawer.validViewWithViewFilter(child))
                mFocusDrawer.moveFocusDrawableToRect(target);
            else {
                target.setEmpty();
                mFocusDrawer.moveFocusDrawableToRect(target, false);
            }
        }

        /**
         * Same logic as calculateHorizontal on the y axis, using decorated bottom/top and the
         * top/bottom paddings. Example: arrange.top 700 and ideal top 440 give dy=260, unless the
         * last item overhangs the bottom by less.
         */
        private void calculateVertical(int[] retArr, final RecyclerView parent, View child) {
            final Rect arrange = mTempRect;
            final Rect target = mTempRect2;

            child.getFocusedRect(arrange);
            parent.offsetDescendantRectToMyCoords(child, arrange);
            target.set(mIdealRect);

            final int dy = arrange.top - mIdealRect.top;
            final int adapterSize = (parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount());

            if (adapterSize == 0)
                throw new AssertionError();

            if (dy > 0) {
                if (findLastVisibleItemPosition() == (adapterSize - 1)) {
                    View lastChild = findViewByPosition(adapterSize - 1);
                    if (lastChild == null)
                        throw new AssertionError();
                    int availableScroll = Math.max(0,
                            getDecoratedBottom(lastChild) + parent.getPaddingBottom() - parent.getHeight());
                    if (availableScroll < dy) {
                        target.set(arrange);
                        target.offset(0, -availableScroll);
                        retArr[0] = 0;
                        retArr[1] = availableScroll;
                        if (mFocusDrawer.validViewWithViewFilter(child))
                            mFocusDrawer.moveFocusDrawableToRect(target);
                        else {
                            target.setEmpty();
                            mFocusDrawer.moveFocusDrawableToRect(target, false);
                        }
                        return;
                    }
                }
            } else {
                if (findFirstVisibleItemPosition() == 0) {
                    View firstChild = findViewByPosition(0);
                    if (firstChild == null)
                        throw new AssertionError();
                    int availableScroll = Math.max(0,
                            parent.getPaddingTop() - getDecoratedTop(firstChild));
                    // Scroll up only as far as item 0's overhang above the padded top, and shift
                    // the highlight down by the part that could not be scrolled.
                    if (availableScroll < Math.abs(dy)) {
                        retArr[0] = 0;
                        retArr[1] = -availableScroll;
                        target.set(arrange);
                        target.offset(0, availableScroll);
                        if (mFocusDrawer.validViewWithViewFilter(child))
                            mFocusDrawer.moveFocusDrawableToRect(target);
                        else {
                            target.setEmpty();
                            mFocusDrawer.moveFocusDrawableToRect(target, false);
                        }
                        return;
                    }
                }
            }

            retArr[0] = 0;
            retArr[1] = dy;
            if (mFocusDrawer.validViewWithViewFilter(child))
                mFocusDrawer.moveFocusDrawableToRect(target);
            else {
                target.setEmpty();
                mFocusDrawer.moveFocusDrawableToRect(target, false);
            }
        }

    }
}
