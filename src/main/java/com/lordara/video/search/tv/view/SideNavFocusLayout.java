/*
 * A side navigation layout that wraps focus between the ends of the list held in its first child,
 * with smooth scrolling turned off.
 */
package com.lordara.video.search.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.video.search.view.VerticalScrollDeltaHandler;
import com.lordara.video.search.view.sidenavigation.SideNavigationLayout;

public class SideNavFocusLayout extends SideNavigationLayout {

    public SideNavFocusLayout(Context context) {
        this(context, null);
    }

    public SideNavFocusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideNavFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(false);
        setChildRectOnScreenHandler(new VerticalScrollDeltaHandler());
    }

    /** 首尾子项之间循环移动焦点 */
    @Override
    public View focusSearch(View focused, int direction) {
        // Assumes child 0 is a ViewGroup holding the items; indexOfChild gives -1 for a view that
        // is not a direct item, so such focus falls through to super.
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        View target = null;
        int focusedIndex = viewGroup.indexOfChild(focused);
        if (focusedIndex == 0 && direction == View.FOCUS_UP) {
            target = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        } else if (focusedIndex == 1 && direction == View.FOCUS_UP) {
            target = viewGroup.getChildAt(0);
            if (target.getVisibility() != VISIBLE) {
                target = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            }
        } else if (focusedIndex == (viewGroup.getChildCount() - 1) && direction == View.FOCUS_DOWN) {
            // Down from the last item wraps to the top; with item 0 not visible it lands on item 1
            // instead.
            target = viewGroup.getChildAt(0);
            if (target.getVisibility() != VISIBLE) {
                target = viewGroup.getChildAt(1);
            }
        }
        return target == null ? super.focusSearch(focused, direction) : target;
    }
}
