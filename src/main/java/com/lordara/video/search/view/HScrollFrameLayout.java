/*
 * A frame layout whose children may extend past its right edge, scrolled horizontally as D-pad
 * focus moves. onLayout measures how far the content reaches and records whether it overflows.
 * When it does, keys that normal dispatch leaves unhandled go to handleKeyEvent. That finds the
 * next focusable view, computes a delta that keeps it a margin away from the screen edges,
 * animates the scroll with a Scroller and then moves focus. computeScroll applies the Scroller's
 * position frame by frame, and tempRect is scratch space shared by isWithinScreen, moveFocus and
 * computeScrollDelta.
 */
package com.lordara.video.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.lordara.video.search.utils.AppLog;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.LayoutRadio;

public class HScrollFrameLayout extends TvFrameLayout {

    protected Scroller scroller;
    /**
     * Default gap kept between a focused child and the screen edge after scrolling.
     */
    private static final int DEFAULT_SCROLL_LIMIT_DISTANCE = LayoutRadio.rWidthOf(80);

    /**
     * Farthest child right edge plus right padding and right margin, recomputed on every layout.
     */
    private int contentWidth;
    private OnScrollListener scrollListener;

    private boolean isOverflowing = false;
    private int scrollLimitDistance = DEFAULT_SCROLL_LIMIT_DISTANCE;

    private final Rect tempRect = new Rect();

    public HScrollFrameLayout(Context context) {
        super(context);
        initScroller();
    }

    public HScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
    }

    public void setScrollLimitDistance(int scrollLimitDistance) {
        this.scrollLimitDistance = scrollLimitDistance;
    }

    public int getMaxScrollDistance() {
        // Upper bound for scrollX: 0 when the content fits; e.g. contentWidth 2400 with width 1920
        // gives 480.
        if (isOverflowing && getChildCount() > 0) {
            return contentWidth - getWidth();
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // e.g. a child right of 2000, right padding 20 and right margin 30 counts as 2050.
            int right = child.getRight() + getPaddingRight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (params != null) {
                right = right + params.rightMargin;
            }
            contentWidth = Math.max(contentWidth, right);
        }
        // Until the first layout this stays false, so keys do not scroll the layout before then.
        isOverflowing = contentWidth > getWidth();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The custom handling runs only when regular dispatch, including any focused child, did
        // not consume the key.
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        tempRect.setEmpty();
        // When the content fits, false is returned and the key stays unhandled here.
        if (!isOverflowing) return false;

        boolean handled = false;
        // Only ACTION_DOWN of the four D-pad keys acts; key-up and every other key return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handled = moveFocus(FOCUS_LEFT);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handled = moveFocus(FOCUS_RIGHT);
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = moveFocus(FOCUS_UP);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = moveFocus(FOCUS_DOWN);
                    break;
            }
        }
        return handled;
    }

    public boolean moveFocus(int direction) {
        View currentFocused = findFocus();
        // If the layout itself holds focus, the search starts from null so FocusFinder picks a
        // view inside this layout.
        if (currentFocused == this) currentFocused = null;

        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        // No candidate in that direction: false leaves the key unhandled, so focus can move
        // elsewhere.
        final boolean isScrolled = (nextFocused != null);
        if (!isScrolled) {
            return false;
        }

        // A target beyond the visible window plus the whole scroll range is neither scrolled to
        // nor focused, yet the key is still reported as handled.
        if (isWithinScreen(nextFocused, getMaxScrollDistance())) {
            nextFocused.getDrawingRect(tempRect);
            // Converted into this layout's coordinates, which include the scroll offset, so the
            // rect compares directly with getScrollX.
            offsetDescendantRectToMyCoords(nextFocused, tempRect);
            int delta = computeScrollDelta(tempRect);
            startScrollBy(delta, 0);
            notifyScrolled(delta != 0);
            // Focus moves after the scroll starts, so the view gains focus while the animation
            // runs.
            nextFocused.requestFocus(direction);
        } else {
            AppLog.error("HScrollFrameLayout", "is not Within Delta Of Screen");
        }
        return true;
    }

    private void notifyScrolled(boolean isScrolled) {
        if (isScrolled && scrollListener != null) {
            scrollListener.onScrolled();
        }
    }

    private boolean isWithinScreen(View focusView, int maxScrollDistance) {
        focusView.getDrawingRect(tempRect);
        offsetDescendantRectToMyCoords(focusView, tempRect);
        // Passes if the rect overlaps the visible range widened by maxScrollDistance on both
        // sides; e.g. scrollX 0, width 1920, range 480: a child at 2300..2500 passes because 2300
        // - 480 = 1820 <= 1920.
        return tempRect.right + maxScrollDistance >= getScrollX() && tempRect.left - maxScrollDistance <= (getScrollX() + getWidth());
    }

    public final void startScrollBy(int dx, int dy) {
        if (getChildCount() == 0) return;
        // Animates from the current offset over 650 ms; computeScroll applies each step.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, 650);
        invalidate();
    }

    protected int computeScrollDelta(Rect focusedRect) {
        int containerWidth;

        int scrollDelta = 0;

        if (getChildCount() == 0) return 0;

        containerWidth = getWidth();

        int screenLeft = getScrollX();
        int screenRight = screenLeft + containerWidth;

        // Scrolls right when the right edge plus the margin passes the screen's right edge, unless
        // the left edge already sits at or before the screen's left edge.
        if ((focusedRect.right + scrollLimitDistance) > screenRight && focusedRect.left > screenLeft) {
            int deltaHead;
            if (focusedRect.width() > containerWidth) {
                // Wider than the screen: bring its left edge to the screen's left edge
                deltaHead = focusedRect.left - screenLeft;
            } else {
                // Bring its right edge to the screen's right edge
                deltaHead = focusedRect.right - screenRight;
            }

            // Adds the margin but stops at the end of the content; e.g. screen 0..1920, content
            // 2400, rect 1800..2000, margin 80: deltaHead 80, 80 + 80 = 160, cap 480, so 160,
            // leaving the right edge 80 from the new screen edge.
            scrollDelta = Math.min(deltaHead + scrollLimitDistance, contentWidth - screenRight);

        } else if ((focusedRect.left - scrollLimitDistance) < screenLeft && focusedRect.right < screenRight) {
            // Mirror case: scrolls left when the left edge minus the margin falls before the
            // screen's left edge and the right edge is still inside.
            int deltaTail;
            if (focusedRect.width() > containerWidth) {
                // Wider than the screen: bring its right edge to the screen's right edge
                deltaTail = 0 - (screenRight - focusedRect.right);
            } else {
                // Bring its left edge to the screen's left edge
                deltaTail = 0 - (screenLeft - focusedRect.left);
            }

            // Negative delta with the margin, floored at -scrollX so the offset never goes below
            // 0; e.g. scrollX 300, rect left 350: deltaTail 50, 50 - 80 = -30.
            scrollDelta = Math.max(deltaTail - scrollLimitDistance, -getScrollX());

        }

        return scrollDelta;
    }

    @Override
    public void computeScroll() {
        // calling computeScrollOffset() should cause the scroller to update it's state
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Callback for focus moves that changed the scroll offset, that is, where the delta was
     * non-zero.
     */
    public interface OnScrollListener {

        void onScrolled();
    }
}
