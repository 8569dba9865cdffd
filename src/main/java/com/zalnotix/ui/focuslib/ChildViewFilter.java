package com.zalnotix.ui.focuslib;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.utils.VViewUtils;

/**
 * 只对某些ViewGroup的子孙View做保留, 表明只有这些ViewGroup内的焦点需要加边框
 */
public class ChildViewFilter implements ViewFilter {
    private ViewGroup[] mViewGroups;

    /**
     * Instantiates a new Child view filter.
     *
     * @param viewGroup the view group
     */
    public ChildViewFilter(ViewGroup viewGroup) {
        mViewGroups = new ViewGroup[]{viewGroup};
    }

    /**
     * Instantiates a new Child view filter.
     *
     * @param viewGroups the view groups
     */
    public ChildViewFilter(ViewGroup... viewGroups) {
        // The array is stored without copying. With an empty array no view is kept.
        mViewGroups = viewGroups;
    }

    @Override
    public boolean apply(View view) {
        // Keeps the view if it lies under any listed group.
        for (ViewGroup vp : mViewGroups) {
            if (VViewUtils.isDescendant(vp, view)) {
                return true;
            }
        }

        return false;
    }
}
