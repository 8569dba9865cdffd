package com.zalnotix.ui.focuslib;

import android.view.View;

import java.util.Collection;

/**
 * 过滤id, 表示该id的View的Focus不需要显示FocusRect
 */
public class ExcludeIdViewFilter implements ViewFilter {
    private int[] mIds;

    /**
     * Instantiates a new Exclude id view filter.
     *
     * @param id the id
     */
    public ExcludeIdViewFilter(int id) {
        this.mIds = new int[]{id};
    }

    /**
     * Instantiates a new Exclude id view filter.
     *
     * @param ids the ids
     */
    public ExcludeIdViewFilter(int... ids) {
        this.mIds = ids;
    }

    /**
     * Instantiates a new Exclude id view filter.
     *
     * @param idList the id list
     */
    public ExcludeIdViewFilter(Collection<Integer> idList) {
        // Each Integer is unboxed, so a null element throws NullPointerException.
        this.mIds = new int[idList.size()];
        int index = 0;
        for (Integer id : idList) {
            mIds[index] = id;
            index++;
        }
    }

    @Override
    public boolean apply(View view) {
        // A match returns false, which hides the frame. With an empty id list every view is kept.
        for (int id : mIds) {
            if (view.getId() == id) {
                return false;
            }
        }
        return true;
    }
}
