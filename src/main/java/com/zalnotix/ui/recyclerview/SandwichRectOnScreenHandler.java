/*
 * Scrolls only as far as needed to keep the requested rectangle between two fixed lines on the
 * single scrollable axis. Past the big line it scrolls forward, before the small line it scrolls
 * back. Between them it leaves that entry of scrollAmount unwritten, and it writes 0 for the other
 * axis.
 */
package com.zalnotix.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RectOnScreenHandler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 三明治模式<br/>
 * 视线范围在一个Line内, 需要指定顶部Line, 底部Line, 其余地方都是缝隙(空洞 可以看见 背后的View)
 */
public class SandwichRectOnScreenHandler extends RectOnScreenHandler {

    private static final String TAG = "UISDK:SandwichHandler";

    private int mSmallLine;
    private int mBigLine;

    /**
     * 根据指定的line做三明治滚动处理
     * 滚动的结果为: small <= crossing <= big
     *
     * @param small 小的line
     * @param big   大的line
     * @throws IllegalArgumentException 当 small<=0 或 big<small 抛出异常
     */
    public SandwichRectOnScreenHandler(int small, int big) {
        mSmallLine = small;
        mBigLine = big;

        // Checked after assignment: (0, 100) and (200, 100) throw, while (100, 100) is accepted.
        if (mBigLine < mSmallLine || mSmallLine <= 0) {
            throw new IllegalArgumentException("smallLine(" + small + ") "
                    + "and bigLine(" + big + ") "
                    + "must > 0 "
                    + "and bigLine(" + big + ") must >= smallLine(" + small + ")");
        }
    }

    @Override
    public void calculate(int[] scrollAmount, RecyclerView rv, View child, Rect rect, boolean immediate) {

        // A layout that scrolls both ways is rejected because the lines describe one axis only.
        if (mLayout.canScrollHorizontally() && mLayout.canScrollVertically()) {
            throw new IllegalStateException("SandwichRectOnScreenHandler "
                    + "does not support scrolling both direction");
        }

        if (mLayout.canScrollVertically()) { // Top/Bottom
            scrollAmount[0] = 0;

            final int childTop = child.getTop() + rect.top - child.getScrollY();
            final int childBottom = childTop + rect.height();

            if (childBottom > mBigLine) {
                scrollAmount[1] = childBottom - mBigLine;
            } else if (childTop < mSmallLine) {
                // A negative amount scrolls back: a top at 40 with the small line at 100 gives
                // -60.
                scrollAmount[1] = childTop - mSmallLine;
            }
        } else if (mLayout.canScrollHorizontally()) { // Left/Right
            scrollAmount[1] = 0;

            final int childLeft = child.getLeft() + rect.left - child.getScrollX();
            final int childRight = childLeft + rect.width();

            if (childRight > mBigLine) {
                scrollAmount[0] = childRight - mBigLine;
            } else if (childLeft < mSmallLine) {
                scrollAmount[0] = childLeft - mSmallLine;
            }
        }
    }

}
