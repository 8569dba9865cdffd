package com.zalnotix.ui.focuslib;

import android.view.View;

import com.zalnotix.ui.tvlayout.Decoration;

/**
 * 实现该接口并设置给FocusDrawer, 用来控制FocusRect和View的上下位置关系
 */
public interface DecorationPositionDelegation {
    /**
     * 决定FocusRect和View的上下位置关系, 若返回true, 则FocusRect是在下面的, 若返回false, 则FocusRect
     * 是在上面的
     *
     * @param decoration the decoration
     * @param view       the view
     * @return true decoration below view.
     */
    boolean isDecorationBelowView(Decoration decoration, View view);
}
