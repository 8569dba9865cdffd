/*
 * View-tree helpers for focus handling: ancestry tests that climb getParent() until they meet the
 * container or leave the View hierarchy, depth-first searches for the first or last focusable view
 * that respect a group's descendant focusability, a scale-animation starter and a D-pad key to
 * focus-direction mapping. The two searches mirror each other and differ only in child order.
 */
package com.zalnotix.ui.utils;

import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View工具类
 */
public class VViewUtils {

    private VViewUtils() {
    }

    /**
     * 判断某个控件是否为容器的下级控件，间接的也可以
     *
     * @param container parent，希望判断是该控件的下级控件
     * @param view      child，希望判断是否为该控件的下级控件
     * @return 只有 view 和 container 都不为空，并且 view 在 container 的树形区域才会返回 true
     */
    public static boolean isDescendant(ViewGroup container, View view) {
        if (view == null || container == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        // The climb ends at the window root, whose parent is not a View; passing the container
        // itself as view also gives false, since only its ancestors are visited.
        while (parent != null && parent != container && parent instanceof View) {
            parent = ((View) parent).getParent();
        }
        return parent == container;
    }

    /**
     * 获取表示当前控件在<code>container</code>中的下层控件
     * <p>
     * 因为有可能不是立即下级关系，即<code>view</code>和<code>container</code>有间接的层级关系，而并非直接的上下级。
     * 这种情况下，返回这个间接关系链中直接属于<code>container</code>的控件
     *
     * @param container {@link ViewParent}，沿着该控件间接查找控件的层级关系
     * @param view      {@link View}，被判断的控件
     * @return 直接属于<code>container</code>的下级控件
     */
    public static View getContainingChild(ViewGroup container, View view) {
        if (view == null || container == null) {
            return null;
        }
        View child = view;
        /**
         * 找到 view 在 container 中的代表view
         */
        ViewParent parent = child.getParent();
        // child trails one step behind parent, so when the loop meets container, child is the
        // direct child on the path: for container > A > B > view the result is A, and a direct
        // child returns itself.
        while (parent != null && parent != container && parent instanceof View) {
            child = (View) parent;
            parent = child.getParent();
        }
        return parent != container ? null : child;
    }

    /**
     * 找到某个控件实际上的焦点控件
     * <p>
     * 该控件有可能不是焦点控件，假如只是一个容器，则通过该方法可以获取实际获得焦点的控件。
     *
     * @param container 容器控件
     * @return {@link View}, 实际获得焦点的后代控件 或者 当前控件本身
     */
    public static View findFocusableView(View container) {
        // hasFocusable() prunes subtrees in which neither the view nor any descendant can take
        // focus.
        if (container == null || !container.hasFocusable()) {
            return null;
        }
        if (container instanceof ViewGroup) {
            ViewGroup containerGroup = (ViewGroup) container;
            int descendant = containerGroup.getDescendantFocusability();
            /**
             * 容器不可获焦，或者后代控件优先获焦时，先查找后代控件
             */
            if (!containerGroup.isFocusable() || descendant == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                int size = containerGroup.getChildCount();
                for (int i = 0; i < size; i++) {
                    View child = findFocusableView(containerGroup.getChildAt(i));
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        // Reached when no child matched or children were skipped; a non-focusable group with no
        // match returns null.
        return container.isFocusable() ? container : null;
    }

    /**
     * 逆序查找当前控件内的焦点控件
     */
    public static View findLastFocusableView(View container) {
        if (container == null || !container.hasFocusable()) {
            return null;
        }
        if (container instanceof ViewGroup) {
            ViewGroup containerGroup = (ViewGroup) container;
            int descendant = containerGroup.getDescendantFocusability();
            /**
             * 容器不可获焦，或者后代控件优先获焦时，先查找后代控件
             */
            if (!containerGroup.isFocusable() || descendant == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                // Children are walked from last to first, so the search mirrors findFocusableView
                // and finds the last candidate in child order.
                for (int i = containerGroup.getChildCount() - 1; i >= 0; i--) {
                    View child = findLastFocusableView(containerGroup.getChildAt(i));
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        return container.isFocusable() ? container : null;
    }

    /**
     * 将控件放大
     *
     * @param view  控件
     * @param scale 放大比例
     */
    public static void scaleTo(View view, float scale) {
        if (view == null) {
            return;
        }
        // Animates from the view's current scale, so a call made mid-animation starts from
        // wherever the view currently is.
        ObjectAnimator scaleAnim = VAnimFactory.createScaleAnim(view, scale);
        scaleAnim.start();
    }

    /**
     * 根据不同按键，返回指定的方向
     *
     * @return 如果是无效的按键，就返回-1
     */
    public static int keyCodeToDirection(int keyCode) {
        // Only the four D-pad arrows map to a direction; center, enter and every other key give
        // -1.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return -1;
        }
    }

}
