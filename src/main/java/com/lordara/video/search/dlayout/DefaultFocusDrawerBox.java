/*
 * Registers three focus drawables on the given parent view under indices 0, 1 and 2, so the
 * dynamic layout can draw focus frames by index.
 */
package com.lordara.video.search.dlayout;

import android.view.ViewGroup;

import com.lordara.video.search.R;
import com.zalnotix.ui.dynamiclayout.DynamicFocusDrawerBox;

public  class DefaultFocusDrawerBox extends DynamicFocusDrawerBox {

    public DefaultFocusDrawerBox(ViewGroup parentView) {
        addFocusDrawer(0, R.drawable.focus_rect_v7_white, parentView);
        addFocusDrawer(1, R.drawable.ic_default_oval_focus, parentView);
        addFocusDrawer(2, R.drawable.ic_vip_rect_focus, parentView);
    }
}
