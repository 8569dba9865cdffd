/*
 * Rect-on-screen handler that keeps the base class's calculation but always forces the first
 * output value to 1; the user-center fragment extends it further.
 */
package com.lordara.video.search.business.user;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnotix.ui.dynamiclayout.LayoutOnScreenCenterHandler;

/**
 * 个人中心坑位的屏幕定位处理，计算后将 out[0] 置为 1
 */
public class LeftAlignedRectHandler extends LayoutOnScreenCenterHandler {

    @Override
    public void calculate(int[] out, RecyclerView parent, View child, Rect frameRect, boolean
            childFocused) {
        super.calculate(out, parent, child, frameRect, childFocused);
        // Overwrites whatever the base class wrote to the first slot and leaves the remaining
        // slots as computed.
        out[0] = 1;
    }
}
