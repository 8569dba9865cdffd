/*
 * Draws the focused child last and the previously focused child second to last, so both paint over
 * their siblings. requestChildFocus records the last two focused children. getLastFocusedView
 * picks which of them to keep in front. getChildDrawingOrder remaps drawing slots so those views
 * swap into the final slots, and onFocusChanged invalidates so the new order is drawn.
 */
package com.zalnotix.ui.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 提供"获焦View置于前景"的功能
 */
public class FocusAtFrontRecyclerView extends EnhanceRecyclerView {

    // 最后一次获焦的View
    private View mLastFocusedView;
    // 现在获焦的View
    private View mNowFocusedView;

    public FocusAtFrontRecyclerView(Context context) {
        this(context, null);
    }

    public FocusAtFrontRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusAtFrontRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this flag the framework never calls getChildDrawingOrder, so none of the
        // remapping below would take effect.
        setChildrenDrawingOrderEnabled(true); // 开启自定义绘制顺序
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return i; // 第i个child就在第i位
        }

        /*
         *   i 为Child 调整后会用到的编号, 0 ~ childCount-1
         *  重要编号 childCount-2 倒数第二个View
         *         childCount-1 倒数第一个View
         *
         *   index 为Child 原始编号
         */

        // 获焦的View, 因为一直在变, 所以每次调用, 都现取
        View newFocus = lm.getFocusedChild();

        // 要保证 最后一次获焦的View 置于前景
        // 子View数量<=2时无需保持
        View keeplastFront = childCount <= 2 ? null : getLastFocusedView();

        // 如果获焦View和需要保持获焦View一致, 没有需要额外调整的View
        if (newFocus == keeplastFront) {
            // Clearing the duplicate lets the single-view branch at the end move just that one
            // view to the last slot.
            keeplastFront = null;
        }

        // 获取View的实际index
        final int newFocusIndexBySys;
        int keepFrontIndexBySys;

        if (newFocus != null) {
            newFocusIndexBySys = this.indexOfChild(newFocus);
        } else {
            newFocusIndexBySys = -1;
        }

        if (keeplastFront != null) {
            keepFrontIndexBySys = this.indexOfChild(keeplastFront);
        } else {
            keepFrontIndexBySys = -1;
        }

        // 两者index相同时, 只按获焦View处理
        if (newFocusIndexBySys == keepFrontIndexBySys) {
            // Two references at one index cannot both be moved, so the focused view wins; this
            // also covers both being -1.
            keepFrontIndexBySys = -1;
        }

        // 如果获焦View 和 需要保持获焦View 都无需调整
        // 使用默认逻辑
        if (newFocusIndexBySys < 0 && keepFrontIndexBySys < 0) { // 都小于0
            return super.getChildDrawingOrder(childCount, i); // 一般返回是i
        }

        /********************************************************
         *
         * 下面是依次对各种情况处理的case
         *
         ********************************************************/

        // 如果, 获焦View 和 需保持获焦View 都是合法的
        if (newFocusIndexBySys >= 0 && keepFrontIndexBySys >= 0) { // 都不小于0
            // 如果, 获焦View 和 需保持获焦View 是最后两个View
            if (newFocusIndexBySys == childCount - 2 && keepFrontIndexBySys == childCount - 1) {
                // Both views already hold the last two slots but in the wrong order, so they are
                // swapped. For example, childCount 5, focus 3 and keep 4 give the drawing order
                // 0,1,2,4,3.
                if (i == keepFrontIndexBySys) {
                    // 两者交换, 使获焦View最后绘制
                    return newFocusIndexBySys;
                } else if (i == newFocusIndexBySys) {
                    // 同上, 但是处理的是 获焦View
                    return keepFrontIndexBySys;
                } else {
                    return super.getChildDrawingOrder(childCount, i); // 一般返回是i
                }
            }

            // 如果仅 获焦View 位于倒数第二
            if (newFocusIndexBySys == childCount - 2) {
                // Three slots rotate. With childCount 5, focus 3 and keep 1 the order becomes
                // 0,4,2,1,3: the original last child fills keep's slot, keep draws second to last
                // and focus draws last.
                if (i == keepFrontIndexBySys) {
                    // 在keepFrontIndexBySys位置绘制倒数第一个View
                    return childCount - 1;
                } else if (i == childCount - 2) {
                    // 在倒数第二位置绘制需保持获焦View
                    return keepFrontIndexBySys;
                } else if (i == childCount - 1) {
                    // 在倒数第一位置绘制获焦View
                    return newFocusIndexBySys;
                } else {
                    return super.getChildDrawingOrder(childCount, i); // 一般返回是i
                }
            }

            // 如果仅 需保持获焦View 位于倒数第一
            if (keepFrontIndexBySys == childCount - 1) {
                // The mirror case. With childCount 5, focus 1 and keep 4 the order becomes
                // 0,3,2,4,1: the child at childCount-2 moves into the focus slot and keep moves
                // down one.
                if (i == newFocusIndexBySys) {
                    return childCount - 2;
                } else if (i == childCount - 2) {
                    return keepFrontIndexBySys;
                } else if (i == childCount - 1) {
                    return newFocusIndexBySys;
                } else {
                    return super.getChildDrawingOrder(childCount, i);
                }
            }

            // 如果前两个都不是, 那么说明, index=childCount-2 和 childCount-1 都不是, 进行常规处理
            if (i == newFocusIndexBySys) {
                // Both views swap with the last two slots, so childCount 5, focus 0 and keep 1
                // give 4,3,2,1,0. Focus already at childCount-1, or keep already at childCount-2,
                // maps to itself because its own check comes first.
                return childCount - 1;
            } else if (i == keepFrontIndexBySys) {
                return childCount - 2;
            } else if (i == childCount - 1) {
                return newFocusIndexBySys;
            } else if (i == childCount - 2) {
                return keepFrontIndexBySys;
            } else {
                return super.getChildDrawingOrder(childCount, i);
            }

        } else {

            // 如果获焦和需保持获焦中, 只有一个合法, 处理之
            int needToChangeIndex = Math.max(newFocusIndexBySys, keepFrontIndexBySys);

            // Only one index is non-negative here, so max picks it and swaps it with the last
            // slot; childCount 4 and index 1 give 0,3,2,1.
            if (i == childCount - 1) {
                return needToChangeIndex;
            } else if (i == needToChangeIndex) {
                return childCount - 1;
            } else {
                return super.getChildDrawingOrder(childCount, i);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // History shifts before the superclass moves focus, so mLastFocusedView is the child that
        // held focus before this request. Requesting the same child again sets both fields to it.
        mLastFocusedView = mNowFocusedView;
        mNowFocusedView = child;
        super.requestChildFocus(child, focused);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // 获取或丢失焦点时, 直接刷新
        invalidate();
    }

    /**
     * 获取需要保持在前景的View<br/>
     * 如果LayoutManager为空 或者 该View已不是子View, 返回null
     *
     * @return 需要保持在前景的View
     */
    public View getLastFocusedView() {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm != null) {
            View child = null;
            // While no child has focus, the child that had it most recently stays in front. While
            // a child has focus, the one before it is returned, because the focused child is
            // already drawn last.
            if (lm.getFocusedChild() == null) {
                child = mNowFocusedView;
                // indexOfChild gives -1 for a view that is no longer a direct child and for null
                // before any focus, so stale views are dropped.
                if (this.indexOfChild(child) < 0) {
                    child = null;
                }
            } else {
                child = mLastFocusedView;
                // 失去焦点的View, 可能已经不在子View中
                if (this.indexOfChild(child) < 0) {
                    child = null;
                }
            }
            return child;
        }
        return null;
    }

}
