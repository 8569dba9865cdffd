package com.zalnotix.ui.focuslib;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.utils.VViewUtils;

/**
 * 对某个ViewGroup的子孙View做过滤, 表明该ViewGroup内的焦点不需要加边框
 */
public class ExcludeChildViewFilter implements ViewFilter {
    private ViewGroup[] mViewGroups;

    /**
     * Instantiates a new Exclude child view filter.
     *
     * @param viewGroup the view group
     */
    public ExcludeChildViewFilter(ViewGroup viewGroup) {
        mViewGroups = new ViewGroup[]{viewGroup};
    }

    /**
     * Instantiates a new Exclude child view filter.
     *
     * @param viewGroups the view groups
     */
    public ExcludeChildViewFilter(ViewGroup... viewGroups) {
        // The array is stored without copying. With an empty array every view is kept.
        mViewGroups = viewGroups;
    }

    @Override
    public boolean apply(View view) {
        // Returning false hides the frame for any view under a listed group.
        for (ViewGroup vp : mViewGroups) {
            if (VViewUtils.isDescendant(vp, view)) {
                return false;
            }
        }

        return true;
    }
}
