/*
 * Remembers the last arrow-key focus move (source, direction, target) so that pressing the
 * opposite direction on that target sends focus back to the same source rather than to the
 * candidate a normal search found. onFocusSearch both picks the result and updates the record, so
 * it must see each move in order.
 */
package com.zalnotix.ui.focuslib;

import android.view.View;

public class FocusRecordHelper {
    private View mLastSourceView;
    private View mLastTargetView;
    private int mLastDirection = -1;

    public void record(View sourceView, int direction, View targetView) {
        this.mLastSourceView = sourceView;
        this.mLastDirection = direction;
        this.mLastTargetView = targetView;
    }

    public void reset() {
        mLastSourceView = null;
        mLastTargetView = null;
        mLastDirection = -1;
    }

    public boolean hasRecord() {
        return mLastDirection != -1 && mLastSourceView != null && mLastTargetView != null;
    }

    /**
     * Example: right from A to B records (A, RIGHT, B); left on B then returns A even if
     * candidateView is C, and records (B, LEFT, A).
     */
    public View onFocusSearch(View focused, int direction, View candidateView) {
        View foundView = null;
        if (!hasRecord() || !isValidDirection(direction)) {
            foundView = candidateView;
        } else if (mLastTargetView.equals(focused) && oppositeDirection(direction) == mLastDirection) {
            // 反方向移动回上一次的来源View
            foundView = mLastSourceView;
        }

        foundView = foundView == null ? candidateView : foundView;

        // Non-arrow directions, a null focused view or a null result clear the record.
        if (focused == null || foundView == null || !isValidDirection(direction)) {
            reset();
        } else {
            // 记录本次焦点移动
            record(focused, direction, foundView);
        }

        return foundView;
    }

    private static int oppositeDirection(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return View.FOCUS_RIGHT;
            case View.FOCUS_RIGHT:
                return View.FOCUS_LEFT;
            case View.FOCUS_UP:
                return View.FOCUS_DOWN;
            case View.FOCUS_DOWN:
                return View.FOCUS_UP;
            default:
                return -1;
        }
    }

    private static boolean isValidDirection(int direction) {
        return oppositeDirection(direction) != -1;
    }
}
